/*
 * Stateless dialog action that only dismisses the dialog; one shared instance serves as the "否"
 * button of RulerActivity's permission dialog.
 */
package light.pasdnoq.start.activty;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class RulerDismissListener implements QMUIDialogAction.ActionListener {
    public static final RulerDismissListener INSTANCE = new RulerDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
