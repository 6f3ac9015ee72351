/*
 * Checked exception carrying only a message, thrown for SDK failures such as hashing.
 */
package com.tellalin.sdk.exceptions;

public class TellalinException extends Exception {
    public TellalinException(String message) {
        super(message);
    }
}
