// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics, not served here): starts nothing and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
