package com.yy.android.udbopensdk.parser;

/**
 * A parsed protocol message: its uri and its result code.
 */
public interface IProto {
    UdbProtoParser.UdbProto.Type getUri();

    int getResCode();
}
