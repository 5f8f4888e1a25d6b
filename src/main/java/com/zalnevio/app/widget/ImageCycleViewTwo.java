/*
 * Shows a list of image urls as swipeable pages with one indicator dot per page. setImageResources
 * builds one ImageView and one dot per url, lets the listener load each image and report clicks,
 * then installs an adapter over mImages. The page-change listener set in the constructor and the
 * initial selectDot(0) keep the focused dot on the shown page.
 */
package com.zalnevio.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garteno.waimaimerchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages of images in a ViewPager with a row of dots marking the shown page.
 */
public class ImageCycleViewTwo extends LinearLayout {

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}

	private ViewPager mPager;
	private LinearLayout mDots;
	private final List<ImageView> mImages = new ArrayList<ImageView>();

	public ImageCycleViewTwo(Context context) {
		this(context, null);
	}

	public ImageCycleViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_viewtwo, this);
		mPager = (ViewPager) findViewById(R.id.adv_pager);
		mDots = (LinearLayout) findViewById(R.id.viewGroup);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** Shows one page per url; listener loads each image and hears clicks. */
	public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener) {
		// Old pages and dots are dropped first, so each call replaces the banner rather than
		// adding to it. A null urls list leaves it empty.
		mImages.clear();
		mDots.removeAllViews();
		// 4 dp of padding on each side of a dot, converted to pixels; at density 2 that is 8 px.
		int gap = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; urls != null && i < urls.size(); i++) {
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			// listener is called for every url, so it must be non-null whenever urls has entries.
			listener.displayImage(urls.get(i), image);
			mImages.add(image);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(gap, 0, gap, 0);
			mDots.addView(dot);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one fixed ImageView reused from mImages, not a new view, so
				// destroyItem removes it before the pager adds it again.
				container.addView(mImages.get(position));
				return mImages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused
					: R.drawable.dot_normal);
		}
	}
}
