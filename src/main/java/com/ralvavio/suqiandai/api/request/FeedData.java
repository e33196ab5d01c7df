/*
 * Request body for feedback, carrying the feedback text and a mobile number on top of BaseReqData.
 */
package com.ralvavio.suqiandai.api.request;

import com.ralvavio.suqiandai.api.services.BaseReqData;

public class FeedData extends BaseReqData {
    public String content;
    public String mobile;

    public FeedData(String content, String mobile) {
        this.content = content;
        this.mobile = mobile;
    }
}
