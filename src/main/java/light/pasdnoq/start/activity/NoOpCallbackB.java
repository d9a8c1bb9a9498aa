/*
 * Singleton callback that discards the string result of a page script evaluation.
 */
package light.pasdnoq.start.activity;

import android.webkit.ValueCallback;

final class NoOpCallbackB<T> implements ValueCallback<String> {
    public static final NoOpCallbackB INSTANCE = new NoOpCallbackB<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
