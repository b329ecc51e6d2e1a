/*
 * Holds one process-wide flag that is false until setEnabled changes it and is not saved across
 * restarts.
 */
package com.calvara.app.locale;

public class RuntimeFlags {
    private static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        RuntimeFlags.enabled = enabled;
    }

}
