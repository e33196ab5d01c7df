/*
 * Neither field changes after construction; the tests mix payload types in one raw list, so T is
 * not checked there.
 */
package com.ralvavio.suqiandai.views.adapter;

/**
 * 列表的一行：数据 t 及其类型 dataType
 */
public class RecycleViewItemData<T> {
    private T t;
    private int dataType;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public int getDataType() {
        return dataType;
    }
}
