/*
 * Edits a dish's price with the same flow as the box fee screen: prefill from the FoodInfo extra,
 * reject an empty value with a prompt, and otherwise return the trimmed text as the "price" extra
 * with RESULT_OK, which ResetDishesActivity reads under request code 106.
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

@InjectLayer(R.layout.aty_reset_price)
public class ResetPriceActivity extends BaseActivity {
	/**
	 * Holds the price text; it is prefilled from foodinfo and read back on save.
	 */
	@InjectView
	EditText et_phone;
	FoodInfo foodinfo;

	@Override
	public void Init() {
		super.Init();
		foodinfo = (FoodInfo) getIntent().getSerializableExtra("foodinfo");
		setTLayTitle("菜品价格");
		setTLayLeft(R.drawable.fanhui);
		setTLayRight("保存");
		initdata();
	}

	private void initdata() {
		if (foodinfo != null) {
			Lazy_Tools.setText(et_phone, foodinfo.getPrice());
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
		String price = et_phone.getText().toString().trim();
		// Because an empty price keeps this screen open, ResetDishesActivity's "0" fallback
		// applies only when the dish itself had no price.
		if (StringUtil.isEmpty(price)) {
			showShort("价格为空");
		} else {
			Intent intent = new Intent();
			intent.putExtra("price", price);
			setResult(RESULT_OK, intent);
			killAty();
		}
	}

}
