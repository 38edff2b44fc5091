/*
 * Unchecked exception with no-arg and detail-message constructors, separate from StorageException.
 */
package com.sytenia.app.goaltracker.exception;

public class QueryException extends RuntimeException {

    public QueryException () {
    }

    public QueryException (String detailMessage) {
        super(detailMessage);
    }

}
