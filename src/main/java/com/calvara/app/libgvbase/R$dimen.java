/*
 * Declares no dimension resource IDs, and its private constructor blocks any instances.
 */
package com.calvara.app.libgvbase;

public final class R$dimen {
    private R$dimen() {
    }
}
