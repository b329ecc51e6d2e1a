/*
 * Gson model of the server's response envelope: a meta block holding a code, an error message, an
 * error type and a timestamp, plus a typed data payload that callers check for null.
 */
package com.calvara.app.net.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("meta")
    public ApiStatus meta;
    @SerializedName("data")
    public T data;

    @Override
    public String toString() {
        // Reads meta fields directly, so this needs a non-null meta block.
        return "ResultData{"+
                "errorCode="+meta.code+
                ", errorMsg='"+meta.errorMessage+'\''+
                ", errorType='"+meta.errorType+'\''+
                ", data="+data+
                '}';
    }

    /**
     * A non-static inner class, so each ApiStatus instance holds a reference to an enclosing
     * ApiResponse.
     */
    public class ApiStatus {
        @SerializedName("code")
        public int code;
        @SerializedName("error_message")
        public String errorMessage;
        @SerializedName("error_type")
        public String errorType;
        @SerializedName("ts")
        public long timestamp;
    }
}
