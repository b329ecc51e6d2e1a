package com.calvara.app.behavior;

/**
 * One stored upload record: the encoded (gzipped) logs of a proto, with the hash of the payload
 * and the hash of the record before it. Records built from raw logs carry no hashes.
 */
public class ProtoLogRecord {
    private final String prevHash;
    private final byte[] data;
    private final String hash;
    private final String protoCls;

    public ProtoLogRecord(String prevHash, byte[] data, String hash, String protoCls) {
        this.prevHash = prevHash;
        this.data = data;
        this.hash = hash;
        this.protoCls = protoCls;
    }

    public String getPrevHash() {
        return prevHash;
    }

    public byte[] getData() {
        return data;
    }

    public String getHash() {
        return hash;
    }

    public String getProtoCls() {
        return protoCls;
    }
}
