/*
 * Singleton callback that drops the string result returned by a page script call.
 */
package light.pasdnoq.start.activity;

import android.webkit.ValueCallback;

final class NoOpCallbackC<T> implements ValueCallback<String> {
    public static final NoOpCallbackC INSTANCE = new NoOpCallbackC<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
