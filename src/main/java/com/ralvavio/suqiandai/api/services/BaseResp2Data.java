/*
 * Public fields mirror the JSON keys; T is the type of the single data object.
 */
package com.ralvavio.suqiandai.api.services;

/**
 * {"status":"S000","msg":"..","data":{..}}
 */
public class BaseResp2Data<T> {
    public String status;
    public String msg;
    public T data;
}
