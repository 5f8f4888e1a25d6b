/*
 * Edits a dish's name and description for ResetDishesActivity. Both fields are prefilled from the
 * FoodInfo in the intent, and saving returns them as the "name" and "content" extras with
 * RESULT_OK. A blank name keeps the screen open with a prompt, while a blank description is
 * returned as an empty string. Back closes without setting a result, so the caller keeps the
 * values it shows.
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

@InjectLayer(R.layout.aty_updatadishesname)
public class ResetDishesName extends BaseActivity {

	@InjectView
	EditText et_name, et_content;
	FoodInfo foodinfo;

	@Override
	public void Init() {
		super.Init();
		// Without this extra foodinfo stays null, and initdata then leaves both fields as they
		// are.
		foodinfo = (FoodInfo) getIntent().getSerializableExtra("foodinfo");
		setTLayTitle("菜品名称及简介");
		setTLayLeft(R.drawable.fanhui);
		setTLayRight("保存");
		initdata();
	}

	private void initdata() {
		if (foodinfo == null) {
			return;
		}
		Lazy_Tools.setText(et_name, foodinfo.getTitle());
		Lazy_Tools.setText(et_content, foodinfo.getMemo());
	}

	@Override
	protected void OnTitleLeftClick() {
		super.OnTitleLeftClick();
		killAty();
	}

	@Override
	protected void OnTitleRightClick() {
		super.OnTitleRightClick();
		// Both values are trimmed before the check and before being returned.
		String name = et_name.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			showShort("请填写菜品名称");
		} else {
			if (StringUtil.isEmpty(content)) {
				content = "";
			}
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			killAty();
		}

	}

}
