package com.calvara.app.behavior;

/**
 * One upload unit of a proto log: the gzipped, adapter-encoded batch with the name of its proto.
 * Batches read from upload_logs also carry their MD5 hash and the hash of the batch before them;
 * real-time batches carry neither (null).
 */
class ProtoLogRecord {
    private final String prevHash;
    private final byte[] data;
    private final String hash;
    private final String protoCls;

    ProtoLogRecord(String prevHash, byte[] data, String hash, String protoCls) {
        this.prevHash = prevHash;
        this.data = data;
        this.hash = hash;
        this.protoCls = protoCls;
    }

    String getPrevHash() {
        return prevHash;
    }

    byte[] getData() {
        return data;
    }

    String getHash() {
        return hash;
    }

    String getProtoCls() {
        return protoCls;
    }
}
