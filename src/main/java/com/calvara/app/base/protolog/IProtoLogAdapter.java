package com.calvara.app.base.protolog;

import java.util.List;

/**
 * How the logs of one proto name are batched and sent: {@link ProtoLogManager} reads these.
 */
public interface IProtoLogAdapter {
    String getProtoName();

    /** How many raw logs are packed into one upload record. */
    int everyLogsLogCount();

    /** How many upload records wait before an upload starts (and the most sent at once). */
    int maxUploadLogsCount();

    /** True: raw logs are sent as they come, without hash-chained records. */
    boolean isUploadJustInTime();

    /** Packs raw logs into one encoded payload. */
    byte[] tidyProtoLogs(List<byte[]> protoLogs) throws Exception;
}
