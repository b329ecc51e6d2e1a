/*
 * OkHttp request body that sends a given string as UTF-8 JSON, keeping the original text readable
 * through getJson.
 */
package com.calvara.app.network2;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {
    /**
     * Parsed once and shared by all instances as the declared content type.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private String json;

    public JsonRequestBody(@NonNull String json) {
        this.json = json;
    }

    public static JsonRequestBody create(@NonNull String json) {
        return new JsonRequestBody(json);
    }

    public String getJson() {
        return json;
    }

    @Override
    public MediaType contentType() {
        return JSON_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Encoded on every writeTo call, so the same body can be written more than once.
        byte[] content = json.getBytes("UTF-8");
        Objects.requireNonNull(content, "content == null");
        Util.checkOffsetAndCount(content.length, 0, content.length);
        sink.write(content, 0, content.length);
    }
}
