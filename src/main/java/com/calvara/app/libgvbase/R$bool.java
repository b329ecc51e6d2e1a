/*
 * Exposes the is_tablet boolean resource ID as a constant; it cannot be instantiated.
 */
package com.calvara.app.libgvbase;

public final class R$bool {
    public static final int is_tablet = 2130968581;

    private R$bool() {
    }
}
