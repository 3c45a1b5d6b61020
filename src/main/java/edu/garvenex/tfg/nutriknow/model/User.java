/*
 * Plain data record for the signed-in user, read and written whole by Firebase's object mapping,
 * which needs the empty constructor and the getters. LoginActivity builds one with the full
 * constructor when no user node is stored yet.
 */
package edu.garvenex.tfg.nutriknow.model;

/**
 * The signed-in user, stored whole at /users/{uuid}/user.
 */
public class User {

    private String uuid;
    private String userName;
    private String email;
    private boolean hasProfile;

    public User() {
    }

    public User(String uuid, String userName, String email, boolean hasProfile) {
        this.uuid = uuid;
        this.userName = userName;
        this.email = email;
        this.hasProfile = hasProfile;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The is prefix on a boolean getter makes Firebase map this to a property named hasProfile.
     */
    public boolean isHasProfile() {
        return hasProfile;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }
}
