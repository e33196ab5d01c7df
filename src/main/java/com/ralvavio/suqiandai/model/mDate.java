/*
 * Both fields are read-only; the adapter tests fill it from JSON with a name only.
 */
package com.ralvavio.suqiandai.model;

/**
 * 列表项：名称和图标
 */
public class mDate {

    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
