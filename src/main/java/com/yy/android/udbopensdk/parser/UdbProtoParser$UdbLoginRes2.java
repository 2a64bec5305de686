package com.yy.android.udbopensdk.parser;

import java.util.List;

public class UdbProtoParser$UdbLoginRes2 extends UdbProtoParser$UdbProto {
    public byte[] context;
    public byte[] description;
    public byte[] reason;
    public byte[] extension;
    public byte[] picId;
    public byte[] callbackData;
    public byte[] picData;
    /**
     * resCode is a primitive, so getResCode returns 0 when no value was ever assigned.
     */
    public int resCode;
    public UdbProtoParser$LoginData2 loginData;
    public List<UdbProtoParser$DynamicTokenReq> dynamicTokenReqs;
    public long yyuid;

    public UdbProtoParser$UdbLoginRes2() {
    }

    @Override // com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto
    public UdbProtoParser$UdbProto$Type getUri() {
        return UdbProtoParser$UdbProto$Type.INVALID_PROTOCOL_VALUE;
    }

    @Override // com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto
    public int getResCode() {
        return this.resCode;
    }
}
