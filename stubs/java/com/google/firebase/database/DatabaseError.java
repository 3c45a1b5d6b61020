/*
 * Stand-in for Firebase Realtime Database's DatabaseError.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    /**
     * The real class has no public constructor.
     */
    public DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
