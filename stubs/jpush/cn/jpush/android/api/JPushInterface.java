package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK's JPushInterface (the push service is not rebuilt). It keeps the alias,
 * clears notifications, and lets a message be delivered as the SDK's service would broadcast it.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static String alias;

	/** Screen shown; the SDK only counts it, there is no service to tell. */
	public static void onResume(Context context) {
	}

	/** Screen left; see {@link #onResume(Context)}. */
	public static void onPause(Context context) {
	}

	/** Removes every notification the app shows. */
	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** The alias pushes are addressed to. */
	public static void setAlias(Context context, String alias) {
		// Only kept in this field. The SDK's setAlias also registers the alias with its push
		// service.
		JPushInterface.alias = alias;
	}

	public static String getAlias() {
		return alias;
	}

	/** Delivers a custom message the way the SDK does: a broadcast to the app's own package. */
	public static void deliverMessage(Context context, String message) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
