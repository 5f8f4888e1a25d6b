/*
 * Shared JUnit base for the Robolectric tests. Before each test it starts a StubServer on a free
 * port, seeded from a JSON file, and publishes its address in the waimai.server system property.
 * It also resets static state, which outlives a single test in the same JVM; after the test it
 * stops the server and clears the property. Subclasses start activities with start, read the app's
 * feedback through tip, dialog and started, and poll for asynchronous replies with waitFor.
 * Further helpers find views by id, under either an Activity or a View, or by displayed text.
 */
package com.zalnevio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.base.BaseFragment;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_Json;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import waimai.stub.StubServer;

/** Base of the app's tests: each test gets its own stand-in server, and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which port() reports for the property below
		// and for URL checks in subclasses.
		server = StubServer.start(0, "stubs/server/seed.json");
		System.setProperty("waimai.server", "http://127.0.0.1:" + server.port());
		app = RuntimeEnvironment.getApplication();
		// Static fields keep their values across tests, so LazyVolley is reset and the two
		// tipsToast fields are nulled before anything runs.
		LazyVolley.reset();
		BaseActivity.tipsToast = null;
		BaseFragment.tipsToast = null;
	}

	@After
	public void stopServer() {
		LazyVolley.reset();
		server.stop();
		// Cleared so a later test does not read the address of a server that has stopped.
		System.clearProperty("waimai.server");
	}

	/** Runs the main looper until cond holds (replies arrive from Volley's threads), at most 10 s. */
	protected void waitFor(BooleanSupplier cond) {
		// Each pass idles the main looper first, so callbacks posted from worker threads run
		// before the condition is checked. The 20 ms sleep gives those threads time to progress.
		// Because the condition is checked before the deadline, a condition that is already true
		// returns even when the deadline has passed.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out; last tip: " + tip());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked because waitFor declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	/** Text of the latest tip (the app's TipsToast or a plain Toast), or null. */
	protected String tip() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		// The app's own tip toast carries a custom view containing tips_msg. A toast with no view,
		// or without that id, falls back to the text Robolectric recorded.
		TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tips_msg);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	protected void waitForTip(String text) {
		// Calling equals on the expected text keeps this null-safe, since tip() returns null
		// before any toast has appeared.
		waitFor(() -> text.equals(tip()));
	}

	/** Saves the seeded merchant in AppData, as a login does. */
	protected UserInfo loginMerchant() {
		// Uses the first seeded user and the first seeded store. The store's name and
		// is_out_business are copied into the user object, so the resulting UserInfo carries them.
		// put writes into the server's state object in place.
		JSONObject u = server.state().getJSONArray("users").getJSONObject(0);
		JSONObject store = server.state().getJSONArray("stores").getJSONObject(0);
		u.put("store_name", store.getString("store_name"));
		u.put("is_out_business", store.get("is_out_business"));
		UserInfo info = Lazy_Json.getObject(u.toJSONString(), UserInfo.class);
		AppData.getInstance(app).saveUser(info);
		// Returns what AppData reads back rather than info, so callers see the user as it comes
		// back out of storage.
		return AppData.getInstance(app).getUser();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() drives the new activity through its lifecycle up to resume before returning it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app started, or null. */
	protected Intent started() {
		// Robolectric removes the intent from its queue, so successive calls return successive
		// starts, and null once none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	protected Dialog dialog() {
		// This is the most recent dialog shown in the test, from any activity, or null if none has
		// been shown.
		return ShadowDialog.getLatestDialog();
	}

	/** The first visible view under root whose text is text. */
	protected static View byText(View root, String text) {
		// Pre-order search that skips invisible subtrees, so the first match in child order wins.
		// Text must match exactly, line breaks included.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The view id under root, an Activity or a View. */
	private static View find(Object root, int id) {
		// Any root that is not an Activity is cast to View, so other types throw
		// ClassCastException.
		return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
	}

	protected static String text(Object root, int id) {
		// An id absent under root makes find return null, and the cast call then throws
		// NullPointerException.
		return ((TextView) find(root, id)).getText().toString();
	}

	protected static void set(Object root, int id, String s) {
		((EditText) find(root, id)).setText(s);
	}

	protected static void click(View root, String text) {
		View v = byText(root, text);
		if (v == null)
			fail("no view shows " + text);
		v.performClick();
	}
}
