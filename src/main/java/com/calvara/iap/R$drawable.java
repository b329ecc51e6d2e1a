/*
 * Declares no drawable resource IDs; a private constructor prevents instances.
 */
package com.calvara.iap;

public final class R$drawable {
    private R$drawable() {
    }
}
