/*
 * Packs buffered records for the "poseidon" proto into one Poseidon.Logs message. Each stored byte
 * array is parsed back into a Poseidon.Log, and the batch is stamped with this app's package name,
 * the device muid and the platform "android" before it is serialized.
 */
package com.calvara.app.poseidon.adapter;

import android.content.Context;

import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.poseidon.Poseidon;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class PoseidonLogAdapter implements ProtoLogAdapter {
    public static final String PROTO_NAME = "poseidon";

    private Context mContext;

    public PoseidonLogAdapter(Context context) {
        mContext = context;
    }

    @Override
    public String getProtoName() {
        return PROTO_NAME;
    }

    @Override
    public int getBatchSize() {
        return 10;
    }

    @Override
    public int getUploadThreshold() {
        return 10;
    }

    @Override
    public boolean isRealTime() {
        return true;
    }

    @Override
    public byte[] encodeLogs(List<byte[]> protoLogs) throws InvalidProtocolBufferException {
        Poseidon.Logs.Builder logs = Poseidon.Logs.newBuilder();
        logs.setAppPackageName(mContext.getPackageName()).setMuid(DeviceInfo.getMuid()).setPlatform("android");
        for (int i = 0; i < protoLogs.size(); i++) {
            // A record that fails to parse throws InvalidProtocolBufferException out of
            // encodeLogs, so no bytes are produced for any record in that batch.
            logs.addLog(Poseidon.Log.parseFrom(protoLogs.get(i)));
        }
        return logs.build().toByteArray();
    }
}
