/*
 * Marker type for objects registered with a StateStore; it declares no callbacks.
 */
package com.kochava.core.state;

import androidx.annotation.AnyThread;

@AnyThread
@SuppressWarnings("EmptyMethod")
public interface StateListener
{
}
