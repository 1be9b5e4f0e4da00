/*
 * Plain holder of the logged-in user's id, token and new-user flag. SdkRuntime keeps one and
 * derives its login state and account type from it.
 */
package com.lorvetor.sdk.bridge;

/**
 * 当前登陆的用户。
 */
public class UserInfo {
    private String userId;
    private String token;
    /**
     * False until set; SdkRuntime.getAccountType reads it.
     */
    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
