/*
 * Declares no color resource IDs, and its private constructor blocks any instances.
 */
package com.calvara.app.libgvbase;

public final class R$color {
    private R$color() {
    }
}
