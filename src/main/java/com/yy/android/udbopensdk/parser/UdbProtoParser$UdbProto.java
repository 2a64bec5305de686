package com.yy.android.udbopensdk.parser;

/**
 * This is the base for parsed messages. Without overrides it reports an invalid uri and result
 * code 0.
 */
public class UdbProtoParser$UdbProto implements IProto {
    public UdbProtoParser$UdbProto() {
    }

    @Override // com.yy.android.udbopensdk.parser.IProto
    public UdbProtoParser$UdbProto$Type getUri() {
        return UdbProtoParser$UdbProto$Type.INVALID_PROTOCOL_VALUE;
    }

    @Override // com.yy.android.udbopensdk.parser.IProto
    public int getResCode() {
        return 0;
    }
}
