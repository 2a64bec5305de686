/*
 * Carries one account's fields between the login requests and the account store; its twelve fields
 * match the twelve columns of AccountFactory's account table one to one.
 */
package com.yy.android.udbopensdk.entity;

/**
 * One stored account: what a successful login or registration leaves in the account store.
 */
public class AccountData {
    public String accountName;
    public String pwd;
    /**
     * Both login requests set this to 0; AccountFactory.updateAllStatusExcept rewrites the stored
     * column across all accounts.
     */
    public int last_loginType;
    /**
     * Epoch milliseconds as decimal text when set by the login requests.
     */
    public String last_loginTime;
    public String logMsg;
    public int loginType;
    public String accountInfo;
    /**
     * yyUid, yyid and udbUid are separate ids, stored in the yyuid, yyid and udbuid columns.
     */
    public long yyUid;
    public long yyid;
    public long udbUid;
    public String accessToken;
    public String mobilePhone;

    public String getAccount() {
        return accountName;
    }

    public String getPwd() {
        return pwd;
    }

    public int getLastLoginType() {
        return last_loginType;
    }

    public String getLastLoginTime() {
        return last_loginTime;
    }

    public String getLogMsg() {
        return logMsg;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public long getYyUid() {
        return yyUid;
    }

    public long getYyId() {
        return yyid;
    }

    public long getUdbUid() {
        return udbUid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * The password is left out so it never reaches the logs.
     */
    @Override
    public String toString() {
        return String.format("account = %s, yyUid = %s, yyid = %s, loginType = %s, last_loginType = %s, last_loginTime = %s",
                accountName, yyUid, yyid, loginType, last_loginType, last_loginTime);
    }
}
