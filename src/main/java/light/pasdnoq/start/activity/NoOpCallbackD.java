/*
 * Singleton callback that ignores whatever string a page script evaluation returns.
 */
package light.pasdnoq.start.activity;

import android.webkit.ValueCallback;

final class NoOpCallbackD<T> implements ValueCallback<String> {
    public static final NoOpCallbackD INSTANCE = new NoOpCallbackD<>();

    @Override
    public final void onReceiveValue(String it) {
    }
}
