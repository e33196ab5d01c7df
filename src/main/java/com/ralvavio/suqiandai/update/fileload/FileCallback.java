/*
 * The constructor subscribes to the shared FileLoadEvent bus and hands each event to onLoading on
 * the main thread; onResponse drops that subscription, writes the body to disk, then calls
 * onSuccess or passes the IOException to onFailure. Because the bus is global, every callback
 * subscribed at that moment sees progress from any download.
 */
package com.ralvavio.suqiandai.update.fileload;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 下载回调：把响应体写入 destFileDir/destFileName，读取中的进度在主线程交给 onLoading
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    private final String destFileDir;
    private final String destFileName;
    private final Subscription subscription;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // The callback must exist before the body is read to see progress; onBackpressureBuffer
        // queues bursts of read events instead of failing with a backpressure error.
        subscription = FileLoadEvent.BUS
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FileLoadEvent>() {
                    @Override
                    public void call(FileLoadEvent event) {
                        onLoading(event.progress, event.total);
                    }
                });
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // From here on onLoading is not called, including for reads done by saveFile.
        subscription.unsubscribe();
        File file;
        try {
            file = saveFile(response);
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        onSuccess(file);
    }

    private File saveFile(Response<ResponseBody> response) throws IOException {
        // Retrofit leaves body null for non-2xx replies, so a 404 becomes an IOException with
        // message "HTTP 404".
        if (response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        // Any existing file with this name is overwritten, and copyInputStreamToFile closes the
        // body stream when done.
        File file = new File(destFileDir, destFileName);
        // 目录不存在时一并创建
        FileUtils.copyInputStreamToFile(response.body().byteStream(), file);
        return file;
    }
}
