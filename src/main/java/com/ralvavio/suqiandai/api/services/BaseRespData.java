/*
 * Same envelope, but a boolean success flag takes the place of the status string.
 */
package com.ralvavio.suqiandai.api.services;

/**
 * {"success":true,"msg":"..","data":{..}}
 */
public class BaseRespData<T> {
    public boolean success;
    public String msg;
    public T data;
}
