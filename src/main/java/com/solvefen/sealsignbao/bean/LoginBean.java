/*
 * Read-only token and user id with no setters, so only reflective deserialization can fill them.
 */
package com.solvefen.sealsignbao.bean;

public class LoginBean {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
