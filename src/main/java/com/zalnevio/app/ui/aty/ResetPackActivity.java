/*
 * Edits a dish's box fee. The field is prefilled from the FoodInfo in the intent when one is
 * present, and saving returns the trimmed text as the "boxprice" extra with RESULT_OK, which
 * ResetDishesActivity shows under request code 107. Back closes without a result.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.widget.EditText;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.utils.StringUtil;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.util.Lazy_Tools;

@InjectLayer(R.layout.aty_setting_packprice)
public class ResetPackActivity extends BaseActivity {

	@InjectView
	EditText et_price;
	FoodInfo foodinfo;

	@Override
	public void Init() {
		super.Init();
		foodinfo = (FoodInfo) getIntent().getSerializableExtra("foodinfo");
		setTLayTitle("打包费");
		setTLayLeft(R.drawable.fanhui);
		setTLayRight("保存");
		initdata();
	}

	private void initdata() {
		if (foodinfo != null) {
			Lazy_Tools.setText(et_price, foodinfo.getBox_fee());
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
		// The text is not parsed as a number here; whatever was typed goes back as a string.
		String price = et_price.getText().toString().trim();
		// An empty fee is rejected here, so ResetDishesActivity's "0" fallback applies only to a
		// dish that has no fee.
		if (StringUtil.isEmpty(price)) {
			showShort("请填写打包费用");
		} else {
			Intent intent = new Intent();
			intent.putExtra("boxprice", price);
			setResult(RESULT_OK, intent);
			killAty();
		}

	}

}
