// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the error that the
// contact and group calls of the in-process IM throw.
package com.hyphenate.exceptions;

/**
 * Carries no error code, unlike the SDK's exception.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
