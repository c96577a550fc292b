/*
 * Plain record of a username and an email, read through getters only.
 */
package com.talnenix.meldetro.model;

/**
 * The signed-in user as stored under users/&lt;uid&gt; in the cloud database.
 */
public final class User {
    private String username;
    private String email;

    /**
     * The empty constructor lets the cloud database's reflection mapping build a User before
     * filling its fields.
     */
    public User() {
    }

    public User(String username, String email) {
        this.username = username;
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}
