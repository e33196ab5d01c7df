/*
 * Retrofit converter factory that gives every response, whatever its declared type, an
 * AesResponseBodyCbcConverter built from one shared Gson instance and that type.
 */
package com.ralvavio.suqiandai.api.services;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应转换工厂：ResponseBody 交给 AesResponseBodyCbcConverter 解析，请求体不处理
 */
public final class AesCbcConverterFactory extends Converter.Factory {

    private final Gson gson;

    private AesCbcConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static AesCbcConverterFactory create() {
        return new AesCbcConverterFactory(new Gson());
    }

    /**
     * Request bodies are not overridden, so the base Factory returns null for them and Retrofit
     * asks the next registered factory.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new AesResponseBodyCbcConverter<>(gson, type);
    }
}
