package light.pasdnoq.start.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import f.b.a.c.a.a;

// Calls into the mirror library every 10 seconds once started
public final class RefreshHandler extends Handler {
    public final void scheduleNext() {
        sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    public void handleMessage(Message message) {
        a.a();
        scheduleNext();
    }

    RefreshHandler(Looper looper) {
        super(looper);
    }
}
