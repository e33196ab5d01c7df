/*
 * Update details exposed through getters only; nothing in this class sets the flag, message or
 * download URL.
 */
package com.ralvavio.suqiandai.api.response;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    /**
     * 0 无更新，1 可选更新，2 强制更新
     */
    private int updateFlag;
    private String updateMsg;
    private String updateUrl;

    public int getUpdateFlag() {
        return updateFlag;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
