// Stand-in for LitePal (org.litepal), which no registry serves: only initialize(Context), which keeps the
// application context.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
