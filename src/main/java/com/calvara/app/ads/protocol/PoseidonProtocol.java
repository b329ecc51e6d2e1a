/*
 * Packs a list of serialized ad events into one EventBatch protobuf message and returns its bytes
 * for upload. It reports itself as real-time and sets both its batch size and its upload threshold
 * to 10. encodeLogs fills the batch header from the app context and DeviceInfo, then parses and
 * appends each raw entry in list order.
 */
package com.calvara.app.ads.protocol;

import android.content.Context;

import com.calvara.app.ads.AdEvent;
import com.calvara.app.ads.EventBatch;
import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.locale.DeviceInfo;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class PoseidonProtocol implements ProtoLogAdapter {

    private Context context;

    public PoseidonProtocol(Context context){
        this.context = context;
    }

    @Override
    public boolean isRealTime() {
        return true;
    }

    @Override
    public String getProtoName() {
        return "poseidon";
    }

    @Override
    public int getBatchSize() {
        return 10;
    }

    @Override
    public byte[] encodeLogs(List<byte[]> rawLogList) throws InvalidProtocolBufferException {
        EventBatch.Builder builder = EventBatch.newBuilder();
        // The app-version field carries the package name, the app-id field carries the value from
        // DeviceInfo.getMuid(), and the device-model field is the fixed text "android".
        builder.setAppVersion(context.getPackageName());
        builder.setAppId(DeviceInfo.getMuid());
        builder.setDeviceModel("android");
        int length = rawLogList.size();
        for (int i = 0; i < length; i++) {
            // Any entry that is not a valid AdEvent makes parseFrom throw
            // InvalidProtocolBufferException, so the whole batch fails and nothing is returned for
            // the entries that did parse.
            builder.addEvents(AdEvent.parseFrom(rawLogList.get(i)));
        }
        return builder.build().toByteArray();
    }

    @Override
    public int getUploadThreshold() {
        return 10;
    }
}
