package com.yy.android.udbopensdk.parser;

import java.util.List;

/**
 * resCode is a boxed Integer, unlike in UdbLoginRes2. An unset value makes getResCode fail rather
 * than return 0.
 */
public class UdbProtoParser$UdbLoginRes extends UdbProtoParser$UdbProto {
    public byte[] context;
    public List<UdbProtoParser$JumpToken> _jump_tokens;
    public byte[] extension;
    public Integer resCode;
    public byte[] reason;
    public UdbProtoParser$LoginData _login_data;
    public byte[] nextNeed;
    public Integer dynamicStra;

    public UdbProtoParser$UdbLoginRes() {
    }

    @Override // com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto
    public UdbProtoParser$UdbProto$Type getUri() {
        return UdbProtoParser$UdbProto$Type.INVALID_PROTOCOL_VALUE;
    }

    @Override // com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto
    public int getResCode() {
        // Unboxing throws NullPointerException when resCode was never assigned.
        return this.resCode.intValue();
    }
}
