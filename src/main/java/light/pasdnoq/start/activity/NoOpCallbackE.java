/*
 * Singleton callback that discards the string returned from a page script evaluation.
 */
package light.pasdnoq.start.activity;

import android.webkit.ValueCallback;

final class NoOpCallbackE<T> implements ValueCallback<String> {
    public static final NoOpCallbackE INSTANCE = new NoOpCallbackE<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
