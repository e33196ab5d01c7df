/*
 * Page of loan products: the overall count plus this page's rows.
 */
package com.ralvavio.suqiandai.api.response;

import com.ralvavio.suqiandai.model.ProductInfo;

import java.util.List;

public class ProductListRes {
    public int total;
    public List<ProductInfo> rows;
}
