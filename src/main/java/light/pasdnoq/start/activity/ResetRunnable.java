package light.pasdnoq.start.activity;

import f.b.a.c.a.a;

/**
 * Holds no state, so the one shared instance can be posted without keeping any activity reference.
 */
final class ResetRunnable implements Runnable {
    public static final ResetRunnable INSTANCE = new ResetRunnable();

    @Override
    public final void run() {
        a.a();
    }
}
