/*
 * Checked exception carrying only a message; scheduler creation in the client can throw it.
 */
package com.tencent.access.exception;

public class AccessException extends Exception {

    public AccessException(String msg) {
        super(msg);
    }
}
