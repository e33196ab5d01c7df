package com.ralvavio.suqiandai.api.services;

import com.google.gson.Gson;

/**
 * 请求参数对象
 */
public class BaseReqData {

    /**
     * @return 本对象的 JSON 字符串
     */
    public String decode() {
        return new Gson().toJson(this);
    }
}
