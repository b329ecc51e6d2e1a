package com.calvara.app.core;

import android.content.Context;

import com.calvara.app.context.BaseApplication;

/**
 * The Application base the app extends: {@link BaseApplication} under the names the app calls.
 * The app says whether it is a debug build through {@link #isEnabled()}.
 */
public abstract class AppContext extends BaseApplication {

    public static Context getContext() {
        return getInstance();
    }

    public static void setContext(BaseApplication application) {
        setInstance(application);
    }

    protected abstract boolean isEnabled();

    @Override
    protected boolean isDebugMode() {
        return isEnabled();
    }
}
