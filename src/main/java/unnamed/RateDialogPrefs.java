/*
 * Static helpers that decide when a rating dialog is shown. saveAndCheckRate first stores a
 * rate-config flag, the store URL and a language code in the preferences file named by
 * KEY_RATE_CONFIG. It then calls checkRateAppear, which keeps a call counter under
 * KEY_APPEAR_COUNT in PREFS_NAME. RateDialogActivity starts only on the call where the stored
 * count equals appearPoint. rateEnabled is an in-memory static flag and is not persisted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ratelib.RateDialogActivity;

public class RateDialogPrefs {
    // ---------------------------------------------------------
    // Keys
    public static String showRateAppearKey = "KEY_SHOW_RATEDIALOG_APPEAR";
    public static String shareRateEnabledKey = "PRE_SHARING_ENABLE_SHOW_RATE";
    public static String shareRateShownKey = "PRE_SHARING_IS_SHOW_RATE";
    public static String languageCode = "en";

    private static boolean rateEnabled;

    private static int appearCount;

    public static void enableShowRate(Context context){

        // The preferences file name is a literal; the key written inside it is the
        // shareRateShownKey field.
        SharedPreferences preferences = context.getSharedPreferences("PRE_SHARING_ENABLE_SHOW_RATE",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(shareRateShownKey, true);
        editor.commit();
    }

    public static boolean checkRateAppear(Context context, int appearPoint){

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                com.ratelib.RateDialogActivity.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int storedCount = preferences.getInt(com.ratelib.RateDialogActivity.KEY_APPEAR_COUNT, 0);
        // With appearPoint 3, stored counts 0, 1 and 2 are each incremented and return false. At
        // count 3 the count is written as 4 and the dialog starts. Any later count is above 3, so
        // nothing is written and false is returned.
        if (storedCount <= appearPoint ) {
            if (storedCount == appearPoint) {
                editor.putInt(com.ratelib.RateDialogActivity.KEY_APPEAR_COUNT, appearPoint + 1);
                setRateEnabled(false);
                // commit writes synchronously, so the count is stored before the activity starts
                // and the dialog cannot fire twice for the same threshold.
                editor.commit();
                context.startActivity(new Intent(context, com.ratelib.RateDialogActivity.class));
                return true;
            } else {
                editor.putInt(com.ratelib.RateDialogActivity.KEY_APPEAR_COUNT, storedCount + 1);
                editor.commit();
            }
        }

        return false;
    }
    public static boolean saveAndCheckRate(Context context, int appearPoint, String url, String languageCode){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                com.ratelib.RateDialogActivity.KEY_RATE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Configuration is committed before the appearance check so the dialog can read it once it
        // starts.
        editor.putBoolean(com.ratelib.RateDialogActivity.KEY_RATE_CONFIG, true);
        editor.putString(com.ratelib.RateDialogActivity.KEY_RATE_URL, url);
        editor.putString(com.ratelib.RateDialogActivity.KEY_LANGUAGE_CODE, languageCode);

        editor.commit();

        return checkRateAppear(context, appearPoint);
    }

    public static boolean getRateEnabled() {
        return rateEnabled;
    }

    public static void setRateEnabled(boolean rateEnabled) {
        RateDialogPrefs.rateEnabled = rateEnabled;
    }
}
