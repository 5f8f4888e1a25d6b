/*
 * Lists BusinessTime ranges, showing each entry's start and end time in a row inflated from
 * item_time. A tap on a row passes the item and its position to the listener, if one is set.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.BusinessTime;

import java.util.List;

public class BusinessTimeAdapter extends XBaseAdapter<BusinessTime> {

    public BusinessTimeAdapter(Context context, List<BusinessTime> dataList) {
        super(context, dataList);
    }

    @Override
    protected View getConvertView(final int position, View convertView,
                                  ViewGroup parent) {
        // A recycled row is reused as is and only a missing view is inflated, so every bind must
        // overwrite both text fields.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_time, null);
        }

        TextView tv_stime = (TextView) XBaseAdapter.get(convertView,
                R.id.tv_stime);
        TextView tv_etime = (TextView) XBaseAdapter.get(convertView,
                R.id.tv_etime);

        setText(tv_stime, getItem(position).getsTime());
        setText(tv_etime, getItem(position).geteTime());

        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onItemClick(getItem(position), position);
                }

            }
        });
        return convertView;
    }

}
