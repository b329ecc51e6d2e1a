/*
 * Notified on the main thread after a newly downloaded remote config has been merged.
 */
package com.calvara.app.config;

public interface ConfigListener {
    void onUpdated();
}
