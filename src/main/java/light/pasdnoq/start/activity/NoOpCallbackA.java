/*
 * Singleton callback that ignores the string result of a page script evaluation.
 */
package light.pasdnoq.start.activity;

import android.webkit.ValueCallback;

final class NoOpCallbackA<T> implements ValueCallback<String> {
    public static final NoOpCallbackA INSTANCE = new NoOpCallbackA<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
