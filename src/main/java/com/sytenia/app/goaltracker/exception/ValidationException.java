/*
 * Unchecked exception with an optional detail message; the no-arg form leaves the message null.
 */
package com.sytenia.app.goaltracker.exception;

public class ValidationException extends RuntimeException {

    public ValidationException () {
        super();
    }

    public ValidationException (String detailMessage) {
        super(detailMessage);
    }

}
