package light.pasdnoq.start.activty;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * A stateless listener that only dismisses the dialog, so one shared instance serves every dialog.
 */
final class RulerDismissListener implements c.b {
    public static final RulerDismissListener INSTANCE = new RulerDismissListener();

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
