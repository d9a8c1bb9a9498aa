/*
 * Shows a consent dialog that cannot be cancelled, with a TextView message holding two clickable
 * links that each open PrivacyActivity with a type. The agreed flag in the "privacy" preferences
 * file decides whether the dialog appears. Only the agree button sets that flag, so refusing
 * brings the dialog back the next time it is requested.
 */
package light.pasdnoq.start.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import light.pasdnoq.start.R;
import light.pasdnoq.start.activty.PrivacyActivity;

/**
 * First-run dialog asking the user to accept the user agreement and privacy policy. Agreement is
 * remembered, so the dialog shows until the user agrees once.
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    /**
     * Shows the dialog unless the user has agreed before; returns whether it showed. The callback
     * runs only for a shown dialog.
     */
    public static boolean showIfNeeded(Activity activity, PrivacyCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        TextView message = new TextView(activity);
        // Converts 20 dp of padding to px, so density 3 gives 60 px; the bottom padding is left at
        // 0.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(buildMessage(activity));
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is stored before onAgree runs; apply updates the in-memory
                    // preferences at once and writes to disk later.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    callback.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onRefuse())
                .show();
        return true;
    }

    private static CharSequence buildMessage(Activity activity) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("感谢使用").append(activity.getString(R.string.app_name))
                .append("！请阅读并同意");
        appendLink(text, "《用户协议》", activity, 1);
        text.append("和");
        appendLink(text, "《隐私政策》", activity, 0);
        text.append("后开始使用。");
        return text;
    }

    /**
     * Type 0 opens the privacy policy, 1 the user agreement.
     */
    private static void appendLink(SpannableStringBuilder text, String label, Activity activity, int type) {
        // start is read before appending, so the span covers exactly the label; a 6-character
        // label appended at length 20 spans 20 to 26.
        int start = text.length();
        text.append(label);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the label from becoming part of
        // the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
