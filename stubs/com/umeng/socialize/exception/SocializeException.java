// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the error a
// sign-in listener is handed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
