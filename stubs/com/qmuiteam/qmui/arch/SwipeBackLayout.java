// Stand-in for SwipeBackLayout of QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves:
// a plain FrameLayout that keeps the swipe-back switch the app sets.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipeBack(boolean enableSwipeBack) {
        // Only stored: no swipe gesture is handled, unlike QMUI's layout.
        this.enableSwipeBack = enableSwipeBack;
    }
}
