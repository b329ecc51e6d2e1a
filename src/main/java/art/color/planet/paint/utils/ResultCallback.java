/*
 * Callback that reports an outcome as a success flag plus a result value.
 */
package art.color.planet.paint.utils;

public interface ResultCallback<T> {
    void onResult(boolean success, T data);
}
