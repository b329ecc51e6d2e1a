/*
 * Per-log-type policy that the storage and upload code reads: the name rows are keyed by,
 * real-time or batched mode, size limits, and how raw logs encode into one payload.
 */
package com.calvara.app.behavior;

import java.util.List;

public interface ProtoLogAdapter {
    int getUploadThreshold();
    boolean isRealTime();

    String getProtoName();

    byte[] encodeLogs(List<byte[]> logs) throws Exception;
    int getBatchSize();
}
