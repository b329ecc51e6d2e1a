/*
 * Adapter for payment logs: uploads are real-time, the batch size falls back to the storage
 * default, and encoding parses each stored blob as a PayResponse and wraps the batch in one
 * ProtoRequest carrying device and app fields.
 */
package com.calvara.app.iap;

import android.content.Context;

import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.proto.PayResponse;
import com.calvara.app.proto.ProtoRequest;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

class IapBehaviorAdapter implements ProtoLogAdapter {

    private Context context;
    private String protoName;
    private String appId;
    private String channel;

    public IapBehaviorAdapter(Context context, String protoName, String appId, String channel) {
        this.context = context;
        this.protoName = protoName;
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public int getUploadThreshold() {
        return 10;
    }

    @Override
    public boolean isRealTime() {
        // Each stored payment therefore triggers an upload request straight away, rather than
        // waiting to be packed into upload_logs.
        return true;
    }

    @Override
    public String getProtoName() {
        // Rows and upload flags are keyed under "iap"; the protoName given to the constructor is
        // only written into the encoded request.
        return "iap";
    }

    @Override
    public byte[] encodeLogs(List<byte[]> logs) throws InvalidProtocolBufferException {
        ProtoRequest.Builder allLogsBuilder = ProtoRequest.newBuilder();

        // Set fixed information
        allLogsBuilder.setMuid(DeviceInfo.getMuid());
        allLogsBuilder.setPackageName(context.getPackageName());
        allLogsBuilder.setOs("android");
        allLogsBuilder.setProtoName(protoName);
        allLogsBuilder.setAppId(appId);
        allLogsBuilder.setChannel(channel);

        // Add logs
        for (int i = 0; i < logs.size(); i++) {
            // Parse each stored log as a PayResponse
            PayResponse deviceLogApp = PayResponse.parseFrom(logs.get(i));
            // Add each log to the request
            allLogsBuilder.addLogs(deviceLogApp);
        }

        // Serialize allLogsBuilder to bytes
        return allLogsBuilder.build().toByteArray();
    }

    @Override
    public int getBatchSize() {
        // A value of -1 makes ProtoLogDatabase fall back to 20, so each packed request holds up to
        // 20 payments.
        return -1;
    }
}
