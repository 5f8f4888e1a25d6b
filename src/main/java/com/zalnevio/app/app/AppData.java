package com.zalnevio.app.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalnevio.app.bean.AccountInfo;
import com.zalnevio.app.bean.GPRS;
import com.zalnevio.app.bean.UserInfo;

/**
 * What the app keeps on the device (SharedPreferences, objects as JSON): the merchant logged in,
 * the remembered account, the Bluetooth printer's address and the GPRS printer.
 */
public class AppData {
	/**
	 * These are the keys in the prefs file. Renaming one loses what was stored under the old key.
	 */
	private static final String USER = "user", ACCOUNT = "account", BLUETOOTH = "bluetooth", GPRS_KEY = "gprs";
	private static AppData instance;
	private final Context context;
	private final SharedPreferences sp;
	/** Read once; callers change it in place, saveUser writes it. */
	private UserInfo user;

	private AppData(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
	}

	/** One per application (a new application, as in each test, gets a new one). */
	public static synchronized AppData getInstance(Context context) {
		// Holding the application context keeps the singleton from holding on to an Activity.
		Context app = context.getApplicationContext();
		// A different application context means a new application, so the old instance is
		// replaced.
		if (instance == null || instance.context != app)
			instance = new AppData(app);
		return instance;
	}

	private <T> T read(String key, Class<T> cls) {
		String json = sp.getString(key, null);
		// An absent key gives null without parsing.
		return json == null ? null : JSON.parseObject(json, cls);
	}

	private void write(String key, Object value) {
		// Null removes the key, so a later read returns null again. commit writes synchronously.
		if (value == null)
			sp.edit().remove(key).commit();
		else
			sp.edit().putString(key, JSON.toJSONString(value)).commit();
	}

	/** The merchant logged in, null when nobody is; the same object each call. */
	public UserInfo getUser() {
		// Once loaded, the object is kept. Edits to it are seen by every caller but reach the file
		// only through saveUser.
		if (user == null)
			user = read(USER, UserInfo.class);
		return user;
	}

	/** Keeps the merchant; null logs out. */
	public void saveUser(UserInfo info) {
		user = info;
		write(USER, info);
	}

	public AccountInfo readAccount(Context context) {
		return read(ACCOUNT, AccountInfo.class);
	}

	/** Remembers user and password for the next login; null forgets them. */
	public void remembAccount(Context context, AccountInfo info) {
		write(ACCOUNT, info);
	}

	public String readBluetooth(Context context) {
		return sp.getString(BLUETOOTH, null);
	}

	public void remembBluetooth(Context context, String address) {
		// The address is stored as plain text, not JSON.
		sp.edit().putString(BLUETOOTH, address).commit();
	}

	/** The GPRS printer set, null when none is. */
	public GPRS getGPRS() {
		return read(GPRS_KEY, GPRS.class);
	}

	/** Keeps the GPRS printer; null forgets it. */
	public void saveGPRS(GPRS gprs) {
		write(GPRS_KEY, gprs);
	}

	/** Logs out: forgets the merchant and stops pushes to it. */
	public void LoginOut() {
		saveUser(null);
		JPushInterface.setAlias(context, "");
	}

	/** Pushes are addressed to the merchant's userid. */
	public void addJpushAlias() {
		if (getUser() != null)
			JPushInterface.setAlias(context, getUser().getUserid());
	}
}
