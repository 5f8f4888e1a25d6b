/*
 * Full-screen alert for an incoming order. It shows the "msg" extra and loops a raw sound with
 * MediaPlayer until btn_look is pressed. That press stops playback, clears JPush notifications and
 * opens IndexActivity with "key" set to true; if any of those steps throws, it opens LoginActivity
 * instead. Back presses are ignored, and onDestroy releases the player and the sound pool.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.HashMap;

@InjectLayer(R.layout.activity_notice)
public class OrderNoticeActivity extends BaseActivity {
	@InjectView
	Button btn_look;
	@InjectView
	TextView text_message;
	private MediaPlayer player;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	@Override
	public void Init() {
		super.Init();
		Lazy_Tools.setText(text_message, getIntent().getStringExtra("msg"));
		player = MediaPlayer.create(this, R.raw.notice);
		// Looping keeps the sound playing until btn_look or onDestroy stops it.
		player.setLooping(true);
		player.setVolume(1.0f, 1.0f);

		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, soundPool.load(this, R.raw.notice, 1));

		player.start();
		btn_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (player != null) {
						player.stop();
					}
					JPushInterface.clearAllNotifications(OrderNoticeActivity.this);
					Intent intent = new Intent(OrderNoticeActivity.this,
							IndexActivity.class);
					intent.putExtra("key", true);
					startActivity(intent);
					killAty();
				} catch (Exception e) {
					Intent intent = new Intent(OrderNoticeActivity.this,
							LoginActivity.class);
					startActivity(intent);
					killAty();
				}
			}
		});
	}

	/**
	 * The empty body swallows the back press, so the looping alert can only be left through
	 * btn_look.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops before releasing; the null checks cover a destroy that comes before Init has
		// created them.
		if (player != null) {
			player.stop();
			player.release();
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}

}
