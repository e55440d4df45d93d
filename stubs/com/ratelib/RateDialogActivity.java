// Stand-in for com.ratelib.RateDialogActivity (app-store rating library, not served here): a plain prompt that rates nothing and records no rating.
package com.ratelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialogActivity extends Activity {
    public static final String PREFS_NAME = "RATE_DIALOG_PREFS";
    public static final String KEY_APPEAR_COUNT = "KEY_APPEAR_COUNT";
    public static final String KEY_RATE_CONFIG = "KEY_RATE_CONFIG";
    public static final String KEY_RATE_URL = "KEY_RATE_URL";
    public static final String KEY_LANGUAGE_CODE = "KEY_LANGUAGE_CODE";
    /** Both the extra's key and its default text. */
    public static final String KEY_RATE_QUESTION = "Do you like this app?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String question = getIntent().getStringExtra(KEY_RATE_QUESTION);
        TextView text = new TextView(this);
        text.setText(question != null ? question : KEY_RATE_QUESTION);
        // No store is here to rate in, so the only answer is to close the prompt.
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }
}
