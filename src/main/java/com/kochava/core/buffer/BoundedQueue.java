/*
 * Keeps only the most recent entries up to a fixed count, dropping the oldest when a new one
 * arrives at capacity, and hands out ordered copies of what it holds.
 */
package com.kochava.core.buffer;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

@AnyThread
public final class BoundedQueue<T>
{
    @NonNull
    private final ArrayBlockingQueue<T> queue;

    private final int capacity;

    public BoundedQueue(@Size(min = 1) final int capacity)
    {
        this.capacity = capacity;
        queue = new ArrayBlockingQueue<>(Math.max(1, capacity));
    }

    public synchronized void add(@NonNull final T entry)
    {
        // With capacity 3 holding a, b, c, adding d polls a first, so the queue ends as b, c, d.
        if (queue.size() == capacity) {
            // Dump the first element queued.
            queue.poll();
        }

        queue.offer(entry);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized List<T> snapshot()
    {
        return new ArrayList<>(Arrays.asList((T[]) queue.toArray()));
    }
}
