/*
 * The type string is the heading text; the adapter test expects it in tv_title.
 */
package com.ralvavio.suqiandai.model;

/**
 * 列表的分组标题
 */
public class TenantsRespData {

    private String type;

    public String getType() {
        return type;
    }
}
