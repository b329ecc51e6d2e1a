/*
 * Holds one JSON object of state behind the instance lock, replacing it entirely on setData and
 * returning data.copy() from getData. Listeners are kept in a synchronized list, and a listener
 * added again is moved to the end.
 */
package com.kochava.core.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;
import com.kochava.core.task.manager.internal.TaskManagerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AnyThread
public final class DefaultStateStore implements StateStore
{
    /**
     * Retrieves a new instance.
     */
    @NonNull
    public static StateStore create(@NonNull TaskManagerApi taskManager, int maxWaitSeconds, int maxRetryCount)
    {
        return new com.kochava.core.state.DefaultStateStore(taskManager, maxWaitSeconds, maxRetryCount);
    }

    @NonNull
    private final JsonObjectApi data = JsonObject.build();

    @NonNull
    private final List<StateListener> listeners = Collections.synchronizedList(new ArrayList<StateListener>());

    private DefaultStateStore(@NonNull TaskManagerApi taskManager,
                              int maxCount,
                              int retryCount)
    {
        maxCount = Math.max(1, maxCount);
        retryCount = Math.max(1, retryCount);
    }

    @Override
    @NonNull
    public synchronized JsonObjectApi getData()
    {
        return data.copy();
    }

    @Override
    public synchronized void setData(@NonNull JsonObjectApi value)
    {
        // Clearing before the join makes the stored object hold only the keys from value rather
        // than a merge with the old ones, so an empty value leaves hasData returning false.
        data.removeAll();
        data.join(value);
    }

    @Override
    public synchronized boolean hasData()
    {
        return (data.length() > 0);
    }

    @Override
    public void addListener(@NonNull StateListener listener)
    {
        // Push to the end of the list for the most recent.
        listeners.remove(listener);
        listeners.add(listener);
    }
}
