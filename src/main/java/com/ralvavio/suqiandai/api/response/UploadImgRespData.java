/*
 * One public field holds the URL returned for the uploaded image.
 */
package com.ralvavio.suqiandai.api.response;

/**
 * 图片上传结果
 */
public class UploadImgRespData {
    public String url;
}
