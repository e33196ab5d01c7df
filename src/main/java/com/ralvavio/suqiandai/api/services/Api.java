package com.ralvavio.suqiandai.api.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.utils.ag;
import com.ralvavio.suqiandai.utils.AppInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.w;

import retrofit2.a.a.a;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.m;

/**
 * describe：网络请求管理类
 */
public class Api {

    public static final String DATA_CACHE_FILE_NAME = "syDataCache";

    private static w client;

    public static <T> T create(final Class<T> service, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ag.a(context, "请检查您的网络连接");
        } else {
            m retrofit = new m.a()
                    .a("http://market.example/market/")
                    .a(setupHttpClient(false))
                    .a(RxJavaCallAdapterFactory.a())
                    .a(AesCbcConverterFactory.create())
                    .a(a.a())
                    .a();

            serviceServe = retrofit.a(service);
        }
        return serviceServe;

    }


    private static w setupHttpClient(boolean isThird) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.a(HttpLoggingInterceptor.Level.BASIC);
        if (!isThird) {
            new BasicParamsInterceptor.Builder()
                    .addParam("app_name", "suqian")
                    .addParam("app_version", String.valueOf(AppInfo.getVersionCode()))
                    .addParam("type", "android")
                    .build();
            if (client == null) {
                client = new w.a()
                        .a(60, TimeUnit.SECONDS)
                        .b(60, TimeUnit.SECONDS)
                        .c(60, TimeUnit.SECONDS)
                        .a(httpLoggingInterceptor)
                        .c();
            }
            return client;
        } else {
            if (thirdClient == null) {
                thirdClient = new w.a()
                        .a(60, TimeUnit.SECONDS)
                        .b(60, TimeUnit.SECONDS)
                        .c(60, TimeUnit.SECONDS)
                        .a(httpLoggingInterceptor)
                        .c();
            }
            return thirdClient;
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (conn != null) {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }
        return connected;
    }


    private static w thirdClient;

    /**
     * 创建第三方服务
     */
    public static <T> T createThird(final Class<T> service, String url, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ag.a(context, "请检查您的网络连接");
        } else {
            m retrofit = new m.a()
                    .a(url)
                    .a(setupHttpClient(true))
                    .a(RxJavaCallAdapterFactory.a())
                    .a(a.a())
                    .a();

            serviceServe = retrofit.a(service);
        }
        return serviceServe;

    }

    /**
     * @param url 地址
     */
    public static <T> T createThirdNeedDecrypt(final Class<T> service, String url, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ag.a(context, "请检查您的网络连接");
        } else {
            m retrofit = new m.a()
                    .a(url)
                    .a(setupHttpClient(true))
                    .a(RxJavaCallAdapterFactory.a())
                    .a(AesCbcConverterFactory.create())
                    .a(a.a())
                    .a();

            serviceServe = retrofit.a(service);
        }
        return serviceServe;

    }

}
