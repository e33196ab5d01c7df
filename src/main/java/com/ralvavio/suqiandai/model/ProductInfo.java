/*
 * Serializable data holder for one product listing, with a name, subtitle, link and image URLs,
 * numeric hot, os, seq and addNum values, and text fields for lending time and for how to apply.
 * Each private field has a matching getter and setter that only read or assign it, with no
 * validation or conversion, so a setter accepts null or any int unchanged. Fields that are never
 * set keep Java defaults: 0 for the ints and null for the Strings. Accrual, quota and cycle are
 * kept as Strings, so any formatting or parsing of those values happens wherever they are read.
 */
package com.ralvavio.suqiandai.model;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java object serialization. Every field
 * is a String or an int, both of which are serializable.
 */
public class ProductInfo implements Serializable {

    private int id;
    private String loanProdName;
    private String subtitle;
    private String url;
    private String imageUrl;
    private int hotValue;
    private String accrual;
    private String quota;
    private String cycle;
    private int os;
    private int seq;
    private int addNum;
    private String lendingTime;
    private String applyProcess;
    private String applyCondition;
    private String applyMaterial;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoanProdName() {
        return loanProdName;
    }

    public void setLoanProdName(String loanProdName) {
        this.loanProdName = loanProdName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public String getAccrual() {
        return accrual;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public void setApplyCondition(String applyCondition) {
        this.applyCondition = applyCondition;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public String getLendingTime() {
        return lendingTime;
    }

    public void setLendingTime(String lendingTime) {
        this.lendingTime = lendingTime;
    }

    public String getApplyProcess() {
        return applyProcess;
    }

    public void setApplyProcess(String applyProcess) {
        this.applyProcess = applyProcess;
    }

    public String getApplyMaterial() {
        return applyMaterial;
    }

    public void setApplyMaterial(String applyMaterial) {
        this.applyMaterial = applyMaterial;
    }
}
