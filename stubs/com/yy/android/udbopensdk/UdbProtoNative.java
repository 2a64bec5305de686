/*
 * Stand-in for the native protocol library the login SDK loads (its JNI codec). This is a small
 * Java codec of this project's own design, not the maker's wire format: every value is written
 * as a one-byte tag and its data; a request is the array [builder name, arguments in call order];
 * an answer is a UdbProtoParser object written as its class and its public fields by name.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.parser.UdbProtoParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UdbProtoNative {
    /** Only the parser's own types may be built from a packet. */
    private static final String TYPES = UdbProtoParser.class.getName() + "$";

    // Request builders: each packs its arguments, in the order the request class passes them.
    public static byte[] toLoginReq(Object... args) { return pack("toLoginReq", args); }
    public static byte[] transLoginPicCode(Object... args) { return pack("transLoginPicCode", args); }
    public static byte[] transLoginSecq(Object... args) { return pack("transLoginSecq", args); }
    public static byte[] toSendSmsReq(Object... args) { return pack("toSendSmsReq", args); }
    public static byte[] toSendSmsReq2(Object... args) { return pack("toSendSmsReq2", args); }
    public static byte[] transOtpCode(Object... args) { return pack("transOtpCode", args); }
    public static byte[] sendSmsReq4Reg(Object... args) { return pack("sendSmsReq4Reg", args); }
    public static byte[] sendSMS4Login(Object... args) { return pack("sendSMS4Login", args); }
    public static byte[] sms2Login(Object... args) { return pack("sms2Login", args); }
    public static byte[] registerByPhone(Object... args) { return pack("registerByPhone", args); }
    public static byte[] toLoginReq2(Object... args) { return pack("toLoginReq2", args); }
    public static byte[] getPicCode(Object... args) { return pack("getPicCode", args); }
    public static byte[] exchangeTicket(Object... args) { return pack("exchangeTicket", args); }

    /** The answer's envelope, a UdbProtoParser.TransMsgAck. */
    public static Object nativeParse(byte[] data) { return decode(data); }
    /** The packet inside the envelope, of the UdbProtoParser type it names. */
    public static Object nativeProtocolParse(byte[] data) { return decode(data); }
    /** A UdbProtoParser.PPicCodeLoad. */
    public static Object nativeParsePicCode(byte[] data) { return decode(data); }

    private static byte[] pack(String name, Object[] args) {
        Object[] all = new Object[args.length + 1];
        all[0] = name;
        System.arraycopy(args, 0, all, 1, args.length);
        return encode(all);
    }

    public static byte[] encode(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(new DataOutputStream(bytes), value);
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot encode " + value, e);
        }
    }

    public static Object decode(byte[] data) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad packet", e);
        }
    }

    private static void write(DataOutputStream out, Object v) throws Exception {
        if (v == null) {
            out.writeByte('N');
        } else if (v instanceof String) {
            out.writeByte('S');
            writeBytes(out, ((String) v).getBytes(StandardCharsets.UTF_8));
        } else if (v instanceof byte[]) {
            out.writeByte('B');
            writeBytes(out, (byte[]) v);
        } else if (v instanceof Short) {
            out.writeByte('H');
            out.writeShort((Short) v);
        } else if (v instanceof Integer) {
            out.writeByte('I');
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte('J');
            out.writeLong((Long) v);
        } else if (v instanceof Enum) {
            out.writeByte('E');
            out.writeUTF(((Enum<?>) v).getDeclaringClass().getName());
            out.writeUTF(((Enum<?>) v).name());
        } else if (v instanceof Object[] || v instanceof List) {
            List<?> list = v instanceof List ? (List<?>) v : Arrays.asList((Object[]) v);
            out.writeByte(v instanceof List ? 'L' : 'A');
            out.writeInt(list.size());
            for (Object item : list) {
                write(out, item);
            }
        } else {
            out.writeByte('O');
            out.writeUTF(v.getClass().getName());
            List<Field> fields = new ArrayList<Field>();
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    fields.add(f);
                }
            }
            out.writeInt(fields.size());
            for (Field f : fields) {
                out.writeUTF(f.getName());
                write(out, f.get(v));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(DataInputStream in) throws Exception {
        int tag = in.readByte();
        switch (tag) {
            case 'N': return null;
            case 'S': return new String(readBytes(in), StandardCharsets.UTF_8);
            case 'B': return readBytes(in);
            case 'H': return in.readShort();
            case 'I': return in.readInt();
            case 'J': return in.readLong();
            case 'E': {
                Class type = type(in.readUTF());
                return Enum.valueOf(type, in.readUTF());
            }
            case 'A':
            case 'L': {
                int n = in.readInt();
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < n; i++) {
                    list.add(read(in));
                }
                return tag == 'A' ? list.toArray() : list;
            }
            case 'O': {
                Class<?> type = type(in.readUTF());
                Object o = type.getConstructor().newInstance();
                for (int n = in.readInt(); n > 0; n--) {
                    Field f = type.getField(in.readUTF());
                    f.set(o, read(in));
                }
                return o;
            }
            default:
                throw new IOException("unknown tag " + tag);
        }
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        if (!name.startsWith(TYPES)) {
            throw new ClassNotFoundException("not a protocol type: " + name);
        }
        return Class.forName(name, true, UdbProtoParser.class.getClassLoader());
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }
}
