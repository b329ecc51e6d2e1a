/*
 * Declares no boolean resource IDs; a private constructor prevents instances.
 */
package com.calvara.iap;

public final class R$bool {
    private R$bool() {
    }
}
