/*
 * Background service that downloads an APK from a URL passed in its start intent and then opens
 * the system installer for it. onStartCommand stores the context and URL, and loadFile puts up a
 * progress notification and a loading dialog. It then sends an asynchronous Retrofit GET through
 * an OkHttp client whose network interceptor wraps each response body in FileResponseBody. The
 * FileCallback writes the result to a fixed path and reports progress, which updateNotification
 * turns into a percentage. On success or failure the dialog and notification are removed and the
 * service stops itself, and installApk runs only on success.
 */
package com.ralvavio.suqiandai.update;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.update.fileload.FileCallback;
import com.ralvavio.suqiandai.update.fileload.FileResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Description:下载器服务
 */
public class DownLoadService extends Service {

    /**
     * Intent extra key under which callers put the download URL, as UpdateManager does.
     */
    public static final String URL = "download";
    private String url = "";

    /**
     * Target folder under the external storage root; UpdateManager builds the same path and file
     * name, so both download flows write to the same APK file.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "loanmarket";
    private String destFileName = "loanmarket.apk";
    /**
     * Builder created once per service instance and reused; a fresh client and base URL are set on
     * it for every download.
     */
    private Retrofit.Builder retrofit;
    //通知栏消息
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context mContext;
    private DialogInterface dialogInterface;
    /**
     * Last percentage shown, used to skip notification refreshes that would not change the
     * display.
     */
    private int preProgress=0; //上一次更新的进度
    private int NOTIFY_ID = 1000; //通知栏Id

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before loadFile runs, because initNotification and installApk both use
        // mContext.
        mContext = this;
        url = intent.getStringExtra(URL);
        loadFile(url);
        // Not restarted after its process dies, so onStartCommand never gets a null intent.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadFile(String url) {
        initNotification();
        if (null == retrofit) {
            retrofit = new Retrofit.Builder();
        }
        // The loading dialog is kept so either callback can dismiss it when the download ends.
        dialogInterface = DialogUIUtils.showLoading(this, "下载中...", true, true, false, false).show();
        // Retrofit needs a base URL to build, but with @Url an absolute download URL replaces it
        // entirely, and only a relative URL is resolved against it.
        Retrofit build = retrofit
                .client(initOkHttpClient())
                .baseUrl("http://apphost.example/files/")
                .build();
        build.create(IFileLoad.class).loadFile(url).enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                Log.e("DownLoadService", "下载完成");
                DialogUIUtils.dismiss(dialogInterface);//下载完成，dialog消失
                cancelNotification();//关闭通知栏
                installApk(file);
                // Stopped only after the installer intent has been sent, so the service outlives
                // the download but not the install hand-off.
                stopSelf();
            }

            @Override
            public void onLoading(long progress, long total) {
                Log.e("DownLoadService", progress + "----" + total);
                // Integer percentage, for example 512 of 2048 bytes gives (100*512)/2048 = 25; a
                // total of 0 makes this long division throw ArithmeticException.
                long percent = (100 * progress) / total;
                updateNotification(percent);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("DownLoadService", "下载失败");
                DialogUIUtils.dismiss(dialogInterface);//下载失败，dialog消失
                cancelNotification();// 关闭通知栏
                stopSelf();
            }
        });

    }

    //安装
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 创建okhttpClient
     */
    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // A network interceptor sees the real server response, and every response body passing
        // through this client is swapped for a FileResponseBody built from it.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }

    public interface IFileLoad {
        @GET
        Call<ResponseBody> loadFile(@Url String url);
    }

    //状态栏处理-----------------------------
    //初始化通知栏
    public void initNotification() {
        // Posts the notification at 0 of 100 straight away, so progress shows before the first
        // byte arrives.
        builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle("爱钱记更新")
                .setContentText("0%")
                .setProgress(100, 0, false);

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    //更新通知栏
    public void updateNotification(long progress) {
        // Refreshes only when the percentage rises: going from 25 to 25 posts nothing, while 25 to
        // 26 reposts. preProgress is still updated every time.
        if (preProgress < (int)progress){
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int)progress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int)progress;
    }

    // 取消通知
    public void cancelNotification() {
        // Uses the same NOTIFY_ID as initNotification, so it removes exactly the progress
        // notification.
        notificationManager.cancel(NOTIFY_ID);
    }
}
