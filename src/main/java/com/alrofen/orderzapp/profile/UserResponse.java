package com.alrofen.orderzapp.profile;

/**
 * Answer to signin and isloggedin; also kept whole in preferences.
 */
public class UserResponse {
    String code;
    String message;
    User user;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
