/*
 * Checks DbUtils account storage and the SharedPreferencesHelper values read alongside it. A
 * password login through OpenUdbSdk stores an account, which is then looked up by name and by
 * yyuid and removed. Hand-made rows then test list order, the status update and clearing. The
 * other two tests cover the per-user nonce and server time, and saved app info read back.
 */
package com.yy.android.udbopensdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yy.android.sdkServices.AppInfo;
import com.yy.android.sdkServices.SharedPreferencesHelper;
import com.yy.android.udbopensdk.LoginServerFixture;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.entity.AccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest extends LoginServerFixture {

    /**
     * The yyUid comes from the name's hashCode, so each name gets a fixed id without asking the
     * server.
     */
    private static AccountData account(String name, int lastLoginType) {
        AccountData data = new AccountData();
        data.accountName = name;
        data.last_loginType = lastLoginType;
        data.yyUid = name.hashCode();
        return data;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (AccountData data : DbUtils.getAccountDataList()) {
            names.add(data.getAccount());
        }
        return names;
    }

    @Test
    public void loginIsStoredAndAccountsAreManaged() throws Exception {
        Recorder r = new Recorder();
        // Empty app id and time arrays are passed because only the stored account matters here.
        OpenUdbSdk.INSTANCE.LoginWithPassword("tester", "pass123", new String[0], new String[0], null, r);
        r.await();
        assertEquals(50001, DbUtils.getAccountDataByName("tester").getYyUid());
        assertEquals("tester", DbUtils.getAccountDataByYYUID("50001").getAccount());
        DbUtils.remove("tester");
        assertNull(DbUtils.getAccountDataByName("tester"));

        // Login types 3, 1, 2, 1 are inserted for a, b, c, d. Sorting by ascending type and
        // keeping insert order for ties gives b, d, c, a.
        DbUtils.insert(account("a", 3));
        DbUtils.insert(account("b", 1));
        DbUtils.insert(account("c", 2));
        DbUtils.insert(account("d", 1));
        assertEquals(List.of("b", "d", "c", "a"), names()); // by last login type, stable
        DbUtils.updateAllStatusExceptOne(5, "a", 0);
        // After updateAllStatusExceptOne(5, "a", 0), the list is expected to put a first and the
        // rest in insert order.
        assertEquals(List.of("a", "b", "c", "d"), names());
        DbUtils.clearAccount();
        assertTrue(DbUtils.getAccountDataList().isEmpty());
    }

    @Test
    public void infoRowsBehindNonceAndTime() {
        Context context = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        // Before anything is saved, both the nonce and the server time read as at least the
        // current time in milliseconds, and no info row exists for the user.
        assertTrue(SharedPreferencesHelper.getC_nonce(context, "tester") >= before);
        assertTrue(Long.parseLong(SharedPreferencesHelper.getS_time(context, "tester")) >= before);
        assertNull(DbUtils.getInfo("tester"));
        // Once a server time is saved, it reads back as saved, the nonce counts up from 1 on each
        // read, and the info row's index holds the last nonce handed out, 2.
        SharedPreferencesHelper.saveS_time(context, "1234", "tester");
        assertEquals("1234", SharedPreferencesHelper.getS_time(context, "tester"));
        assertEquals(1, SharedPreferencesHelper.getC_nonce(context, "tester"));
        assertEquals(2, SharedPreferencesHelper.getC_nonce(context, "tester"));
        assertEquals(2, DbUtils.getInfo("tester").getIndex());
    }

    @Test
    public void savedAppInfoComesBackAsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.saveApp(context, new AppInfo("udb-77", "BoxGame", "3.1"));
        AppInfo app = SharedPreferencesHelper.readAppid(context);
        // The three fields must come back in the same order they were saved.
        assertEquals(List.of("udb-77", "BoxGame", "3.1"), List.of(app.getAppid(), app.getAppname(), app.getVersion()));
    }
}
