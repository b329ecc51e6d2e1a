package com.calvara.app.poseidon.adapter;

import android.content.Context;

import com.calvara.app.base.protolog.IProtoLogAdapter;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.poseidon.Poseidon;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class PoseidonLogAdapter implements IProtoLogAdapter {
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
    public int everyLogsLogCount() {
        return 10;
    }

    @Override
    public int maxUploadLogsCount() {
        return 10;
    }

    @Override
    public boolean isUploadJustInTime() {
        return true;
    }

    @Override
    public byte[] tidyProtoLogs(List<byte[]> protoLogs) throws InvalidProtocolBufferException {
        Poseidon.Logs.Builder logs = Poseidon.Logs.newBuilder();
        logs.setAppPackageName(mContext.getPackageName()).setMuid(DeviceInfo.getMuid()).setPlatform("android");
        for (int i = 0; i < protoLogs.size(); i++) {
            logs.addLog(Poseidon.Log.parseFrom(protoLogs.get(i)));
        }
        return logs.build().toByteArray();
    }
}
