/*
 * Holds a user id and phone number, fixed at construction, as App.userManager keeps them.
 */
package com.cytatec.game.bean;

public class UserBean {

    private String userID;
    private String phoneNum;

    public UserBean(String userID, String phoneNum) {
        this.userID = userID;
        this.phoneNum = phoneNum;
    }

    public String getUserID() {
        return userID;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
