package com.zalnevio.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Sectioned adapter: each section is one header row followed by its items. Subclasses give the
 * sections; this class maps flat list positions to headers and items.
 */
public abstract class XPinBaseAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Each section adds a header row plus its items, so an empty section still shows its
			// header. Sections of 2 and 0 items give 4 rows.
			count += 1 + getCountForSection(i);
		}
		return count;
	}

	/** The item at a flat position, null for a header. */
	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		int index = getPositionInSectionForPosition(position);
		return index < 0 ? null : getItem(section, index);
	}

	@Override
	public long getItemId(int position) {
		int section = getSectionForPosition(position);
		int index = getPositionInSectionForPosition(position);
		// Headers get ids -1, -2, and so on by section, which stay apart from item ids that are
		// not negative.
		return index < 0 ? -1 - section : getItemId(section, index);
	}

	@Override
	public int getViewTypeCount() {
		// Headers and items are recycled separately, as TYPE_HEADER and TYPE_ITEM.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int index = getPositionInSectionForPosition(position);
		return index < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, index, convertView, parent);
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/** The section holding a flat position (its header or one of its items). */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The sections are walked on every call, so each lookup grows with the number of
			// sections.
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				return i;
			}
			start = end;
		}
		// Positions past the last row throw.
		throw new IndexOutOfBoundsException("position " + position);
	}

	/** The index inside its section of a flat position; -1 for the section's header. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + 1 + getCountForSection(i);
			if (position < end) {
				// The header sits at start, so it gets -1 and items count from 0. With sections of
				// 2 and 3 items, flat position 4 is the first item of section 1, which starts at
				// 3.
				return position - start - 1;
			}
			start = end;
		}
		throw new IndexOutOfBoundsException("position " + position);
	}
}
