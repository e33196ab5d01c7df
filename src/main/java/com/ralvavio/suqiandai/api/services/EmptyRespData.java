/*
 * Success flag and message only, for replies whose data is absent or not needed.
 */
package com.ralvavio.suqiandai.api.services;

/**
 * {"success":true,"msg":".."}
 */
public class EmptyRespData {
    public boolean success;
    public String msg;
}
