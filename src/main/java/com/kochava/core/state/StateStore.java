package com.kochava.core.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;

/**
 * Holds one JSON object. Reads return copies and writes replace all values, so callers never share
 * the stored instance.
 */
@AnyThread
public interface StateStore
{
    /**
     * Retrieves the data which will be a unique copy.
     *
     * @return {@link JsonObjectApi}
     */
    @NonNull
    JsonObjectApi getData();

    /**
     * Sets and stores the data replacing all existing values. The
     * {@link JsonObjectApi} passed in will be copied.
     *
     * @param value {@link JsonObjectApi}
     */
    void setData(@NonNull JsonObjectApi value);

    /**
     * Whether the state contains data.
     *
     * @return boolean
     */
    boolean hasData();

    /**
     * Adds a listener.
     *
     * @param listener {@link StateListener}
     */
    void addListener(@NonNull StateListener listener);
}
