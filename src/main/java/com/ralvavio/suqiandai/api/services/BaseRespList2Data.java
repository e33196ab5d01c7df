/*
 * List form of BaseResp2Data; PublicNoticeView checks for status S000 and a non-empty list.
 */
package com.ralvavio.suqiandai.api.services;

import java.util.List;

/**
 * {"status":"S000","msg":"..","data":[..]}
 */
public class BaseRespList2Data<T> {
    public String status;
    public String msg;
    public List<T> data;
}
