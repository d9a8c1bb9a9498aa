// Stand-in for QMUISwipeBackActivityManager of QMUI's arch module (com.qmuiteam.qmui.arch), which no
// registry serves: only init(Application), which keeps the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private static Application application;

    private QMUISwipeBackActivityManager() {
    }

    public static void init(Application app) {
        // Only stored, whereas QMUI also registers activity lifecycle callbacks here.
        application = app;
    }
}
