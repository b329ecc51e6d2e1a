/*
 * Reports a fetch outcome as a success flag plus a typed result.
 */
package art.color.planet.paint.utils;

public interface FetchCallback<T> {
    void finish(boolean success, T result);
}
