/*
 * Adds one fixed set of parameters to every request in the OkHttp chain. A POST with a FormBody
 * gets them as extra form fields; any other request, including a POST with a JSON or multipart
 * body, gets them as query parameters, in Builder insertion order.
 */
package com.ralvavio.suqiandai.api.services;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器：表单 POST 加在表单里，其它请求加在 URL 上
 */
public class BasicParamsInterceptor implements Interceptor {

    private final Map<String, String> params;

    private BasicParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody oldBody = (FormBody) request.body();
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < oldBody.size(); i++) {
                // addEncoded copies the already-encoded names and values unchanged, so nothing is
                // encoded twice.
                body.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                // New fields follow the old ones and nothing is deduplicated, so a key already in
                // the form is sent twice.
                body.add(param.getKey(), param.getValue());
            }
            request = request.newBuilder().post(body.build()).build();
        } else {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Example: GET /list?page=1 with params ver=3 becomes /list?page=1&ver=3.
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        /**
         * Re-adding a key replaces its value but keeps its first position; build passes this same
         * map, so later addParam calls also reach the built interceptor.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor(params);
        }
    }
}
