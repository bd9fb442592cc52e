/*
 * Returns its argument, or throws NullPointerException with no message when it is null.
 */
package com.dormefen.sdk.abroadlib.util;

public class CheckNotNull {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
