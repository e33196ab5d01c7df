/*
 * Id and phone of the user that GlobalConfig stores as JSON; getters only.
 */
package com.ralvavio.suqiandai.model;

public class User {

    private int id;
    private String phone;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }
}
