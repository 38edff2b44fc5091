/*
 * Unchecked subtype of StorageException with an optional detail message, so callers can catch
 * either.
 */
package com.sytenia.app.goaltracker.exception;

public class NotFoundException extends StorageException {

    public NotFoundException () {
    }

    public NotFoundException (String detailMessage) {
        super(detailMessage);
    }

}
