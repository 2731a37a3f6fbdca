// Stand-in for the Jimi imaging library (com.sun.jimi.core), which no package registry serves:
// the exception a failed write ends in.
package com.sun.jimi.core;

public class JimiException extends Exception {

    public JimiException(String message, Throwable cause) {
        super(message, cause);
    }
}
