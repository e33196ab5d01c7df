/*
 * Public id, name and sort value set by the constructor; no sorting happens here.
 */
package com.ralvavio.suqiandai.model;

/**
 * 产品分类
 */
public class ProductType {
    public int id;
    public String typeName;
    public int sort;

    public ProductType(int id, String typeName, int sort) {
        this.id = id;
        this.typeName = typeName;
        this.sort = sort;
    }
}
