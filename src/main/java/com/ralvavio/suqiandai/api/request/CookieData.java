/*
 * Carries phone and uid for a request; the inherited decode serializes them to JSON with those two
 * keys.
 */
package com.ralvavio.suqiandai.api.request;

import com.ralvavio.suqiandai.api.services.BaseReqData;

public class CookieData extends BaseReqData {
    public String phone;
    public String uid;

    public CookieData(String phone, String uid) {
        this.phone = phone;
        this.uid = uid;
    }
}
