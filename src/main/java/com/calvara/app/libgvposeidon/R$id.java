/*
 * Holds no view ID constants for this package and cannot be instantiated.
 */
package com.calvara.app.libgvposeidon;

public final class R$id {
    private R$id() {
    }
}
