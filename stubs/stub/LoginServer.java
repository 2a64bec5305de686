/*
 * Stand-in for the login (UDB) service the SDK talks to: a loopback TCP server speaking
 * UdbProtoNative's codec, framed as a 4-byte length and the packet. Accounts come from
 * stubs/data/login_accounts.json plus those registered by phone. It checks passwords the way the
 * requests protect them (XXTea of the SHA-1, keyed per request type), asks for a picture code
 * after a wrong password, prints the picture and SMS codes it issues (no SMS gateway), logs a
 * phone's account in with the SMS code it sent there within SMS_VALID_MS, and issues jump codes
 * only for yyuids that have logged in.
 */
package stub;

import com.google.gson.Gson;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.LoginData;
import com.yy.android.udbopensdk.parser.UdbProtoParser.LoginData2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.PPicCodeLoad;
import com.yy.android.udbopensdk.parser.UdbProtoParser.SMS2LoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes4Reg;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbRegister4PhoneRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.sendSMS4LoginRes;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class LoginServer {
    // The keys the request classes put before the user name for XXTea.
    private static final String LOGIN_HEAD = "4214c354df72c1f0d0b5cd221eb5aca6"; // UdbLoginReq
    private static final String LOGIN2_HEAD = "LOGIN_XXTEA_KEY_PLACEHOLDER"; // UdbLoginReq2
    private static final String SMS_HEAD = "SMS_XXTEA_KEY_PLACEHOLDER"; // UdbSendSmsReq, UdbSendSmsReq2
    private static final String REGISTER_HEAD = "REGISTER_XXTEA_KEY_PLACEHOLDER"; // UdbRegister4PhoneReq (no user)
    private static final long SMS_VALID_MS = 5 * 60 * 1000L;

    static class Account {
        String name;
        String password;
        String phone;
        long yyuid;
        transient String sha1;
    }

    private final ServerSocket serverSocket;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Set<String> needPicCode = new HashSet<>();
    private final Map<String, String> picCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Set<Long> loggedIn = new HashSet<>();
    private final Random random = new Random();
    private volatile String lastPicCode;
    private long nextYyuid = 60001;
    private int picCount;

    private LoginServer() throws IOException {
        try (Reader reader = new FileReader("stubs/data/login_accounts.json", StandardCharsets.UTF_8)) {
            for (Account a : new Gson().fromJson(reader, Account[].class)) {
                a.sha1 = CommonUtils.sha1(a.password);
                accounts.put(a.name, a);
            }
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static LoginServer start() throws IOException {
        final LoginServer server = new LoginServer();
        Thread t = new Thread(server::acceptLoop, "LoginServer");
        t.setDaemon(true);
        t.start();
        System.out.println("[LoginServer] listening on 127.0.0.1:" + server.port());
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public String lastPicCode() {
        return lastPicCode;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] req = new byte[in.readInt()];
            in.readFully(req);
            TransMsgAck ack = new TransMsgAck();
            try {
                Object answer = answer((Object[]) UdbProtoNative.decode(req));
                ack.result = TransMsgAck.Result.SUCCESS;
                ack.trans_msg = UdbProtoNative.encode(answer);
            } catch (RuntimeException e) {
                System.out.println("[LoginServer] bad request: " + e);
                ack.result = TransMsgAck.Result.FAILED;
            }
            byte[] out = UdbProtoNative.encode(ack);
            DataOutputStream dos = new DataOutputStream(s.getOutputStream());
            dos.writeInt(out.length);
            dos.write(out);
            dos.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** r[0] is the builder's name, r[1..] its arguments in the order the request class passes them. */
    private synchronized Object answer(Object[] r) {
        switch ((String) r[0]) {
            case "toLoginReq": { // UdbLoginReq: user 10, stt 11, token 12, dynamicStra 9, dynamic 13, jumpAppids 14
                String user = (String) r[10];
                String picId = null, picCode = null;
                if (((Short) r[9]) == 1 && ((byte[]) r[13]).length > 0) {
                    Object[] pic = (Object[]) UdbProtoNative.decode((byte[]) r[13]);
                    picId = (String) pic[1];
                    picCode = (String) pic[2];
                }
                boolean pwdOk = ((Short) r[11]) == 0 && passwordOk(accounts.get(user), (byte[]) r[12], LOGIN_HEAD);
                int code = login(user, pwdOk, picId, picCode);
                UdbLoginRes res = new UdbLoginRes();
                res.context = bytes((String) r[4]);
                res.resCode = code;
                res.reason = bytes(reason(code));
                res.dynamicStra = code == 1 ? 1 : 0;
                res.nextNeed = code == 1 ? UdbProtoNative.encode(newPicCode("login needs a picture code")) : null;
                if (code == 0) {
                    Account a = accounts.get(user);
                    res._login_data = new LoginData();
                    res._login_data._yyuid = a.yyuid;
                    res._login_data._yyid = a.yyuid;
                    res._login_data._udbuid = a.yyuid;
                    res._login_data._passport = bytes(a.name);
                    res._login_data._accessToken = accessToken(a);
                    res._login_data._accountInfo = bytes("account:" + a.name);
                    res._login_data._mobile_mask = bytes(mask(a.phone));
                    res._jump_tokens = jumpTokens(a, (Object[]) r[14]);
                }
                return res;
            }
            case "toLoginReq2": { // UdbLoginReq2: user 6, token 7, picId 8, picCode 9, appIds 10, callbackData 12
                String user = (String) r[6];
                Account a = accounts.get(user);
                int code = login(user, passwordOk(a, (byte[]) r[7], LOGIN2_HEAD), (String) r[8], (String) r[9]);
                UdbLoginRes2 res = new UdbLoginRes2();
                res.resCode = code;
                res.reason = bytes(reason(code));
                res.callbackData = bytes((String) r[12]);
                if (code == 1) {
                    PPicCodeLoad pic = newPicCode("login needs a picture code");
                    res.picId = pic._pic_id;
                    res.picData = pic._pic_code;
                } else if (code == 0) {
                    res.yyuid = a.yyuid;
                    res.loginData = loginData2(a, (Object[]) r[10]);
                }
                return res;
            }
            case "getPicCode":
                return newPicCode("refresh");
            case "exchangeTicket": { // yyuid 4, appId 5
                long yyuid = (Long) r[4];
                JumpToken token = new JumpToken();
                token._appid = bytes((String) r[5]);
                token._result = loggedIn.contains(yyuid) ? 0 : 4;
                token._reason = bytes(token._result == 0 ? "ok" : "yyuid has not logged in");
                token._token = token._result == 0 ? jumpCode(yyuid, (String) r[5]) : null;
                return token;
            }
            case "toSendSmsReq": { // UdbSendSmsReq: context 1, user 8, stt 9, token 10, extension 11
                Account a = accounts.get((String) r[8]);
                boolean ok = ((Short) r[9]) == 0 && passwordOk(a, (byte[]) r[10], SMS_HEAD);
                UDBSendSmscodeRes res = new UDBSendSmscodeRes();
                res._rescode = ok ? 0 : 3;
                res._context = bytes((String) r[1]);
                res._extension = bytes((String) r[11]);
                res._reason = bytes(ok ? sendSms(a.phone) : reason(3));
                return res;
            }
            case "toSendSmsReq2": { // UdbSendSmsReq2: context 2, user 11, userTokenType 12, token 13, extension 15
                Account a = accounts.get((String) r[11]);
                boolean ok = ((Integer) r[12]) == 1 && passwordOk(a, (byte[]) r[13], SMS_HEAD);
                UDBSendSmscodeRes2 res = new UDBSendSmscodeRes2();
                res.resCode = ok ? 0 : 3;
                res.context = bytes((String) r[2]);
                res.extension = bytes((String) r[15]);
                res.reason = bytes(ok ? sendSms(a.phone) : reason(3));
                res.description = res.reason;
                return res;
            }
            case "sendSmsReq4Reg": { // UdbSendSmsReq4Reg: callbackData 6, phone 7
                String phone = (String) r[7];
                UDBSendSmscodeRes4Reg res = new UDBSendSmscodeRes4Reg();
                res.resCode = phone == null || phone.isEmpty() ? 100 : byPhone(phone) != null ? 2 : 0;
                res.reason = bytes(res.resCode == 0 ? sendSms(phone) : res.resCode == 2 ? "phone already registered" : "no phone");
                res.strSeq = bytes("reg-" + phone);
                res.strCallBack = bytes((String) r[6]);
                return res;
            }
            case "sendSMS4Login": { // sendSMS4LoginReq: context 2, mobile 10, extension 12
                Account a = byPhone((String) r[10]);
                sendSMS4LoginRes res = new sendSMS4LoginRes();
                res.resCode = a == null ? 3 : 0;
                res.context = bytes((String) r[2]);
                res.extension = bytes((String) r[12]);
                res.reason = bytes(a == null ? "unknown phone" : sendSms(a.phone));
                res.description = res.reason;
                return res;
            }
            case "sms2Login": { // SMS2LoginReq: context 2, mobile 7, smsCode 8, appIds 9
                String phone = (String) r[7];
                Account a = byPhone(phone);
                String smsCode = smsCodes.get(phone);
                SMS2LoginRes res = new SMS2LoginRes();
                res.context = bytes((String) r[2]);
                res.resCode = a == null || smsCode == null || !smsCode.equals(r[8]) ? 1
                        : System.currentTimeMillis() - smsSentAt.get(phone) > SMS_VALID_MS ? 2 : 0;
                res.reason = bytes(res.resCode == 0 ? "ok" : res.resCode == 1 ? "wrong sms code" : "sms code expired");
                if (res.resCode == 0) {
                    smsCodes.remove(phone);
                    loggedIn.add(a.yyuid);
                    res.yyuid = a.yyuid;
                    res.loginData = loginData2(a, (Object[]) r[9]);
                }
                return res;
            }
            case "registerByPhone": { // UdbRegister4PhoneReq: phone 7, password 9, smsCode 10
                String phone = (String) r[7];
                String smsCode = smsCodes.get(phone);
                UdbRegister4PhoneRes res = new UdbRegister4PhoneRes();
                res.strSeq = bytes("reg-" + phone);
                res.resCode = byPhone(phone) != null ? 2 : smsCode == null || !smsCode.equals(r[10]) ? 1 : 0;
                res.reason = bytes(res.resCode == 0 ? "ok" : res.resCode == 1 ? "wrong sms code" : "phone already registered");
                if (res.resCode == 0) {
                    Account a = new Account();
                    a.name = phone;
                    a.phone = phone;
                    a.yyuid = nextYyuid++;
                    a.sha1 = new String(decrypt((byte[]) r[9], REGISTER_HEAD.getBytes()), StandardCharsets.UTF_8);
                    accounts.put(a.name, a);
                    smsCodes.remove(phone);
                    loggedIn.add(a.yyuid);
                    res.yyid = a.yyuid;
                    res.yyuid = a.yyuid;
                    res.passport = bytes(a.name);
                    res.ms0 = accessToken(a);
                }
                return res;
            }
            default:
                throw new IllegalArgumentException("unknown request " + r[0]);
        }
    }

    /**
     * 0 ok, 1 a picture code is needed first, 3 wrong account or password, 10 wrong picture code.
     * A wrong password makes the next try of that user need a picture code.
     */
    private int login(String user, boolean pwdOk, String picId, String picCode) {
        if (picId != null && !picId.isEmpty()) {
            String want = picCodes.remove(picId);
            if (want == null || !want.equalsIgnoreCase(picCode)) {
                return 10;
            }
        } else if (needPicCode.contains(user)) {
            return 1;
        }
        if (!pwdOk) {
            needPicCode.add(user);
            return 3;
        }
        needPicCode.remove(user);
        loggedIn.add(accounts.get(user).yyuid);
        return 0;
    }

    private boolean passwordOk(Account a, byte[] token, String head) {
        return a != null && token != null
                && Arrays.equals(token, XXTea.encrypt(a.sha1.getBytes(), (head + a.name).getBytes()));
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsSentAt.put(phone, System.currentTimeMillis());
        System.out.println("[LoginServer] SMS code for " + phone + ": " + code);
        return "sms code sent";
    }

    private PPicCodeLoad newPicCode(String why) {
        String code = String.format("%04d", random.nextInt(10000));
        String id = "pic" + (++picCount);
        picCodes.put(id, code);
        lastPicCode = code;
        System.out.println("[LoginServer] picture code " + id + ": " + code);
        PPicCodeLoad pic = new PPicCodeLoad();
        pic._pic_id = bytes(id);
        pic._pic_code = picture(code);
        pic._reason = bytes(why);
        return pic;
    }

    /** The digits drawn as seven-segment bars, dark on white, as a PNG. */
    private static byte[] picture(String digits) {
        final int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        final int[][] bars = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(digits.length() * 16 + 8, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int mask = segments[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) == 0) {
                    continue;
                }
                for (int x = 0; x < bars[s][2]; x++) {
                    for (int y = 0; y < bars[s][3]; y++) {
                        image.setRGB(6 + i * 16 + bars[s][0] + x, 4 + bars[s][1] + y, 0x203080);
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private LoginData2 loginData2(Account a, Object[] appIds) {
        LoginData2 data = new LoginData2();
        data.yyid = a.yyuid;
        data.udbuid = a.yyuid;
        data.passport = bytes(a.name);
        data.accessToken = accessToken(a);
        data.accountInfo = bytes("account:" + a.name);
        data.jumpTokens = jumpTokens(a, appIds);
        return data;
    }

    private List<JumpToken> jumpTokens(Account a, Object[] appIds) {
        List<JumpToken> list = new ArrayList<>();
        for (Object appId : appIds == null ? new Object[0] : appIds) {
            JumpToken t = new JumpToken();
            t._appid = bytes((String) appId);
            t._token = jumpCode(a.yyuid, (String) appId);
            t._reason = bytes("ok");
            list.add(t);
        }
        return list;
    }

    private byte[] jumpCode(long yyuid, String appId) {
        return bytes("jump-" + yyuid + "-" + appId + "-" + Long.toHexString(random.nextLong()));
    }

    private byte[] accessToken(Account a) {
        byte[] token = new byte[24];
        random.nextBytes(token);
        return token;
    }

    /**
     * XXTea decryption, the inverse of XXTea.encrypt: the last word holds the data's length.
     */
    private static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        int[] v = new int[Math.max((data.length + 3) / 4, 2)];
        int[] k = new int[4];
        ByteBuffer.wrap(Arrays.copyOf(data, v.length * 4)).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(v);
        ByteBuffer.wrap(Arrays.copyOf(key, 16)).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(k);
        int n = v.length - 1;
        int y = v[0], z;
        final int delta = 0x9E3779B9;
        for (int sum = (6 + 52 / (n + 1)) * delta; sum != 0; sum -= delta) {
            int e = (sum >>> 2) & 3;
            for (int p = n; p >= 0; p--) {
                z = v[(p + n) % (n + 1)];
                y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
            }
        }
        int len = v[n];
        if (len < 0 || len > n << 2) {
            throw new IllegalArgumentException("bad xxtea data");
        }
        ByteBuffer out = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        out.asIntBuffer().put(v);
        return Arrays.copyOf(out.array(), len);
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String reason(int code) {
        return code == 0 ? "ok" : code == 1 ? "picture code needed" : code == 10 ? "wrong picture code" : "wrong account or password";
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
