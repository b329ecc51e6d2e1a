package com.calvara.app.config;

public interface GVOnConfigChangeListener {
    void onChange();
}
