// Replacement for xUtils 2's DbException (com.lidroid.xutils), written from this project's callers.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
