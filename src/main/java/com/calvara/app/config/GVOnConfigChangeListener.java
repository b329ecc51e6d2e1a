/*
 * Routes ConfigListener's onUpdated callback to onChange, so implementors write only onChange.
 */
package com.calvara.app.config;

public interface GVOnConfigChangeListener extends ConfigListener {
    void onChange();

    @Override
    default void onUpdated() {
        onChange();
    }
}
