/*
 * Binds food items into swipeable SlideView rows that show an image, title, memo and price, with
 * delete and edit buttons. The adapter listens to every row's slide events and remembers the last
 * row slid open. When a different row slides, the remembered row is shrunk, so opening another row
 * closes the previous one. Button taps report code 1 for delete and code 2 for edit, together with
 * the position and the item.
 */
package com.zalnevio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.app.view.SlideView;
import com.zalnevio.xtools.adapter.LazyAdapter;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends LazyAdapter<FoodInfo> implements
        SlideView.OnSlideListener {

    /**
     * The row most recently reported as slid open. It is not cleared when that row closes.
     */
    private SlideView mLastSlideViewWithStatusOn;

    private List<SlideView> slide_list = new ArrayList<SlideView>();

    public ClassAdapter(Context context, List<FoodInfo> dataList) {
        super(context, dataList, R.layout.slide_view);

    }

    public List<SlideView> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideView> slide_list) {
        this.slide_list = slide_list;
    }

    @Override
    public void Convert(final int position, View converView) {
        SlideView swipe = (SlideView) converView;
        // Each item stores the row view it is currently bound to, and the adapter registers itself
        // for that row's slide events.
        getItem(position).setSlide_view(swipe);
        swipe.setOnSlideListener(this);

        // 商品类
        ImageView item_food_img = Get(converView, R.id.item_food_img);

        TextView tv_name = Get(converView, R.id.tv_name);
        TextView tv_content = Get(converView, R.id.tv_content);
        TextView tv_price = Get(converView, R.id.tv_price);

        RelativeLayout delete_button = Get(converView, R.id.delete_button);
        RelativeLayout edit_button = Get(converView, R.id.edit_button);

        // An empty image URL shows the banne drawable directly. Otherwise the same drawable is
        // passed to displayImg for both of its placeholder arguments.
        if (StringUtil.isNotEmpty(getItem(position).getImage_default())) {
            LazyVolley.getInstance().displayImg(item_food_img,
                    getItem(position).getImage_default(), R.drawable.banne,
                    R.drawable.banne);
        } else {
            item_food_img.setImageResource(R.drawable.banne);
        }

        Lazy_Tools.setText(tv_name, getItem(position).getTitle());
        Lazy_Tools.setText(tv_content, getItem(position).getMemo());
        Lazy_Tools.setText(tv_price, getItem(position).getPrice());

        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Code 1 with the row's position and item signals the delete button.
                    mListener.onLazyAdpListener(1, position,
                            getItem(position));
                }
            }
        });

        edit_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 2 with the row's position and item signals the edit button.
                if (mListener != null) {
                    mListener.onLazyAdpListener(2, position,
                            getItem(position));
                }

            }
        });

    }

    @Override
    public void onSlide(View view, int status) {

        // Any slide event from another row shrinks the stored row, including events whose status
        // is not SLIDE_STATUS_ON.
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 滑出状态
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
}
