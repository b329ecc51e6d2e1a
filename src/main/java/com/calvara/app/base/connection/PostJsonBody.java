/*
 * A RequestBody that sends a JSON string with the content type application/json; charset=utf-8.
 * The text is encoded to bytes again on every writeTo call.
 */
package com.calvara.app.base.connection;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostJsonBody extends RequestBody {
    /**
     * It is parsed once and shared by every instance.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String content;

    public PostJsonBody(@NonNull String content) {
        this.content = content;
    }

    public static PostJsonBody create(@NonNull String content) {
        return new PostJsonBody(content);
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return JSON;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public void writeTo(@NotNull BufferedSink sink) throws IOException {
        // Encoding on each call lets the same body be written more than once. contentLength is not
        // overridden, so OkHttp treats the length as unknown.
        byte[] bytes = this.content.getBytes("UTF-8");
        Objects.requireNonNull(bytes, "content == null");
        // With offset 0 and count equal to the array length, this check always passes.
        Util.checkOffsetAndCount(bytes.length, 0L, bytes.length);
        sink.write(bytes, 0, bytes.length);
    }
}
