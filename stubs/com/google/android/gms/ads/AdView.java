// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not served here): loads nothing and stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
