/*
 * Holds no layout resource IDs for this package and cannot be instantiated.
 */
package com.calvara.app.libgvposeidon;

public final class R$layout {
    private R$layout() {
    }
}
