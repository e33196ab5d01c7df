/*
 * One global bus carries immutable pairs of bytes read and total; toSerialized lets several
 * reading threads emit without overlapping calls to subscribers.
 */
package com.ralvavio.suqiandai.update.fileload;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 下载进度：FileResponseBody 在读取线程上发出，FileCallback 订阅后在主线程上收到
 */
final class FileLoadEvent {

    static final Subject<FileLoadEvent, FileLoadEvent> BUS = PublishSubject.<FileLoadEvent>create().toSerialized();

    final long progress;
    final long total;

    FileLoadEvent(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }
}
