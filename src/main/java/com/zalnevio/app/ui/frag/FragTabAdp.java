package com.zalnevio.app.ui.frag;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tabs of fragments in one container: the RadioGroup's n-th radio button shows the n-th fragment
 * (added on first show, the others hidden). The first fragment is shown at start.
 */
public class FragTabAdp implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity mActivity;
	private List<Fragment> mFragments;
	private int mContainerId;
	private boolean[] mAdded;
	private int mCurrent = -1;

	public FragTabAdp(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rg) {
		mActivity = activity;
		mFragments = fragments;
		mContainerId = containerId;
		mAdded = new boolean[fragments.size()];
		showTab(0);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			if (child.getId() == checkedId) {
				showTab(index);
				return;
			}
			index++;
		}
	}

	private void showTab(int index) {
		// Added fragments are tracked here: isAdded() stays false until the commit runs.
		if (index == mCurrent || index < 0 || index >= mAdded.length) {
			return;
		}
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment f = mFragments.get(i);
			if (i == index) {
				if (mAdded[i]) {
					ft.show(f);
				} else {
					ft.add(mContainerId, f);
					mAdded[i] = true;
				}
			} else if (mAdded[i]) {
				ft.hide(f);
			}
		}
		ft.commit();
		mCurrent = index;
	}
}
