/*
 * Keeps accounts and small named records in a local SQLite database through one SQLiteOpenHelper
 * that initDb creates. The account table holds one row per account name and is read back as
 * AccountData objects in rowid order. The info table holds an index and a callback per name; they
 * are updated one field at a time, and the row is created on the first write. Every method goes
 * through helper, which stays null until initDb runs.
 */
package com.yy.android.udbopensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite account store behind DbUtils: table account (one row per account name) and table
 * info (one row per name: index and callback). initDb must run first.
 */
public enum AccountFactory {
    INSTANCE;

    /**
     * Null until initDb; replaced if initDb runs again.
     */
    private SQLiteOpenHelper helper;

    public void initDb(Context context) {
        // Database file udb_account.db at schema version 1; onCreate runs only when the file does
        // not exist yet.
        helper = new SQLiteOpenHelper(context, "udb_account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // name is the primary key, so there is one row per account; the three id columns
                // are INTEGER and hold the long ids.
                db.execSQL("CREATE TABLE account (name TEXT PRIMARY KEY, pwd TEXT, last_login_type INTEGER,"
                        + " last_login_time TEXT, log_msg TEXT, login_type INTEGER, account_info TEXT, yyuid INTEGER,"
                        + " yyid INTEGER, udbuid INTEGER, access_token TEXT, mobile TEXT)");
                db.execSQL("CREATE TABLE info (name TEXT PRIMARY KEY, idx INTEGER, callback TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * A row with the same account name is replaced.
     */
    public void insertAccount(String account, String pwd, int lastLoginType, String lastLoginTime, String logMsg,
                              int loginType, String accountInfo, long yyUid, long yyId, long udbUid,
                              String accessToken, String mobile) {
        ContentValues values = new ContentValues();
        values.put("name", account);
        values.put("pwd", pwd);
        values.put("last_login_type", lastLoginType);
        values.put("last_login_time", lastLoginTime);
        values.put("log_msg", logMsg);
        values.put("login_type", loginType);
        values.put("account_info", accountInfo);
        values.put("yyuid", yyUid);
        values.put("yyid", yyId);
        values.put("udbuid", udbUid);
        values.put("access_token", accessToken);
        values.put("mobile", mobile);
        // With CONFLICT_REPLACE, SQLite deletes the old row and inserts a new one, so a re-saved
        // account gets a new rowid and moves to the end of getAccountList.
        helper.getWritableDatabase().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets every other account's last login type to status and this account's to loginStatus.
     */
    public void updateAllStatusExcept(int status, String account, int loginStatus) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If account has no row, only this statement changes anything. Example: rows a, b, c with
        // updateAllStatusExcept(0, "b", 1) end as a=0, b=1, c=0.
        db.execSQL("UPDATE account SET last_login_type = ? WHERE name <> ?", new Object[]{status, account});
        db.execSQL("UPDATE account SET last_login_type = ? WHERE name = ?", new Object[]{loginStatus, account});
    }

    public void deleteAccount(String account) {
        helper.getWritableDatabase().delete("account", "name = ?", new String[]{account});
    }

    public void clearAccount() {
        // Empties only the account table; info rows stay.
        helper.getWritableDatabase().delete("account", null, null);
    }

    public AccountData queryAccount(String account) {
        // Name is the primary key, so the list holds at most one entry.
        List<AccountData> list = query("name = ?", account);
        return list.isEmpty() ? null : list.get(0);
    }

    public AccountData queryAccountByYYuid(String yyuid) {
        // The text argument meets an INTEGER column, and SQLite converts it to a number, so "123"
        // matches yyuid 123; if several rows share a yyuid, the lowest rowid wins.
        List<AccountData> list = query("yyuid = ?", yyuid);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All accounts in the order they were stored.
     */
    public List<AccountData> getAccountList() {
        return query(null);
    }

    private List<AccountData> query(String where, String... args) {
        List<AccountData> list = new ArrayList<AccountData>();
        // selectionArgs must be null when there is no where clause; ordering by rowid returns rows
        // in insertion order.
        Cursor c = helper.getReadableDatabase().query("account", null, where, where == null ? null : args,
                null, null, "rowid");
        // The finally block closes the cursor even if a column lookup throws.
        try {
            while (c.moveToNext()) {
                AccountData data = new AccountData();
                data.accountName = c.getString(c.getColumnIndexOrThrow("name"));
                data.pwd = c.getString(c.getColumnIndexOrThrow("pwd"));
                data.last_loginType = c.getInt(c.getColumnIndexOrThrow("last_login_type"));
                data.last_loginTime = c.getString(c.getColumnIndexOrThrow("last_login_time"));
                data.logMsg = c.getString(c.getColumnIndexOrThrow("log_msg"));
                data.loginType = c.getInt(c.getColumnIndexOrThrow("login_type"));
                data.accountInfo = c.getString(c.getColumnIndexOrThrow("account_info"));
                data.yyUid = c.getLong(c.getColumnIndexOrThrow("yyuid"));
                data.yyid = c.getLong(c.getColumnIndexOrThrow("yyid"));
                data.udbUid = c.getLong(c.getColumnIndexOrThrow("udbuid"));
                data.accessToken = c.getString(c.getColumnIndexOrThrow("access_token"));
                data.mobilePhone = c.getString(c.getColumnIndexOrThrow("mobile"));
                list.add(data);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void updateInfoCB(String name, String callback) {
        ContentValues values = new ContentValues();
        values.put("callback", callback);
        updateInfo(name, values);
    }

    public void updateInfoIndex(String name, long index) {
        ContentValues values = new ContentValues();
        values.put("idx", index);
        updateInfo(name, values);
    }

    /**
     * Updates the name's info row, or adds it (index 0, callback "" unless given).
     */
    private void updateInfo(String name, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // update returns the number of rows changed, and 0 means the name has no row yet. Example:
        // updateInfoIndex("n", 5) on an empty table inserts n with idx 5 and callback "".
        if (db.update("info", values, "name = ?", new String[]{name}) == 0) {
            // values is a fresh object built by the caller, so adding name and defaults to it
            // affects nothing else.
            values.put("name", name);
            if (!values.containsKey("idx")) {
                values.put("idx", 0L);
            }
            if (!values.containsKey("callback")) {
                values.put("callback", "");
            }
            db.insert("info", null, values);
        }
    }

    public Info getInfo(String name) {
        // Returns null when the name has no row, rather than the defaults updateInfo would write.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT idx, callback FROM info WHERE name = ?", new String[]{name});
        try {
            // Column 0 is idx and column 1 is callback, following the SELECT order.
            return c.moveToFirst() ? new Info(c.getLong(0), c.getString(1)) : null;
        } finally {
            c.close();
        }
    }
}
