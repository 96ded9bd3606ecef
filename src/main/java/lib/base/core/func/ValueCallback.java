/*
 * A callback that is handed one value of type T.
 */
package lib.base.core.func;

public interface ValueCallback<T> {
    void onValue(T value);
}
