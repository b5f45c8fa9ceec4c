/*
 * Streams a byte array as an OkHttp request body in chunks of 2048 bytes. After each chunk it
 * emits the percentage written so far on one subject, and after the loop it emits the file name on
 * the other. The content length is the array length, so the body has a known size.
 */
package com.norrobex.util;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that writes the file's bytes in chunks, publishing the percentage written so far
 * and, once all are written, the file name.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int CHUNK_SIZE = 2048;

    private final String fileName;
    private final byte[] data;
    private final PublishSubject<Integer> progressSubject;
    private final PublishSubject<String> uploadSubject;

    public ProgressRequestBody(String fileName, byte[] data, PublishSubject<Integer> progressSubject, PublishSubject<String> uploadSubject) {
        this.fileName = fileName;
        this.data = data;
        this.progressSubject = progressSubject;
        this.uploadSubject = uploadSubject;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return data.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // With 5000 bytes the chunks are 2048, 2048 and 904, and the percentages emitted are 40,
        // 81 and 100.
        for (int written = 0; written < data.length; ) {
            int count = Math.min(CHUNK_SIZE, data.length - written);
            sink.write(data, written, count);
            written += count;
            // The long multiply keeps 100 * written from overflowing int for arrays over about 21
            // MB.
            progressSubject.onNext((int) (100L * written / data.length));
        }
        // An empty array emits no percentage but still emits the name.
        uploadSubject.onNext(fileName);
    }
}
