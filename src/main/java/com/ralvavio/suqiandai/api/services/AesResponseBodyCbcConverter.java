/*
 * Retrofit response converter that reads the whole body as text and trims it to the outermost
 * braces when it contains angle brackets. It then rewrites the data member before Gson binds the
 * JSON to the target type. When data holds an object or array written as a string, it is parsed
 * back into a real object or array so Gson can bind a typed field. An empty data is left as it is,
 * and a false success flag removes data. If org.json cannot parse the text, the exception is
 * printed and Gson parses the text unchanged.
 */
package com.ralvavio.suqiandai.api.services;

import com.blankj.utilcode.utils.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Converter;

/**
 * ResponseBody 转换器
 * ResponseBody => 指定类型
 */
final class AesResponseBodyCbcConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Supplied at construction and only read by convert.
     */
    private final Gson gson;
    private final Type type;
    public static final String TAG = "OkHttp";

    AesResponseBodyCbcConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        //解決 出现<html> ，去掉html这个标签，这样可以正常解析
        String json = IOUtils.toString(value.charStream());
        // The body is read fully into memory first, so it can be closed before any parsing starts.
        value.close();
        // Example: <html><body>{"a":1}</body></html> becomes {"a":1}. The text is cut from the
        // first { to the last }, and everything outside those braces is dropped.
        if (json.contains("<") && json.contains(">")) {
            int start = json.indexOf("{");
            int end = json.lastIndexOf("}");
            json = json.substring(start, end + 1);
        }
        // Default input for Gson. It is replaced only when data is rewritten, so after a
        // JSONException, or for a body without data, the possibly trimmed text is parsed as it is.
        Reader reader = new StringReader(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                // optString also turns an already nested object or array into JSON text, so both
                // string-encoded and structured data pass through the same re-parse below.
                String jsData = jsonObject.optString("data");

                if (StringUtils.isEmpty(jsData)) {
                    reader = new StringReader(jsonObject.toString());
                    return gson.fromJson(reader, type);
                }

                // A failed response drops data, so Gson leaves the data field at its default
                // instead of binding an error payload of another shape.
                if (jsonObject.has("success") && !jsonObject.optBoolean("success")) {
                    jsonObject.remove("data");
                    reader = new StringReader(jsonObject.toString());
                    return gson.fromJson(reader, type);
                }

                // data 为字符串形式的 JSON 时，还原为对象或数组
                jsonObject.remove("data");
                // nextValue reports the kind of the first value. Example:
                // {"success":true,"data":"[1,2]"} becomes {"success":true,"data":[1,2]}.
                Object jsonType = new JSONTokener(jsData).nextValue();
                if (jsonType instanceof JSONObject) {
                    JSONObject dataJSONObject = new JSONObject(jsData);
                    jsonObject.put("data", dataJSONObject);
                } else if (jsonType instanceof JSONArray) {
                    JSONArray dataJSONArray = new JSONArray(jsData);
                    jsonObject.put("data", dataJSONArray);
                } else {
                    // For a scalar such as a plain string or number, org.json's put with null
                    // removes the key, so data ends up absent.
                    jsonObject.put("data", null);
                }

                reader = new StringReader(jsonObject.toString());
                Logger.json(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finally block closes whichever reader was chosen and ignores any failure to close
        // it.
        try {
            return gson.fromJson(reader, type);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
