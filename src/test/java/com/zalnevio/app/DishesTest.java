package com.zalnevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.ui.aty.AddFoodActivity;
import com.zalnevio.app.ui.aty.CateSortActivity;
import com.zalnevio.app.ui.aty.FoodDetailsActivity;
import com.zalnevio.app.ui.aty.FoodListActivity;
import com.zalnevio.app.ui.aty.FoodSortActivity;
import com.zalnevio.app.ui.aty.ResetDishesActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so whole lists are laid out. */
@Config(qualifiers = "w400dp-h1600dp")
public class DishesTest extends AppTest {

	static View row(ListView lv, int pos) {
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	static List<String> names(ListView lv, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++)
			l.add(((TextView) lv.getChildAt(i).findViewById(id)).getText().toString());
		return l;
	}

	static void tap(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sends a touch of the given action at (x, y) of v. */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	JSONObject row(String key, String field, String id) {
		for (JSONObject o : server.state().getJSONArray(key).toJavaList(JSONObject.class))
			if (id.equals(o.getString(field)))
				return o;
		return null;
	}

	/** The next started screen, checked to be cls. */
	Intent next(Class<?> cls) {
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Chooses an entry of the latest dialog, e.g. a LazySheetDialog's. */
	void choose(String text) {
		click(dialog().getWindow().getDecorView(), text);
	}

	FoodListActivity foodList() {
		loginMerchant();
		FoodListActivity a = start(FoodListActivity.class);
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_left)).getCount() > 0);
		return a;
	}

	@Test
	public void foodListShowsCategoriesAndActsOnEachDish() {
		FoodListActivity a = foodList();
		ListView left = (ListView) a.findViewById(R.id.lv_left), content = (ListView) a.findViewById(R.id.lv_content);
		assertEquals(Arrays.asList("招牌菜", "主食", "饮品"), names(left, R.id.left_list_item));
		assertEquals("招牌菜", text(a, R.id.textItem));
		assertEquals(Arrays.asList("宫保鸡丁", "鱼香肉丝", "红烧排骨", "麻婆豆腐"), names(content, R.id.tv_name));
		assertTrue(byText(row(content, 3), "起售") != null && byText(row(content, 3), "停售") == null);
		tap(left, 1);
		assertEquals("主食", text(a, R.id.textItem));
		assertEquals(Arrays.asList("米饭", "扬州炒饭", "牛肉面"), names(content, R.id.tv_name));
		assertEquals("￥15.00", ((TextView) row(content, 1).findViewById(R.id.tv_price)).getText().toString());
		click(row(content, 0), "停售");
		waitFor(() -> row("foods", "food_id", "405").getIntValue("is_shelves") == 1 && byText(row(content, 0), "起售") != null);
		click(row(content, 0), "起售");
		waitFor(() -> row("foods", "food_id", "405").getIntValue("is_shelves") == 0 && byText(row(content, 0), "停售") != null);
		click(row(content, 1), "编辑");
		Intent i = next(ResetDishesActivity.class);
		assertEquals("406", ((FoodInfo) i.getSerializableExtra("foodinfo")).getFood_id());
		assertEquals("302", i.getStringExtra("category_id"));
		click(row(content, 1), "详情");
		assertEquals("406", next(FoodDetailsActivity.class).getStringExtra("food_id"));
		click(row(content, 2), "删除");
		waitFor(() -> content.getCount() == 2);
		assertEquals("删除成功", tip());
		assertNull(row("foods", "food_id", "407"));
		assertEquals("主食", text(a, R.id.textItem));
	}

	@Test
	public void foodListAddsSortsEditsAndDeletesCategories() {
		FoodListActivity a = foodList();
		ListView left = (ListView) a.findViewById(R.id.lv_left);
		a.findViewById(R.id.tv_add).performClick();
		choose("添加菜品");
		assertTrue(byText(dialog().getWindow().getDecorView(), "请选择分类") != null);
		assertNull(started());
		a.findViewById(R.id.tv_add).performClick();
		choose("添加分类");
		((EditText) dialog().findViewById(R.id.edt_input)).setText("小吃");
		choose("确定");
		waitFor(() -> left.getCount() == 4);
		String id = server.state().getJSONArray("categories").getJSONObject(3).getString("category_id");
		assertEquals("小吃", row("categories", "category_id", id).getString("title"));
		tap(left, 3);
		assertEquals("小吃", text(a, R.id.textItem));
		a.findViewById(R.id.tv_add).performClick();
		choose("添加菜品");
		assertEquals(id, next(AddFoodActivity.class).getStringExtra("category_id"));
		a.findViewById(R.id.tv_sort).performClick();
		choose("分类排序");
		next(CateSortActivity.class);
		a.findViewById(R.id.tv_sort).performClick();
		choose("菜品排序");
		next(FoodSortActivity.class);
		a.findViewById(R.id.tv_edit).performClick();
		((EditText) dialog().findViewById(R.id.edt_input)).setText("夜宵");
		choose("确定");
		waitFor(() -> "夜宵".equals(text(a, R.id.textItem)));
		assertEquals("夜宵", row("categories", "category_id", id).getString("title"));
		a.findViewById(R.id.tv_del).performClick();
		assertTrue(byText(dialog().getWindow().getDecorView(), "确认删除该分类") != null);
		choose("删除");
		waitFor(() -> left.getCount() == 3);
		assertEquals("删除成功", tip());
		assertNull(row("categories", "category_id", id));
		assertEquals("招牌菜", text(a, R.id.textItem));
	}
}
