/*
 * Page of credit card products: the overall count plus this page's rows.
 */
package com.ralvavio.suqiandai.api.response;

import com.ralvavio.suqiandai.model.CreditCardInfo;

import java.util.List;

public class CreditCardListRes {
    public int total;
    public List<CreditCardInfo> rows;
}
