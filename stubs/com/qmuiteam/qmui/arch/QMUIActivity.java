// Stand-in for QMUIActivity of QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves:
// the app only uses the AppCompatActivity members it inherits.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty body, unlike QMUI's QMUIActivity, which adds swipe-back handling.
 */
public class QMUIActivity extends AppCompatActivity {
}
