/*
 * Checks that each of IndexActivity's four radio tabs shows exactly one fragment, identified by
 * its type and its top-bar title.
 */
package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.ui.aty.IndexActivity;
import com.zalnevio.app.ui.frag.HandleFrag;
import com.zalnevio.app.ui.frag.ManageFrag;
import com.zalnevio.app.ui.frag.SettingFrag;
import com.zalnevio.app.ui.frag.UNHandleFrag;

import org.junit.Test;

public class IndexTest extends AppTest {

	private static String title(Fragment f) {
		return ((TextView) f.getView().findViewById(R.id.layTop_title)).getText().toString();
	}

	@Test
	public void eachTabShowsItsFragment() {
		loginMerchant();
		IndexActivity a = start(IndexActivity.class);
		waitFor(() -> a.fragments.get(0).isVisible());
		assertEquals("未处理订单", title(a.fragments.get(0)));
		// Tabs are checked in order 2, 3, 4, 1. The fragment shown is (i + 1) % 4, so i = 3 (tab
		// 1) wraps back to fragment 0.
		int[] tabs = { R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_1 };
		Class<?>[] frags = { HandleFrag.class, ManageFrag.class, SettingFrag.class, UNHandleFrag.class };
		String[] titles = { "已处理订单", "管理", "设置", "未处理订单" };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) a.findViewById(tabs[i])).setChecked(true);
			int shown = (i + 1) % 4;
			waitFor(() -> a.fragments.get(shown).isVisible());
			Fragment f = a.fragments.get(shown);
			assertTrue(frags[i].isInstance(f));
			assertEquals(titles[i], title(f));
			// Every other fragment must be hidden.
			for (Fragment other : a.fragments)
				assertTrue(other == f || !other.isVisible());
		}
	}
}
