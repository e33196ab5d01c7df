/*
 * Checks the server for a newer app version and drives the update UI. checkUpdate calls the update
 * API on an IO thread and handles the reply on the main thread. A successful reply is stored in
 * mupdateInfo and compareVersion reads its update flag. Flag 0 means up to date, and any other
 * flag first asks for storage-write permission and then, in showNoticeDialog, flag 1 offers an
 * optional download through DownLoadService. Flag 2 shows a non-cancellable ForceUpdateDialog that
 * downloads in place with loadFile and then installs. mContext must be an Activity, because it is
 * cast to Activity for permissions, settings and install.
 */
package com.ralvavio.suqiandai.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.response.UpdateInfo;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.update.fileload.FileCallback;
import com.ralvavio.suqiandai.update.fileload.FileResponseBody;
import com.ralvavio.suqiandai.utils.AppInfo;
import com.ralvavio.suqiandai.utils.Channel;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.dialog.GlobalOneDialog;
import com.ralvavio.suqiandai.views.dialog.GlobalTwoDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Call;
import retrofit2.Retrofit;

import rx.schedulers.Schedulers;

/**
 * app更新
 */

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * Replaced by each successful check; the dialog listeners read it when clicked, not when
     * created.
     */
    public UpdateInfo mupdateInfo = new UpdateInfo();
    private Context mContext;
    /**
     * Same folder and file name as DownLoadService, so both flows write the same APK path.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "loanmarket";
    private String destFileName = "loanmarket.apk";
    private Retrofit.Builder retrofit;

    public UpdateManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 点击主动检查更新，isShowText为true
     * 进入app自动方式检查更新，isShowText为false，只有升级或者强制升级才会弹出对话框
     */
    public void checkUpdate(boolean isShowText) {
        // isShowText only decides whether the progress and "already latest" toasts appear; the
        // dialogs behave the same either way.
        if (isShowText == true)
            ToastUtil.shortShow("正在检查新版本");
        getNewestVersion(isShowText);
    }

    /**
     * 获取最新版本
     */
    private void getNewestVersion(boolean isShowText) {
        AppApi api = Api.create(AppApi.class, mContext);
        // If no API instance is created, the check ends silently with no toast.
        if (api != null) {
            api.checkUpdate(0, Channel.getName(), AppInfo.getPackageName(), AppInfo.getVersionCode(), AppInfo.getVersionName() )
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<UpdateInfo>>() {
                        @Override
                        public void onNext(BaseResp2Data<UpdateInfo> updateInfoBaseResp2Data) {
                            // Only status "S000" with non-null data continues. Any other reply
                            // ends the check without feedback, even when isShowText is true.
                            if (updateInfoBaseResp2Data.status.equals("S000")) {
                                if (updateInfoBaseResp2Data.data != null) {
                                    mupdateInfo = updateInfoBaseResp2Data.data;
                                    compareVersion(isShowText);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 比较版本号
     */
    private void compareVersion(boolean isShowText) {

        if (mupdateInfo.getUpdateFlag() == 0) {
            if (isShowText == true)
                ToastUtil.shortShow("已经是最新版本");
        } else {
            // Permission is requested for every non-zero flag, including values showNoticeDialog
            // has no branch for, which end with no dialog after a grant.
            new RxPermissions((Activity) mContext)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            showNoticeDialog();
                        } else {
                            //没有权限弹出提示框
                            GlobalOneDialog dialog = new GlobalOneDialog(mContext, "温馨提示", "系统修复漏洞需要更新，请授予读写相关权限", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //打开应用详情设置页以授予权限
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", AppInfo.getPackageName(), null);
                                    intent.setData(uri);
                                    ((Activity) mContext).startActivityForResult(intent, 100);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
        }
    }

    private void showNoticeDialog() {
        // Optional update: "update now" hands the URL to DownLoadService, which downloads in the
        // background with its own notification and dialog, and "later" only dismisses.
        if (mupdateInfo.getUpdateFlag() == 1) {
            GlobalTwoDialog normalUpdateDialog = new GlobalTwoDialog(mContext, "版本更新", mupdateInfo.getUpdateMsg(),
                    "立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, DownLoadService.class);
                    intent.putExtra(DownLoadService.URL, mupdateInfo.getUpdateUrl());
                    mContext.startService(intent);
                    dialog.dismiss();
                }
            }, "下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            normalUpdateDialog.show();

        } else if (mupdateInfo.getUpdateFlag() == 2) {
            //强制更新
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(mContext, "版本更新", mupdateInfo.getUpdateMsg(), "确定", new ForceUpdateDialog.UpdateClickListener() {
                @Override
                public void onClick(ForceUpdateDialog forceUpdateDialog) {
                    loadFile(mupdateInfo.getUpdateUrl(), forceUpdateDialog);
                }
            });
            //强制更新不可取消
            forceUpdateDialog.setCancelable(false);
            forceUpdateDialog.show();
        }
    }

    private void loadFile(String url, ForceUpdateDialog forceUpdateDialog) {
        // When offline, only a toast is shown and the dialog stays, so tapping the button again
        // retries.
        if(!NetworkUtils.isConnected(mContext)){
            ToastUtils.showShortToast(mContext,"请检查您的网络连接");
        }else{
            // The builder is kept between retries, but each call attaches a new OkHttp client.
            if (null == retrofit) {
                retrofit = new Retrofit.Builder();
            }
            //更新progress显示
            forceUpdateDialog.tvMessage.setVisibility(View.GONE);
            forceUpdateDialog.forceUpdateProgress.setVisibility(View.VISIBLE);
            Retrofit build = retrofit
                    .client(initOkHttpClient())
                    .baseUrl("http://apphost.example/files/")
                    .build();

            build.create(IFileLoad.class).loadFile(url).enqueue(new FileCallback(destFileDir, destFileName) {
                @Override
                public void onSuccess(File file) {
                    // Dismissed before the installer opens, so the forced dialog does not sit
                    // behind it.
                    forceUpdateDialog.dismiss();
                    installApk(file);
                }

                @Override
                public void onLoading(long progress, long total) {
                    //下载中禁用按钮并更新进度
                    forceUpdateDialog.butOk.setEnabled(false);
                    // Raw byte counts are used with no percentage, for example 3,000,000 of
                    // 6,000,000 fills half the bar. Counts above Integer.MAX_VALUE would wrap in
                    // the int cast.
                    forceUpdateDialog.forceUpdateProgress.setProgress((int) progress);
                    forceUpdateDialog.forceUpdateProgress.setMax((int) total);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // After a failure the progress bar stays visible and the message hidden; the
                    // relabelled button calls loadFile again.
                    forceUpdateDialog.butOk.setEnabled(true);
                    forceUpdateDialog.butOk.setText("重新下载");
                }
            });
        }

    }

    //安装
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Same content-URI rule as DownLoadService; the authority built from the package name
            // must match the declared FileProvider.
            uri = FileProvider.getUriForFile(mContext, AppInfo.getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    /**
     * 创建okhttpClient
     */
    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Each network response body is replaced by a FileResponseBody built from the original
        // response, the same wrapping DownLoadService uses.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }

    public interface IFileLoad {
        /**
         * 下载文件
         *
         * @param url 文件url地址
         */
        @GET
        Call<ResponseBody> loadFile(@Url String url);
    }

}
