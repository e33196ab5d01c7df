/*
 * Status and message only, for replies whose data is absent or not needed.
 */
package com.ralvavio.suqiandai.api.services;

/**
 * {"status":"S000","msg":".."}
 */
public class EmptyResp2Data {
    public String status;
    public String msg;
}
