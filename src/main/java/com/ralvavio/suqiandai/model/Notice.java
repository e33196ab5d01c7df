/*
 * Plain holder pairing a numeric id with a text message.
 */
package com.ralvavio.suqiandai.model;

public class Notice {
    public int id;
    public String info;
}
