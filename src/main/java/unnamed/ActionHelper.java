/*
 * Static drawer actions. Feedback and bug report both open a mail to the support address and
 * differ only in the subject text; licences shows a dialog whose OK button only closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvinix.weather.R;

/**
 * The drawer's feedback, bug report and licences actions.
 */
public class ActionHelper {

    public static void sendFeedback(Context context) {
        sendMail(context, context.getString(R.string.feedback));
    }

    public static void reportBug(Context context) {
        sendMail(context, context.getString(R.string.report_bug));
    }

    public static void showLicences(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.licences).setMessage(R.string.licences_text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opens a mail app on a message to the support address.
     */
    private static void sendMail(Context context, String subject) {
        // An ACTION_SENDTO with a mailto URI is answered only by mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AdConfig.supportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - " + subject);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
