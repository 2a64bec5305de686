/*
 * Defines the packet objects an answer's bytes become on the way through ISocketParams:
 * parseResultAck yields the TransMsgAck envelope, parseResultData turns its trans_msg into one
 * UdbProto subclass, and transResultData maps that to the caller's result. Each packet's
 * getResCode gives the packet's own result code. Every class here reports INVALID_PROTOCOL_VALUE
 * as its uri. Text fields stay raw bytes at this stage.
 */
package com.yy.android.udbopensdk.parser;

import java.util.List;

/**
 * The packet types the protocol library parses; each nested class is one packet, filled field by field.
 */
public class UdbProtoParser {

    /**
     * Through IProto, a subclass answers 0 from getResCode unless it overrides it, whatever its
     * own code field holds.
     */
    public static class UdbProto implements IProto {
        /**
         * Type has a single constant, so getUri cannot tell packets apart; the concrete class is
         * what identifies one.
         */
        public enum Type {
            INVALID_PROTOCOL_VALUE
        }

        public UdbProto() {
        }

        @Override
        public Type getUri() {
            return Type.INVALID_PROTOCOL_VALUE;
        }

        @Override
        public int getResCode() {
            return 0;
        }
    }

    /**
     * The outer envelope of every answer: result says whether the server handled the request,
     * trans_msg carries the packet itself.
     */
    public static class TransMsgAck {
        public enum Result {
            SUCCESS, FAILED
        }

        public Result result;
        public byte[] trans_msg;
    }

    public static class UdbLoginRes extends UdbProto {
        public byte[] context;
        public List<JumpToken> _jump_tokens;
        public byte[] extension;
        public Integer resCode;
        public byte[] reason;
        public LoginData _login_data;
        public byte[] nextNeed;
        public Integer dynamicStra;

        public UdbLoginRes() {
        }

        @Override
        public Type getUri() {
            return Type.INVALID_PROTOCOL_VALUE;
        }

        @Override
        public int getResCode() {
            // resCode is a boxed Integer, so this unboxing throws NullPointerException if the
            // packet left it unset; UdbLoginRes2 uses a primitive int, which defaults to 0.
            return this.resCode.intValue();
        }
    }

    /**
     * Its fields line up with LoginAck2's: resCode, yyuid, picId and picData for a picture code,
     * loginData and dynamicTokenReqs.
     */
    public static class UdbLoginRes2 extends UdbProto {
        public byte[] context;
        public byte[] description;
        public byte[] reason;
        public byte[] extension;
        public byte[] picId;
        public byte[] callbackData;
        public byte[] picData;
        public int resCode;
        public LoginData2 loginData;
        public List<DynamicTokenReq> dynamicTokenReqs;
        public long yyuid;

        public UdbLoginRes2() {
        }

        @Override
        public Type getUri() {
            return Type.INVALID_PROTOCOL_VALUE;
        }

        @Override
        public int getResCode() {
            return this.resCode;
        }
    }

    /**
     * Login data of UdbLoginRes, with underscore-prefixed names and its own yyuid; LoginData2 has
     * no yyuid because UdbLoginRes2 and SMS2LoginRes carry one beside it.
     */
    public static class LoginData {
        public long _yyuid;
        public long _yyid;
        public long _udbuid;
        public byte[] _passport;
        public byte[] _accessToken;
        public byte[] _accountInfo;
        public byte[] _mobile_mask;
    }

    public static class LoginData2 {
        public long yyid;
        public long udbuid;
        public byte[] passport;
        public byte[] accessToken;
        public byte[] accountInfo;
        public List<JumpToken> jumpTokens;
    }

    /**
     * One app's jump token; also the whole answer of a ticket exchange, whose result is _result.
     */
    public static class JumpToken extends UdbProto {
        public byte[] _appid;
        public byte[] _token;
        public int _result;
        public byte[] _reason;

        /**
         * Exposes _result as the code, so a ticket-exchange answer parsed as a JumpToken reports
         * its outcome through IProto like the other packets.
         */
        @Override
        public int getResCode() {
            return _result;
        }
    }

    public static class DynamicTokenReq {
        public int tokenType;
        public byte[] selectionTitle;
        public byte[] title;
        public byte[] tokenData;
    }

    /**
     * A picture code: the image, its id and why it was sent.
     */
    public static class PPicCodeLoad extends UdbProto {
        public byte[] _pic_code;
        public byte[] _pic_id;
        public byte[] _reason;
    }

    public static class UDBSendSmscodeRes extends UdbProto {
        public int _rescode;
        public byte[] _context;
        public byte[] _extension;
        public byte[] _reason;
    }

    public static class UDBSendSmscodeRes2 extends UdbProto {
        public byte[] context;
        public int resCode;
        public byte[] reason;
        public byte[] description;
        public byte[] extension;
    }

    /**
     * Unlike the other SMS-code answers, it carries strSeq and strCallBack in place of context and
     * extension.
     */
    public static class UDBSendSmscodeRes4Reg extends UdbProto {
        public byte[] strSeq;
        public int resCode;
        public byte[] reason;
        public byte[] strCallBack;
    }

    public static class sendSMS4LoginRes extends UdbProto {
        public byte[] context;
        public int resCode;
        public byte[] reason;
        public byte[] description;
        public byte[] extension;
    }

    /**
     * Has the same fields as SMS2LoginResAck, except that text is still in bytes and loginData is
     * the shared LoginData2.
     */
    public static class SMS2LoginRes extends UdbProto {
        public byte[] context;
        public int resCode;
        public byte[] reason;
        public long yyuid;
        public LoginData2 loginData;

        @Override
        public int getResCode() {
            return resCode;
        }
    }

    /**
     * Field for field the raw form of Register4PhoneAck; Register4PhoneAck.getResCodeInfo gives
     * the text for this resCode.
     */
    public static class UdbRegister4PhoneRes extends UdbProto {
        public byte[] strSeq;
        public int resCode;
        public long yyid;
        public long yyuid;
        public byte[] passport;
        public byte[] reason;
        public byte[] ms0;

        @Override
        public int getResCode() {
            return resCode;
        }
    }
}
