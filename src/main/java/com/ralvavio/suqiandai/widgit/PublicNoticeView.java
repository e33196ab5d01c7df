/*
 * Starts the notice request in the constructor, subscribing on the IO scheduler and handling the
 * reply on the main thread. Only a reply with status S000 and a non-empty list opens a dialog
 * listing every notice; request errors go to BaseSubscriber's toast instead.
 */
package com.ralvavio.suqiandai.widgit;

import android.app.AlertDialog;
import android.content.Context;

import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseRespList2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.model.Notice;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公示：创建时即获取公告，有公告则弹框显示
 */
public class PublicNoticeView {
    private Context mContext;

    public PublicNoticeView(Context context) {
        this.mContext = context;
        AppApi api = Api.create(AppApi.class, context);
        // When Api.create returns null, no request is sent and nothing is shown.
        if (api != null) {
            api.getNotice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespList2Data<Notice>>() {
                        @Override
                        public void onNext(BaseRespList2Data<Notice> data) {
                            if (data.status.equals("S000") && data.data != null && !data.data.isEmpty()) {
                                showNotice(data.data);
                            }
                        }
                    });
        }
    }

    private void showNotice(List<Notice> notices) {
        StringBuilder text = new StringBuilder();
        for (Notice notice : notices) {
            // Separators go between entries only, e.g. infos "A" and "B" give "A", a line break,
            // then "B".
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(notice.info);
        }
        // mContext must be an Activity still on screen when the reply arrives, because an
        // AlertDialog needs its window.
        new AlertDialog.Builder(mContext)
                .setTitle("公告")
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .show();
    }
}
