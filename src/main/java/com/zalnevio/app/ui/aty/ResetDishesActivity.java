/*
 * Edits an existing dish. It fills the screen from a FoodInfo passed in the intent and lets the
 * merchant change the name, price and box fee through three child screens, edit spec and taste
 * rows in place, pick a new picture and flip two toggles, then posts everything in one edit
 * request. Child screens return through onActivityResult with request codes 105 to 107, and those
 * results only rewrite the shown text views, which the save handler later reads back. A picked
 * picture is uploaded at once and its returned path is kept in img_url. Spec and taste rows exist
 * only as child views of two containers and are turned into strings when saving.
 */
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.bean.Specif;
import com.zalnevio.app.bean.UploadImgResponse;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.app.widget.HeadImageHelper;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.net.LazyVolley;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 修改菜品
 */
@InjectLayer(R.layout.aty_resetfood)
public class ResetDishesActivity extends BaseActivity implements
		HeadImageHelper.OnResultBitmap, OnCheckedChangeListener {

	@InjectView
	LinearLayout items_spec;
	@InjectView
	LinearLayout items_taste;

	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout add_spec;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout add_taste;

	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	ImageView iv_pic;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout rel_dishes;
	@InjectView
	TextView tv_name;
	@InjectView
	TextView tv_content;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout rel_price;
	@InjectView
	TextView tv_price;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = OnClick.class))
	RelativeLayout rel_pack_price;
	@InjectView
	TextView tv_pack_price;
	FoodInfo FoodInfo;
	Bitmap bitmap;
	String img_url;
	String category_id;
	@InjectView
	ToggleButton btn_setting_togMessage;
	@InjectView
	ToggleButton btn_setting_togShangJia;
	String food_id;

	private List<Specif> mSpecifList;
	/**
	 * Rebuilt from the row views by getSpecData at each save; an empty string means no row had a
	 * name.
	 */
	String spec_data = "";
	String taste_data = "";
	/**
	 * Set to 1 when the featured toggle is checked and 0 otherwise; sent as is_feature.
	 */
	private int isCheackd = 0;
	/**
	 * Sent as is_shelves; set to 0 when the toggle is checked and 1 when it is unchecked, the same
	 * mapping initdata reads from getIs_shelves.
	 */
	private int isShangjia = 0;

	@Override
	public void Init() {
		super.Init();
		FoodInfo = (FoodInfo) getIntent().getSerializableExtra("foodinfo");
		mSpecifList = FoodInfo.getSpecif();
		category_id = getIntent().getStringExtra("category_id");
		setTLayLeft(R.drawable.fanhui);
		setTLayRight("保存");
		// Listeners are attached before initdata, so any toggle state that initdata changes
		// through setChecked also reaches isCheackd and isShangjia via onCheckedChanged.
		btn_setting_togMessage.setOnCheckedChangeListener(this);
		btn_setting_togShangJia.setOnCheckedChangeListener(this);
		headImagePopupHelper = new HeadImageHelper(this);
		headImagePopupHelper.setOnResultBitmap(this);
		initdata();
	}

	private void initdata() {
		if (FoodInfo == null)
			return;
		if (StringUtil.isNotEmpty(FoodInfo.getImage_default())) {
			LazyVolley.getInstance().displayImg(iv_pic,
					FoodInfo.getImage_default(), R.drawable.banne,
					R.drawable.banne);
		}
		food_id = FoodInfo.getFood_id();
		setTLayTitle(FoodInfo.getTitle());
		Lazy_Tools.setText(tv_name, FoodInfo.getTitle());
		Lazy_Tools.setText(tv_content, FoodInfo.getMemo());
		Lazy_Tools.setText(tv_price, FoodInfo.getPrice());
		Lazy_Tools.setText(tv_pack_price, FoodInfo.getBox_fee());
		if (FoodInfo.getIs_feature() == 1) {
			btn_setting_togMessage.setChecked(true);
		} else {
			btn_setting_togMessage.setChecked(false);
		}
		if (FoodInfo.getIs_shelves() == 0) {
			btn_setting_togShangJia.setChecked(true);
		} else {
			btn_setting_togShangJia.setChecked(false);
		}
		// Each existing spec and taste becomes an editable row, and from then on the rows, not the
		// FoodInfo lists, are what gets saved.
		addSpecView(FoodInfo.getSpecif());
		addTasteView(FoodInfo.getTaste());

	}

	private void resetDishes(String memo, String title, String price,
			String pack_price) {
		// Both strings are rebuilt from the current rows before the parameters are built, so rows
		// added or deleted since the screen opened are included or left out.
		getSpecData();// 获取新规格数据
		getTasteData();

		RequestParams parem = new RequestParams();
		// image_default is sent only once an upload reply has set img_url; if save is pressed
		// before that reply arrives, no picture path goes out.
		if (StringUtil.isNotEmpty(img_url)) {
			parem.addBodyParameter("image_default", img_url);
		}
		parem.addBodyParameter("memo", memo);
		parem.addBodyParameter("body", "");
		parem.addBodyParameter("food_id", food_id);
		parem.addBodyParameter("is_feature", isCheackd + "");
		parem.addBodyParameter("is_shelves", isShangjia + "");
		parem.addBodyParameter("category_id", category_id);
		parem.addBodyParameter("title", title);
		parem.addBodyParameter("price", price);
		parem.addBodyParameter("box_fee", pack_price);
		// is_specif is 1 when either string is non-empty, and then both are sent, one possibly
		// empty; for example, no specs and the taste "Spicy" still send is_specif 1 with an empty
		// specif.
		if (!"".equals(spec_data) && spec_data != null
				|| !"".equals(taste_data) && taste_data != null) {
			parem.addBodyParameter("is_specif", "1");
			parem.addBodyParameter("specif", spec_data);
			parem.addBodyParameter("taste", taste_data);
		} else {
			parem.addBodyParameter("is_specif", "0");
		}
		Urls.setAjaxParams(parem, "Store", "Cate_WM_EditFoodT");
		// Request id 138 routes the reply to the branch of callBackSwitch that closes this screen
		// with RESULT_OK.
		httpPost("http://203.0.113.10:9090/api", parem, 138);
	}

	private void uploadImg(File f) {
		RequestParams parem = new RequestParams();
		parem.addBodyParameter("userid", AppData.getInstance(this).getUser()
				.getUserid());// 商家
		parem.addBodyParameter("file", f);
		Urls.setAjaxParams(parem, "Store", "Cate_UploadPhoto");
		// Request id 140 routes the reply to the branch that stores the uploaded file path in
		// img_url.
		httpPost("http://203.0.113.10:9090/api", parem, 140);
	}

	@Override
	protected void callBackSwitch(String jo, String msg, int requestid) {
		super.callBackSwitch(jo, msg, requestid);
		switch (requestid) {
		case 138:
			showLong("修改成功");
			setResult(RESULT_OK);
			killAty();
			break;
		case 140:
			// Only the path is kept here, because setBitmap already put the new picture into the
			// preview.
			UploadImgResponse uploadImgResponse = Lazy_Json.getObject(jo,
					UploadImgResponse.class);
			img_url = uploadImgResponse.getFilepath();
			break;

		default:
			break;
		}
	}

	HeadImageHelper headImagePopupHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the picture helper first, and codes 105 to 107 are then handled
		// only for RESULT_OK, so a cancelled child screen leaves the shown values as they were.
		headImagePopupHelper.OnActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			// These codes match the ones Click passes to startActivityForResult for the name,
			// price and box fee screens.
			case 105:
				String name = data.getStringExtra("name");
				String content = data.getStringExtra("content");
				Lazy_Tools.setText(tv_name, name);
				Lazy_Tools.setText(tv_content, content);
				break;
			case 106:
				String price = data.getStringExtra("price");
				Lazy_Tools.setText(tv_price, price);
				break;
			case 107:
				String boxprice = data.getStringExtra("boxprice");
				Lazy_Tools.setText(tv_pack_price, boxprice);
				break;

			default:
				break;
			}
	}

	public void addSpecView(List<Specif> specif_list) {
		for (int i = 0; i < specif_list.size(); i++) {
			View item_spec = View.inflate(this, R.layout.view_item_spec, null);
			View tv_del = item_spec.findViewById(R.id.tv_del);
			EditText et_spec_name = (EditText) item_spec
					.findViewById(R.id.et_spec_name);
			EditText et_spec_price = (EditText) item_spec
					.findViewById(R.id.et_spec_price);
			// 填入已有规格数据
			et_spec_name.setText(specif_list.get(i).getSpecif());
			et_spec_price.setText(specif_list.get(i).getPrice());

			tv_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete view's parent is taken as the row root, so removing it drops the
					// whole row and getSpecData no longer finds it.
					View view = (View) v.getParent();
					items_spec.removeView(view);
				}
			});
			items_spec.addView(item_spec);
		}

	}

	public void addTasteView(List<String> taste_list) {
		for (int i = 0; i < taste_list.size(); i++) {
			View item_taste = View
					.inflate(this, R.layout.view_item_taste, null);
			View tv_del = item_taste.findViewById(R.id.tv_del);
			EditText et_taste_name = (EditText) item_taste
					.findViewById(R.id.et_taste_name);

			// 填入已有口味数据
			et_taste_name.setText(taste_list.get(i));

			tv_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = (View) v.getParent();
					items_taste.removeView(view);
				}
			});
			items_taste.addView(item_taste);
		}

	}

	/**
	 * Builds name:price:index entries joined by commas and skips rows with an empty name; the
	 * index is the row's position, skipped rows included. Rows Large/12, an empty row, then
	 * Small/8 give "Large:12:0,Small:8:2".
	 */
	public void getSpecData() {
		spec_data = "";
		for (int i = 0; i < items_spec.getChildCount(); i++) {
			View view = items_spec.getChildAt(i);
			EditText et_spec_name = (EditText) view
					.findViewById(R.id.et_spec_name);
			EditText et_spec_price = (EditText) view
					.findViewById(R.id.et_spec_price);
			// 判断是否有内容
			if (TextUtils.isEmpty(et_spec_name.getText())) {
				continue;
			}
			if (spec_data.length() > 0) {
				spec_data = spec_data + ",";
			}
			spec_data = spec_data + et_spec_name.getText() + ":"
					+ et_spec_price.getText() + ":" + (i + "");
		}
	}

	/**
	 * Joins the non-empty taste names with commas in row order; rows Spicy, an empty row, then
	 * Mild give "Spicy,Mild".
	 */
	public void getTasteData() {
		taste_data = "";
		for (int i = 0; i < items_taste.getChildCount(); i++) {
			View view = items_taste.getChildAt(i);
			EditText et_taste_name = (EditText) view
					.findViewById(R.id.et_taste_name);
			// 判断是否有内容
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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_pic:
			headImagePopupHelper.setHeadView(iv_pic);
			headImagePopupHelper.showSelectView();
			break;
		// Adds an empty spec row whose delete handler works like the one on preloaded rows.
		case R.id.add_spec:
			final View item_spec = View.inflate(this, R.layout.view_item_spec,
					null);
			View tv_del = item_spec.findViewById(R.id.tv_del);
			tv_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = (View) v.getParent();
					items_spec.removeView(view);
				}
			});

			items_spec.addView(item_spec);
			break;
		case R.id.add_taste:
			final View item_taste = View.inflate(this,
					R.layout.view_item_taste, null);
			View tv_del2 = item_taste.findViewById(R.id.tv_del);
			tv_del2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = (View) v.getParent();
					items_taste.removeView(view);
				}
			});
			items_taste.addView(item_taste);
			break;
		case R.id.rel_dishes:
			intent = new Intent(ResetDishesActivity.this, ResetDishesName.class);
			// Each child screen receives the FoodInfo from the intent, not the values edited here,
			// so it prefills with what the dish had when this screen opened.
			intent.putExtra("foodinfo", FoodInfo);
			startActivityForResult(intent, 105);
			break;
		case R.id.rel_price:
			intent = new Intent(ResetDishesActivity.this,
					ResetPriceActivity.class);
			intent.putExtra("foodinfo", FoodInfo);
			startActivityForResult(intent, 106);
			break;
		case R.id.rel_pack_price:
			intent = new Intent(ResetDishesActivity.this, ResetPackActivity.class);
			intent.putExtra("foodinfo", FoodInfo);
			startActivityForResult(intent, 107);
			break;
		}
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		// Back also returns RESULT_OK to the caller, without sending an edit request.
		setResult(RESULT_OK);
		killAty();
	}

	@Override
	protected void OnTitleRightClick() {
		super.OnTitleRightClick();
		// Values are read back from the text views that the child screens updated. An empty
		// description becomes "", an empty price or box fee becomes "0", and the name is sent as
		// it is.
		String name = tv_name.getText().toString().trim();
		String content = tv_content.getText().toString().trim();
		String price = tv_price.getText().toString().trim();
		String pack_price = tv_pack_price.getText().toString().trim();
		if (StringUtil.isEmpty(content)) {
			content = "";
		}
		if (StringUtil.isEmpty(price)) {
			price = "0";
		}
		if (StringUtil.isEmpty(pack_price)) {
			pack_price = "0";
		}
		resetDishes(content, name, price, pack_price);
	}

	/**
	 * Writes into the app's cache directory. mkdir creates only the last level, and a result of
	 * false is ignored.
	 */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		String path = getCacheDir() + "/revoeye/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// JPEG at quality 80. The stream is closed even if compress or flush throws.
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
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
		try {
			// With a fixed file name, each new pick overwrites the previously cached image before
			// it is uploaded.
			File f = saveFile(bitmap, "aaa.jpg");
			uploadImg(f);
		} catch (IOException e) {
			e.printStackTrace();
			showShort("图片保存失败");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_setting_togMessage:
			if (isChecked) {
				isCheackd = 1;
			} else {
				isCheackd = 0;
			}
			break;
		case R.id.btn_setting_togShangJia:
			if (isChecked) {
				isShangjia = 0;
			} else {
				isShangjia = 1;
			}
			break;

		default:
			break;
		}
	}

}
