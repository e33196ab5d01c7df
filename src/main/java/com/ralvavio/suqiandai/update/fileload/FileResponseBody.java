/*
 * Delegates media type and length to the wrapped body and wraps its source so every read adds to a
 * running byte count published on FileLoadEvent.BUS.
 */
package com.ralvavio.suqiandai.update.fileload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装下载的响应体，读取时统计已读字节数并发出进度
 */
public class FileResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public FileResponseBody(Response originalResponse) {
        this.responseBody = originalResponse.body();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so all readers share one counter and repeated source() calls do
        // not restart it.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // End of stream (-1) emits nothing. Example: reads of 8192, 8192 and 3616
                    // bytes from a 20000-byte body emit 8192, 16384 and 20000; total is -1 when
                    // the length is unknown.
                    if (read != -1) {
                        bytesRead += read;
                        FileLoadEvent.BUS.onNext(new FileLoadEvent(bytesRead, contentLength()));
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
