/*
 * Builds Retrofit service instances for the app's own backend and for third-party base URLs, after
 * checking that the device has an active connection. When the device is offline, each factory
 * shows a short toast and returns null, so every caller must handle a null service. The backend
 * uses one OkHttp client that is created on first use and adds the common request parameters. Both
 * third-party variants share a second client without those parameters. The two clients sit in
 * static fields and are reused by every later call.
 */
package com.ralvavio.suqiandai.api.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.utils.ToastUtils;
import com.ralvavio.suqiandai.utils.AppInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * describe：网络请求管理类
 */
public class Api {

    public static final String DATA_CACHE_FILE_NAME = "syDataCache";

    /**
     * Client for the app's own backend; null until the first setupHttpClient(false), then returned
     * as is.
     */
    private static OkHttpClient client;

    public static <T> T create(final Class<T> service, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ToastUtils.showShortToast(context, "请检查您的网络连接");
        } else {
            // A new Retrofit is built on every call, but the HTTP client underneath is shared.
            // Retrofit offers each type to converter factories in the order they were added, so
            // AesCbcConverterFactory comes before Gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://market.example/market/")
                    .client(setupHttpClient(false))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(AesCbcConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            serviceServe = retrofit.create(service);
        }
        return serviceServe;

    }


    /**
     * isThird selects which cached client to return. The interceptors are built on every call, but
     * they only go into a client when that client is first created; later calls discard them.
     */
    private static OkHttpClient setupHttpClient(boolean isThird) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines only, not headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        if (!isThird) {
            // Configures app_name, app_version (AppInfo's version code) and type, and only the
            // backend client gets them. The version code is read once, when that client is first
            // built.
            BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                    .addParam("app_name", "suqian")
                    .addParam("app_version", String.valueOf(AppInfo.getVersionCode()))
                    .addParam("type", "android")
                    .build();
            // The first call fixes the timeouts and interceptors for the life of the process.
            // OkHttp runs interceptors in the order they were added, so the logger sees each
            // request after the parameters interceptor has run.
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(basicParamsInterceptor)
                        .addInterceptor(httpLoggingInterceptor)
                        .build();
            }
            return client;
        } else {
            if (thirdClient == null) {
                thirdClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(httpLoggingInterceptor)
                        .build();
            }
            return thirdClient;
        }
    }

    /**
     * Only the active network counts. No active network, or one that is not yet connected, means
     * offline. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    private static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (conn != null) {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }
        return connected;
    }


    /**
     * Shared by createThird and createThirdNeedDecrypt whatever their URL, because the base URL
     * belongs to each Retrofit instance, not to the client.
     */
    private static OkHttpClient thirdClient;

    /**
     * 创建第三方服务
     */
    public static <T> T createThird(final Class<T> service, String url, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ToastUtils.showShortToast(context, "请检查您的网络连接");
        } else {
            // Only the Gson converter is installed, so bodies are bound directly without
            // AesCbcConverterFactory.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(setupHttpClient(true))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            serviceServe = retrofit.create(service);
        }
        return serviceServe;

    }

    /**
     * @param url 地址
     */
    public static <T> T createThirdNeedDecrypt(final Class<T> service, String url, Context context) {

        T serviceServe = null;
        if (!isConnected(context)) {
            ToastUtils.showShortToast(context, "请检查您的网络连接");
        } else {
            // Same as createThird but with AesCbcConverterFactory ahead of Gson, as the backend
            // has, while still using the client without the common parameters.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(setupHttpClient(true))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(AesCbcConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            serviceServe = retrofit.create(service);
        }
        return serviceServe;

    }

}
