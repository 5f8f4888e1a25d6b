/*
 * Shows one dish's details for the id passed in the launching intent. Init configures the WebView
 * and posts a detail request tagged with action id 156. When onNetSuccess receives that id and the
 * status is OK, it stores the dish and store info, and notifyView fills the banner, name, price,
 * rating and HTML memo. For dishes flagged with specifications it also fills the taste and spec
 * label grids. Of the clickable views, only the image button with id imgBtn_back has an effect: it
 * closes the screen.
 */
package com.zalnevio.app.ui.aty;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.AppLabelAdapter;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodDetailDataData;
import com.zalnevio.app.bean.FoodInfoDetail;
import com.zalnevio.app.bean.StoreInfo;
import com.zalnevio.app.widget.ImageCycleViewTwo;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.net.LazyVolley;

import java.util.ArrayList;

/**
 * <p>菜品详情界面</p>
 */
@InjectLayer(R.layout.activity_caipin_xiangqing)
public class FoodDetailsActivity extends BaseActivity {

    /**
     * Every injected binder in this class sends its clicks to Click(View), which picks the action
     * by view id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    Button btn_back;


    @InjectView
    RatingBar rating_pingfen;

    @InjectView
    TextView tv_name;
    @InjectView
    GridView gv_spec;
    @InjectView
    GridView gv_taste;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    Button btn_price;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    ImageButton imgBtn_back;

    @InjectView
    LinearLayout layout_spec;

    private StoreInfo mStoreInfo;

    @InjectView
    private ImageCycleViewTwo main_container;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    TextView tv_point;
    @InjectView
    WebView web_meno;
    @InjectView
    TextView tv_price;

    String food_id;
    Context mContext;

    /**
     * The banner URL list is reused, so notifyView clears it before refilling; otherwise a second
     * response would append its photos to the old ones.
     */
    ArrayList<String> img_url = new ArrayList<>();
    private FoodInfoDetail mFoodInfo;
    private String spec_id;
    private String str_price;
    /**
     * str_spec and str_taste hold the first entry of each label list as the default choice; they
     * stay null when a list is empty or the dish has no specifications.
     */
    private String str_spec;
    private String str_taste;
    AppLabelAdapter specAdapter;
    AppLabelAdapter tasteAdapter;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    TextView tv_title;

    @Override
    public void Init() {
        super.Init();
        mContext = this;
        // The key "food_id" matches the extra that FoodListActivity.itemDetail puts.
        food_id = getIntent().getStringExtra("food_id");
        // The WebView settings are applied here, before the request is sent, so they are in place
        // when the memo HTML loads.
        initWidget();
        getFoodInfo();

    }
    //banner点击
    private ImageCycleViewTwo.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewTwo.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {


        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            // The same drawable serves as both the loading placeholder and the error image.
            LazyVolley.getInstance().displayImg(imageView, imageURL, R.drawable.banne, R.drawable.banne);


        }
    };

    private void getFoodInfo() {

        RequestParams params = new RequestParams();
        Urls.setAjaxParams(params, "Store", "Cate_DC_GetFoodDetail");

        params.addBodyParameter("food_id", food_id);
        // The action id 156 is what onNetSuccess switches on to recognise this response.
        httpPost("http://203.0.113.10:9090/api", params, 156);

    }

    public void initWidget() {//初始化webWiew的设置
        web_meno.getSettings().setJavaScriptEnabled(false);
        web_meno.getSettings().setSupportZoom(false);
        web_meno.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        web_meno.getSettings().setBuiltInZoomControls(false); // 是否支持缩放
    }

    private void notifyView() {

        // The banner is replaced only when the response has at least one photo; otherwise the
        // images already shown stay.
        if (mFoodInfo.getFood_photo_list() != null && mFoodInfo.getFood_photo_list().size() != 0) {//添加banner
            img_url.clear();
            for (int i = 0; i < mFoodInfo.getFood_photo_list().size(); i++) {
                img_url.add(mFoodInfo.getFood_photo_list().get(i));
            }
            main_container.setImageResources(img_url, mAdCycleViewListener);
        }

        tv_name.setText(mFoodInfo.getTitle());
        tv_price.setText("￥" +mFoodInfo.getPrice());
        // The average point string is parsed to a float for the rating bar, and the same string is
        // shown with the "分" suffix.
        rating_pingfen.setRating(Float.valueOf(mFoodInfo.getAvg_point()));
        tv_point.setText(mFoodInfo.getAvg_point()+"分");
        // The memo is loaded as HTML text with a null base URL, so it is not fetched from any
        // address.
        web_meno.loadDataWithBaseURL(null, mFoodInfo.getMemo(), "text/html", "utf-8", null);//load界面控件的分类描述
        notifySpec();
    }

    //设置label
    public void notifySpec() {
        // Only the value 1 shows the label section; any other value leaves layout_spec with the
        // visibility set by the layout.
        if (mFoodInfo.getIs_specificationscol() == 1) {
            layout_spec.setVisibility(View.VISIBLE);
            tasteAdapter = new AppLabelAdapter(this, mFoodInfo.getTaste());
            specAdapter = new AppLabelAdapter(this, mFoodInfo.getSpecif());
            gv_taste.setAdapter(tasteAdapter);
            gv_spec.setAdapter(specAdapter);
            // The size checks keep get(0) from running on an empty list.
            if (mFoodInfo.getTaste().size() > 0) {
                str_taste = mFoodInfo.getTaste().get(0);
            }
            if (mFoodInfo.getSpecif().size() > 0) {
                str_spec = mFoodInfo.getSpecif().get(0);
            }
        }
    }


    public void Click(View view) {
        switch (view.getId()) {
            case R.id.imgBtn_back:
                killAty();
                break;

        }
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        switch (actionId) {
            case 156:
                FoodDetailDataData dataData = JSON.parseObject(result, FoodDetailDataData.class);
                // A status other than OK leaves the screen unchanged and shows no message.
                if (dataData.getStatus() == FoodDetailDataData.OK) {
                    mFoodInfo = dataData.getData().getFood_cuisine();
                    mStoreInfo = dataData.getData().getStore_info();
                    notifyView();

                }
                break;
        }
    }

}
