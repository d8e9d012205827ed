/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls.
 */
package com.lidroid.xutils.exception;

/** A request that failed: no connection, a timeout, or an HTTP status of 300 or more. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
