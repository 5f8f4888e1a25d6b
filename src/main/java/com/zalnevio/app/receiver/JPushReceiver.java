package com.zalnevio.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zalnevio.app.ui.aty.OrderNoticeActivity;

/** Opens the new-order notice when a push message arrives. */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Intent notice = new Intent(context, OrderNoticeActivity.class);
		notice.putExtra("msg", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(notice);
	}
}
