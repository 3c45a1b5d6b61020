/*
 * Serializable holder for a user UUID string and a Firebase token, with plain getters and setters
 * and no checks. Both fields stay null after the no-arg constructor.
 */
package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;

public class WorkerData implements Serializable {

    private String userUuid;
    private String firebaseToken;

    public WorkerData() {
    }

    public WorkerData(String userUuid, String firebaseToken) {
        this.userUuid = userUuid;
        this.firebaseToken = firebaseToken;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
