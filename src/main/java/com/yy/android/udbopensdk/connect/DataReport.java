package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.log.LogUtil;

import java.util.List;

/**
 * Stand-in for the login SDK's statistics report server, which can't be had here.
 * Connection and account statistics. There is no report server: each report is recorded as one
 * log line (LogUtil, kept by LogImpl).
 */
public class DataReport {
    private static final String TAG = DataReport.class.getSimpleName();

    /**
     * One connection attempt: event, when the request was made (linked), when connecting started and
     * ended, the account fields (uid, passport, yyuid, udbuid), the result and its text, and the
     * addresses involved.
     */
    public static void Report_new(String event, long linked, long start, long end, String uid, String passport,
                                  String yyuid, String udbuid, String result, String resultText, String ips) {
        LogUtil.i(TAG, "report %s linked=%d cost=%dms uid=%s passport=%s yyuid=%s udbuid=%s result=%s %s ips=%s",
                event, linked, end - start, uid, passport, yyuid, udbuid, result, resultText, ips);
    }

    /**
     * The stored accounts: how many, and their names in order.
     */
    public static void loginReport_alluser(List<AccountData> list) {
        StringBuilder names = new StringBuilder();
        for (AccountData data : list) {
            names.append(data == null ? "null" : data.getAccount()).append('|');
        }
        LogUtil.i(TAG, "report alluser count=%d accounts=%s", list.size(), names);
    }
}
