package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.UploadImgResponse;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.app.widget.HeadImageHelper;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 添加菜品: the new-dish form of ResetDishesActivity for the category in the "category_id" extra.
 */
@InjectLayer(R.layout.aty_adddishes)
public class AddFoodActivity extends BaseActivity implements
		HeadImageHelper.OnResultBitmap, OnCheckedChangeListener {

	@InjectView
	LinearLayout items_spec, items_taste;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout add_spec, add_taste;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	ImageView iv_pic;
	@InjectView
	EditText et_name, et_content, et_price, et_pack_price;
	@InjectView
	ToggleButton btn_setting_togMessage, btn_setting_togShangJia;

	HeadImageHelper headImagePopupHelper;
	String category_id;
	String img_url;
	String spec_data = "";
	String taste_data = "";
	private int isCheackd = 0;
	private int isShangjia = 0;

	@Override
	public void Init() {
		super.Init();
		category_id = getIntent().getStringExtra("category_id");
		setTLayLeft(R.drawable.fanhui);
		setTLayTitle("添加菜品");
		setTLayRight("保存");
		btn_setting_togMessage.setOnCheckedChangeListener(this);
		btn_setting_togShangJia.setOnCheckedChangeListener(this);
		// A new dish is on sale unless the merchant turns it off (checked = is_shelves 0).
		btn_setting_togShangJia.setChecked(true);
		headImagePopupHelper = new HeadImageHelper(this);
		headImagePopupHelper.setOnResultBitmap(this);
	}

	private void addFood(String title, String memo, String price, String box_fee) {
		getSpecData();
		getTasteData();
		RequestParams parem = new RequestParams();
		if (StringUtil.isNotEmpty(img_url)) {
			parem.addBodyParameter("image_default", img_url);
		}
		parem.addBodyParameter("category_id", category_id);
		parem.addBodyParameter("title", title);
		parem.addBodyParameter("memo", memo);
		parem.addBodyParameter("body", "");
		parem.addBodyParameter("price", price);
		parem.addBodyParameter("box_fee", box_fee);
		parem.addBodyParameter("is_feature", isCheackd + "");
		parem.addBodyParameter("is_shelves", isShangjia + "");
		if (spec_data.length() > 0 || taste_data.length() > 0) {
			parem.addBodyParameter("is_specif", "1");
			parem.addBodyParameter("specif", spec_data);
			parem.addBodyParameter("taste", taste_data);
		} else {
			parem.addBodyParameter("is_specif", "0");
		}
		Urls.setAjaxParams(parem, "Store", "Cate_WM_AddFoodT");
		showLoading();
		httpPost("http://203.0.113.10:9090/api", parem, 139);
	}

	private void uploadImg(File f) {
		RequestParams parem = new RequestParams();
		parem.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
		parem.addBodyParameter("file", f);
		Urls.setAjaxParams(parem, "Store", "Cate_UploadPhoto");
		httpPost("http://203.0.113.10:9090/api", parem, 140);
	}

	@Override
	protected void callBackSwitch(String data, String msg, int actionId) {
		super.callBackSwitch(data, msg, actionId);
		switch (actionId) {
		case 139:
			showShort("添加成功");
			setResult(RESULT_OK);
			killAty();
			break;
		case 140:
			img_url = Lazy_Json.getObject(data, UploadImgResponse.class).getFilepath();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		headImagePopupHelper.OnActivityResult(requestCode, resultCode, data);
	}

	/** Adds an empty row of the given layout to the box; its tv_del removes it again. */
	private void addRow(final LinearLayout box, int layoutId) {
		View item = View.inflate(this, layoutId, null);
		item.findViewById(R.id.tv_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				box.removeView((View) v.getParent());
			}
		});
		box.addView(item);
	}

	/** Rows with a name as name:price:index, joined by commas (as ResetDishesActivity). */
	public void getSpecData() {
		spec_data = "";
		for (int i = 0; i < items_spec.getChildCount(); i++) {
			View view = items_spec.getChildAt(i);
			EditText et_spec_name = (EditText) view.findViewById(R.id.et_spec_name);
			EditText et_spec_price = (EditText) view.findViewById(R.id.et_spec_price);
			if (TextUtils.isEmpty(et_spec_name.getText())) {
				continue;
			}
			if (spec_data.length() > 0) {
				spec_data = spec_data + ",";
			}
			spec_data = spec_data + et_spec_name.getText() + ":"
					+ et_spec_price.getText() + ":" + i;
		}
	}

	/** Non-empty taste names joined by commas. */
	public void getTasteData() {
		taste_data = "";
		for (int i = 0; i < items_taste.getChildCount(); i++) {
			EditText et_taste_name = (EditText) items_taste.getChildAt(i)
					.findViewById(R.id.et_taste_name);
			if (TextUtils.isEmpty(et_taste_name.getText())) {
				continue;
			}
			if (taste_data.length() > 0) {
				taste_data = taste_data + ",";
			}
			taste_data = taste_data + et_taste_name.getText();
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			headImagePopupHelper.setHeadView(iv_pic);
			headImagePopupHelper.showSelectView();
			break;
		case R.id.add_spec:
			addRow(items_spec, R.layout.view_item_spec);
			break;
		case R.id.add_taste:
			addRow(items_taste, R.layout.view_item_taste);
			break;
		}
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

	@Override
	protected void OnTitleRightClick() {
		super.OnTitleRightClick();
		String name = et_name.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		String price = et_price.getText().toString().trim();
		String pack_price = et_pack_price.getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			showShort("请填写菜品名称");
		} else if (StringUtil.isEmpty(price)) {
			showShort("请填写菜品价格");
		} else {
			addFood(name, content, price, StringUtil.isEmpty(pack_price) ? "0" : pack_price);
		}
	}

	/** Saves the picked image as a JPEG in the app's cache directory for the upload. */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		File myCaptureFile = new File(getCacheDir(), fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return myCaptureFile;
	}

	@Override
	public void setBitmap(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
		try {
			uploadImg(saveFile(bitmap, "food.jpg"));
		} catch (IOException e) {
			showShort("图片保存失败");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_setting_togMessage:
			isCheackd = isChecked ? 1 : 0;
			break;
		case R.id.btn_setting_togShangJia:
			// Inverse mapping as in ResetDishesActivity: checked means is_shelves 0 (on sale).
			isShangjia = isChecked ? 0 : 1;
			break;
		default:
			break;
		}
	}
}
