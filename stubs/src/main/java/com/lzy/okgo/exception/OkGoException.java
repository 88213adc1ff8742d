// Replacement for OkGo 2.x's OkGoException (com.lzy.okgo), written from this project's callers.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {
    public OkGoException(String message) {
        super(message);
    }
}
