/*
 * Unchecked base exception, extended by NotFoundException, carrying an optional detail message.
 */
package com.sytenia.app.goaltracker.exception;

public class StorageException extends RuntimeException {

    public StorageException () {

    }

    public StorageException (String detailMessage) {
        super(detailMessage);
    }

}
