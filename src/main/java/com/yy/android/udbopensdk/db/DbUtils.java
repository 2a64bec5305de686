/*
 * Provides static entry points to the account store, each one forwarding to the
 * AccountFactory.INSTANCE singleton. init hands the Android Context to initDb, and all other calls
 * go through the same singleton. Name and YY UID lookups, and remove, check for a null or empty
 * key first, returning null or doing nothing without touching the store. getAccountDataList sorts
 * the stored accounts by last login type and reports the list through DataReport before returning
 * it.
 */
package com.yy.android.udbopensdk.db;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;
import com.yy.android.udbopensdk.log.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 管理数据库辅助
 * 
 */
public class DbUtils {

	private final static String TAG = DbUtils.class.getSimpleName();

	/**
	 * Passes the Context to AccountFactory so it can open its database.
	 */
	public static void init(Context context) {
		AccountFactory.INSTANCE.initDb(context);
	}

	public static void insert(AccountData accountData) {

		// Logs whether the record was null; a null record is then ignored without error.
		LogUtil.i(TAG, " insert accountData == null:" + (accountData == null));

		if (accountData != null) {

			LogUtil.i(TAG, " insert accountData = {%s}", accountData.toString());

			// Flattens the record into twelve separate arguments, whose order must match
			// AccountFactory.insertAccount.
			AccountFactory.INSTANCE.insertAccount(accountData.getAccount(),
					accountData.getPwd(), accountData.getLastLoginType(),
					accountData.getLastLoginTime(), accountData.getLogMsg(),
					accountData.getLoginType(), accountData.getAccountInfo(),
					accountData.getYyUid(), accountData.getYyId(),
					accountData.getUdbUid(), accountData.getAccessToken(),
					accountData.getMobilePhone());
		}
	}

	/**
	 * 不做任何操作
	 */
	public static void update() {
	}

	/**
	 * Forwards unchanged to updateAllStatusExcept; no check on account is made here.
	 */
	public static void updateAllStatusExceptOne(int status, String account,
			int loginStatus) {
		AccountFactory.INSTANCE.updateAllStatusExcept(status, account,
				loginStatus);
	}

	/**
	 * 通过账号删除该账号的全部缓存信息
	 * 
	 * @param account
	 *            账号
	 */
	public static void remove(String account) {
		LogUtil.i(TAG, " remove name = %s ", account);
		// A null or empty account returns before the store is touched, so nothing is deleted.
		if (TextUtils.isEmpty(account))
			return;
		AccountFactory.INSTANCE.deleteAccount(account);
	}

	public static void clearAccount() {
		AccountFactory.INSTANCE.clearAccount();
	}

	/**
	 * 通过账号获得该账号对象
	 * 
	 * @param account
	 *            账号
	 * @return 账号对象
	 */
	public static AccountData getAccountDataByName(String account) {

		LogUtil.i(TAG, " getAccountDataByName  ");

		// A null or empty name returns null without querying.
		if (TextUtils.isEmpty(account))
			return null;

		return AccountFactory.INSTANCE.queryAccount(account);
	}

	/**
	 * 通过YYUid获得账号对象
	 * 
	 * @param yyUID
	 *            YYUid
	 * @return 账号对象
	 */
	public static AccountData getAccountDataByYYUID(String yyUID) {

		LogUtil.i(TAG, " getAccountDataByYYUID  ");

		if (TextUtils.isEmpty(yyUID))
			return null;

		return AccountFactory.INSTANCE.queryAccountByYYuid(yyUID);
	}

	public static List<AccountData> getAccountDataList() {
		LogUtil.i(TAG, " getAccountDataList ");

		// The list is sorted in place, so getAccountList must return a non-null, modifiable list.
		List<AccountData> list = AccountFactory.INSTANCE.getAccountList();

		// Sorts ascending by lastLoginType with null entries last, e.g. types 3, null, 1 become 1,
		// 3, null. Collections.sort is stable, so accounts with equal types keep their stored
		// order.
		Collections.sort(list, new Comparator<AccountData>() {
			@Override
			public int compare(AccountData lhs, AccountData rhs) {
				if (lhs == null)
					return 1;

				if (rhs == null)
					return -1;

				if (lhs.getLastLoginType() < rhs.getLastLoginType())
					return -1;

				if (lhs.getLastLoginType() > rhs.getLastLoginType())
					return 1;

				return 0;
			}
		});

		// 获取全部数据后上报
		DataReport.loginReport_alluser(list);
		// The same sorted list that was passed to DataReport is returned to the caller.
		return list;
	}

	/**
	 * 更新info的callback信息
	 * 
	 * @param account
	 *            name
	 * @param update
	 *            update内容
	 */
	public static void updateInfoCB(String account, String update) {
		// Unlike remove and the lookups, this forwards the account without an empty check.
		AccountFactory.INSTANCE.updateInfoCB(account, update);
	}

	/**
	 * 更新info的index信息
	 * 
	 * @param account
	 *            name
	 * @param update
	 *            update内容
	 */
	public static void updateInfoIndex(String account, long update) {
		// Forwards the account and new index directly, without an empty check.
		AccountFactory.INSTANCE.updateInfoIndex(account, update);
	}

	/**
	 * 通过name获得Info
	 * 
	 * @param account
	 *            账号
	 * @return 账号的info
	 */
	public static Info getInfo(String account) {
		// Forwards without an empty check; what comes back for an unknown account depends on
		// AccountFactory.getInfo.
		return AccountFactory.INSTANCE.getInfo(account);
	}

}
