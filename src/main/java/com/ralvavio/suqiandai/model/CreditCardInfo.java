/*
 * Serializable card entry with id, product name, image URL and link, so it can be put in an Intent
 * or Bundle; fields have getters only.
 */
package com.ralvavio.suqiandai.model;

import java.io.Serializable;

public class CreditCardInfo implements Serializable {

    private int id;
    private String cardProdName;
    private String imageUrl;
    private String url;

    public int getId() {
        return id;
    }

    public String getCardProdName() {
        return cardProdName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
