/*
 * Interface whose implementers report visibility, URL, id, tags, size, count, duration and
 * timestamp, expose an Android Context, and accept a mute flag.
 */
package com.calvara.app.ads;

import android.content.Context;

import java.util.List;

public interface ConfigObserver {
    boolean isVisible();
    String getUrl();
    String getId();
    boolean isSkippable();
    List<String> getTags();
    Context getContext();
    long getTimestamp();
    void setMuted(boolean muted);
    int getWidth();
    int getHeight();
    int getCount();
    int getDuration();

}
