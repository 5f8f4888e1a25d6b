/*
 * Robolectric tests of the dish and category screens, run against the StubServer seed. Most tests
 * log in the seeded merchant, drive a screen through clicks, list taps, dialog entries and
 * synthesized touch gestures, wait for the server's replies, then check both the screen and the
 * server's JSON state in its foods and categories arrays. A started intent is asserted, then often
 * replayed: the target activity is started with that intent, and its result is handed back to the
 * caller through receiveResult. The tall qualifier lets every list lay out all its rows, so rows
 * can be addressed by adapter position. Two adapter tests call getView directly, with no server
 * traffic.
 */
package com.zalnevio.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.ClassAdapter;
import com.zalnevio.app.adapter.FoodListAdapter;
import com.zalnevio.app.bean.FoodCategory;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.bean.FoodListInfo;
import com.zalnevio.app.ui.aty.*;
import com.zalnevio.xtools.util.Lazy_Json;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Dishes and categories. A tall screen, so whole lists are laid out. */
@Config(qualifiers = "w400dp-h1600dp")
public class DishesTest extends AppTest {

	/**
	 * Idles the looper so pending adapter and layout updates land, then turns an adapter position
	 * into a child index. For example, with first visible position 2, pos 3 gives child 1. A
	 * position that is not laid out gives null.
	 */
	static View row(ListView lv, int pos) {
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/**
	 * Reads only laid-out children, so it lists a whole adapter only because the tall screen fits
	 * every row. A child without the id throws NullPointerException.
	 */
	static List<String> names(ListView lv, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++)
			l.add(((TextView) lv.getChildAt(i).findViewById(id)).getText().toString());
		return l;
	}

	static void tap(ListView lv, int pos) {
		// pos is passed as both the clicked position and the row id.
		lv.performItemClick(row(lv, pos), pos, pos);
	}

	/** A finger put down at (x0, y0) on v, moved to (x1, y1) and lifted. */
	static void swipe(View v, float x0, float y0, float x1, float y1) {
		// Four events: down at the start, a move to the midpoint, a move to the end, and up at the
		// end. The midpoint move gives gesture detectors an intermediate move. For example, (350,
		// y) to (50, y) passes (200, y). After each event the looper is idled, so handlers posted
		// by the gesture run before the next event.
		float[][] pts = { { x0, y0 }, { (x0 + x1) / 2, (y0 + y1) / 2 }, { x1, y1 }, { x1, y1 } };
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, acts[i], pts[i][0], pts[i][1], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Drags row from by its drag_handle onto row to. */
	static void drag(ListView lv, int from, int to) {
		// The handle's drawing rect is converted from handle coordinates into list coordinates, so
		// the gesture starts on the handle's centre. It then moves straight up or down to the
		// vertical centre of the target row.
		View h = row(lv, from).findViewById(R.id.drag_handle), t = row(lv, to);
		Rect r = new Rect();
		h.getDrawingRect(r);
		lv.offsetDescendantRectToMyCoords(h, r);
		swipe(lv, r.centerX(), r.centerY(), r.centerX(), t.getTop() + t.getHeight() / 2f);
	}

	static String pick(JSONObject o, String... keys) {
		// fastjson's JSONObject(true) keeps keys in insertion order, so the output follows the
		// argument order and compares stably. Double quotes become single quotes so the expected
		// literals need no escaping.
		JSONObject r = new JSONObject(true);
		for (String k : keys)
			r.put(k, o.get(k));
		return r.toJSONString().replace('"', '\'');
	}

	/** The stand-in's food or category row with that id, or null. */
	JSONObject row(String key, String id) {
		// Matches on food_id for "foods" and on category_id for any other key, returning the first
		// match. Reading the live state lets a wait condition see changes as the server applies
		// them.
		for (JSONObject o : server.state().getJSONArray(key).toJavaList(JSONObject.class))
			if (id.equals(o.getString(key.equals("foods") ? "food_id" : "category_id")))
				return o;
		return null;
	}

	Intent next(Class<?> cls) {
		// If nothing was started, getComponent is called on null and throws NullPointerException,
		// not an assertion error.
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Clicks the entry text of the latest dialog, after typing input into its edit box if given. */
	void choose(String text, String... input) {
		// Only the first extra argument is typed; anything after it is ignored.
		if (input.length > 0)
			set(dialog().getWindow().getDecorView(), R.id.edt_input, input[0]);
		click(dialog().getWindow().getDecorView(), text);
	}

	FoodListActivity foodList() {
		loginMerchant();
		FoodListActivity a = start(FoodListActivity.class);
		// A non-empty category list shows that the server's list reply has been applied.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_left)).getCount() > 0);
		return a;
	}

	/** Picks a photo through HeadImageHelper (gallery, then crop) and waits for its upload. */
	void pickPhoto(Activity a) {
		// Tapping the image and then the photo option makes the screen fire ACTION_GET_CONTENT.
		// The test answers it with a content Uri, then answers the next started intent with a
		// 200x200 bitmap in the "data" extra. The private field img_url, read by reflection, is
		// non-null once the upload reply arrives, and it must point into the server's /uploads/
		// path.
		a.findViewById(R.id.iv_pic).performClick();
		a.findViewById(R.id.btn_popup_addimage_photo).performClick();
		Intent pick = started();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		shadowOf(a).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		waitFor(() -> getField(a, "img_url") != null);
		assertTrue(getField(a, "img_url").toString().startsWith("http://127.0.0.1:" + server.port() + "/uploads/"));
	}

	/** Adds a spec row (name, price) or a taste row (name). */
	static void addRow(Activity a, String... t) {
		// Two or more strings add a spec row (name, price); one string adds a taste row (name).
		// The new row is taken to be the last child of its container, and strings after the second
		// are ignored.
		a.findViewById(t.length > 1 ? R.id.add_spec : R.id.add_taste).performClick();
		LinearLayout box = (LinearLayout) a.findViewById(t.length > 1 ? R.id.items_spec : R.id.items_taste);
		View r = box.getChildAt(box.getChildCount() - 1);
		set(r, t.length > 1 ? R.id.et_spec_name : R.id.et_taste_name, t[0]);
		if (t.length > 1)
			set(r, R.id.et_spec_price, t[1]);
	}

	/**
	 * i is the current child index, so it counts only the rows left after earlier removals.
	 */
	static void removeRow(Activity a, int box, int i) {
		((LinearLayout) a.findViewById(box)).getChildAt(i).findViewById(R.id.tv_del).performClick();
	}

	@Test
	public void foodListShowsCategoriesAndActsOnEachDish() {
		FoodListActivity a = foodList();
		ListView left = (ListView) a.findViewById(R.id.lv_left), content = (ListView) a.findViewById(R.id.lv_content);
		assertEquals(asList("招牌菜", "主食", "饮品"), names(left, R.id.left_list_item));
		assertEquals("招牌菜", text(a, R.id.textItem));
		assertEquals(asList("宫保鸡丁", "鱼香肉丝", "红烧排骨", "麻婆豆腐"), names(content, R.id.tv_name));
		// Tapping the second category changes the header and reloads the right-hand list with only
		// that category's dishes.
		tap(left, 1);
		assertEquals("主食", text(a, R.id.textItem));
		assertEquals(asList("米饭", "扬州炒饭", "牛肉面"), names(content, R.id.tv_name));
		click(row(content, 0), "停售");
		// Stopping sale sets is_shelves to 1 on the server, and resuming sets it back to 0. Each
		// wait also requires the row's button to flip label, because the row redraws only after
		// the reply.
		waitFor(() -> row("foods", "405").getIntValue("is_shelves") == 1 && byText(row(content, 0), "起售") != null);
		click(row(content, 0), "起售");
		waitFor(() -> row("foods", "405").getIntValue("is_shelves") == 0 && byText(row(content, 0), "停售") != null);
		click(row(content, 1), "编辑");
		Intent i = next(ResetDishesActivity.class);
		assertEquals("406", ((FoodInfo) i.getSerializableExtra("foodinfo")).getFood_id());
		assertEquals("302", i.getStringExtra("category_id"));
		click(row(content, 1), "详情");
		assertEquals("406", next(FoodDetailsActivity.class).getStringExtra("food_id"));
		// Row 2 of this category is food 407. The list must drop to two rows, and the food must
		// disappear from server state.
		click(row(content, 2), "删除");
		waitFor(() -> content.getCount() == 2);
		assertEquals("删除成功", tip());
		assertNull(row("foods", "407"));
	}

	@Test
	public void foodListAddsSortsEditsAndDeletesCategories() {
		FoodListActivity a = foodList();
		ListView left = (ListView) a.findViewById(R.id.lv_left);
		a.findViewById(R.id.tv_add).performClick();
		// Here the add-dish choice opens a category-picker dialog instead of starting
		// AddFoodActivity, as the next two assertions check.
		choose("添加菜品");
		assertTrue(byText(dialog().getWindow().getDecorView(), "请选择分类") != null);
		assertNull(started());
		a.findViewById(R.id.tv_add).performClick();
		choose("添加分类");
		// choose types the new name into the dialog's edit box before clicking confirm.
		choose("确定", "小吃");
		waitFor(() -> left.getCount() == 4);
		// The new category is expected as the fourth element of the server's array, and its
		// generated id is read back for later checks.
		String id = server.state().getJSONArray("categories").getJSONObject(3).getString("category_id");
		assertEquals("小吃", row("categories", id).getString("title"));
		tap(left, 3);
		assertEquals("小吃", text(a, R.id.textItem));
		a.findViewById(R.id.tv_add).performClick();
		choose("添加菜品");
		// Once the new category is selected, the add-dish choice starts AddFoodActivity directly,
		// carrying that category's id.
		assertEquals(id, next(AddFoodActivity.class).getStringExtra("category_id"));
		a.findViewById(R.id.tv_sort).performClick();
		choose("分类排序");
		next(CateSortActivity.class);
		a.findViewById(R.id.tv_sort).performClick();
		choose("菜品排序");
		next(FoodSortActivity.class);
		a.findViewById(R.id.tv_edit).performClick();
		choose("确定", "夜宵");
		// The header changes only after the rename reply arrives, so the test waits instead of
		// asserting at once.
		waitFor(() -> "夜宵".equals(text(a, R.id.textItem)));
		assertEquals("夜宵", row("categories", id).getString("title"));
		a.findViewById(R.id.tv_del).performClick();
		assertTrue(byText(dialog().getWindow().getDecorView(), "确认删除该分类") != null);
		choose("删除");
		waitFor(() -> left.getCount() == 3);
		assertEquals("删除成功", tip());
		assertNull(row("categories", id));
		// With the selected category gone, the header falls back to the first category.
		assertEquals("招牌菜", text(a, R.id.textItem));
	}

	@Test
	public void addFoodRefusesMissingFieldsThenAddsTheDish() {
		FoodListActivity l = foodList();
		ListView content = (ListView) l.findViewById(R.id.lv_content);
		tap((ListView) l.findViewById(R.id.lv_left), 2);
		l.findViewById(R.id.tv_add).performClick();
		choose("添加菜品");
		Intent i = next(AddFoodActivity.class);
		AddFoodActivity a = start(AddFoodActivity.class, i);
		View root = a.getWindow().getDecorView(), save = a.findViewById(R.id.layTop_right_tv);
		save.performClick();
		// Save checks the name first and the price second, showing one tip per refusal; the
		// activity does not finish.
		assertEquals("请填写菜品名称", tip());
		set(root, R.id.et_name, "柠檬茶");
		save.performClick();
		assertEquals("请填写菜品价格", tip());
		set(root, R.id.et_price, "9.5");
		set(root, R.id.et_pack_price, "0.5");
		addRow(a, "中杯", "9.5");
		addRow(a, "大杯", "12");
		addRow(a, "少冰");
		// Removing spec 0 drops 中杯, so only 大杯 reaches the server.
		removeRow(a, R.id.items_spec, 0);
		pickPhoto(a);
		save.performClick();
		waitFor(a::isFinishing);
		assertEquals("添加成功", tip());
		// The new dish is expected at index 10, appended after the seeded foods.
		JSONObject f = server.state().getJSONArray("foods").getJSONObject(10);
		// Prices come back with two decimals: "9.5" becomes "9.50", "0.5" becomes "0.50", and "12"
		// becomes "12.00". A new dish has is_shelves 0.
		assertEquals("{'category_id':'303','title':'柠檬茶','price':'9.50','box_fee':'0.50','is_shelves':0,'specif':[{'specif':'大杯',"
				+ "'price':'12.00'}],'taste':['少冰']}", pick(f, "category_id", "title", "price", "box_fee", "is_shelves", "specif", "taste"));
		assertEquals(getField(a, "img_url"), f.getString("image_default"));
		// Handing AddFoodActivity's result code back to the list, under the original intent, makes
		// the list reload; it grows to four rows with the new dish last.
		shadowOf(l).receiveResult(i, shadowOf(a).getResultCode(), null);
		waitFor(() -> content.getCount() == 4);
		assertEquals("柠檬茶", names(content, R.id.tv_name).get(3));
	}

	@Test
	public void resetDishesEditsThroughItsScreensAndSaves() {
		FoodListActivity l = foodList();
		ListView content = (ListView) l.findViewById(R.id.lv_content);
		click(row(content, 0), "编辑");
		Intent i = next(ResetDishesActivity.class);
		ResetDishesActivity a = start(ResetDishesActivity.class, i);
		assertEquals(asList("宫保鸡丁", "经典川菜", "18.00", "1.00"), asList(text(a, R.id.tv_name), text(a, R.id.tv_content),
				text(a, R.id.tv_price), text(a, R.id.tv_pack_price)));
		// Each row holds: the field to click, the screen it opens, that screen's edit box, the
		// expected prefilled value, the tip for an empty save, and the new value.
		Object[][] subs = { { R.id.rel_dishes, ResetDishesName.class, R.id.et_name, "宫保鸡丁", "请填写菜品名称", "宫保鸡丁(大)" },
				{ R.id.rel_price, ResetPriceActivity.class, R.id.et_phone, "18.00", "价格为空", "19.5" },
				{ R.id.rel_pack_price, ResetPackActivity.class, R.id.et_price, "1.00", "请填写打包费用", "2" } };
		for (Object[] s : subs) {
			a.findViewById((Integer) s[0]).performClick();
			Intent si = next((Class<?>) s[1]);
			@SuppressWarnings("unchecked")
			Activity sub = start((Class<Activity>) s[1], si);
			EditText e = (EditText) sub.findViewById((Integer) s[2]);
			assertEquals(s[3], e.getText().toString());
			e.setText("");
			// An empty save must show the tip and leave the sub-screen open. The second save's
			// result intent is then handed back, and the main screen shows the new value.
			sub.findViewById(R.id.layTop_right_tv).performClick();
			assertEquals(s[4], tip());
			assertFalse(sub.isFinishing());
			e.setText((String) s[5]);
			sub.findViewById(R.id.layTop_right_tv).performClick();
			shadowOf(a).receiveResult(si, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		}
		// The screen shows the price as typed ("19.5"), while the server stores "19.50" and box
		// fee "2.00".
		assertEquals(asList("宫保鸡丁(大)", "19.5", "2"), asList(text(a, R.id.tv_name), text(a, R.id.tv_price), text(a, R.id.tv_pack_price)));
		// The seed's specs for food 401 are 小份 and 大份, and its tastes are 微辣, 中辣 and 特辣. Removing
		// spec 0 and adding 特大份 leaves 大份 and 特大份; removing taste 2 and adding 不辣 leaves 微辣, 中辣
		// and 不辣.
		removeRow(a, R.id.items_spec, 0);
		addRow(a, "特大份", "30");
		removeRow(a, R.id.items_taste, 2);
		addRow(a, "不辣");
		pickPhoto(a);
		a.findViewById(R.id.layTop_right_tv).performClick();
		waitForTip("修改成功");
		assertTrue(a.isFinishing());
		JSONObject f = row("foods", "401");
		assertEquals("{'title':'宫保鸡丁(大)','memo':'经典川菜','price':'19.50','box_fee':'2.00','is_feature':1,'is_shelves':0,'specif':"
				+ "[{'specif':'大份','price':'24.00'},{'specif':'特大份','price':'30.00'}],'taste':['微辣','中辣','不辣']}",
				pick(f, "title", "memo", "price", "box_fee", "is_feature", "is_shelves", "specif", "taste"));
		assertEquals(getField(a, "img_url"), f.getString("image_default"));
		shadowOf(l).receiveResult(i, shadowOf(a).getResultCode(), null);
		// Returning the result reloads the list, whose first row then shows the new name.
		waitFor(() -> "宫保鸡丁(大)".equals(names(content, R.id.tv_name).get(0)));
	}

	@Test
	public void savingAnUntouchedDishKeepsItsBoxFeeAndShelfState() {
		FoodListActivity l = foodList();
		click(row((ListView) l.findViewById(R.id.lv_content), 3), "编辑");
		start(ResetDishesActivity.class, next(ResetDishesActivity.class)).findViewById(R.id.layTop_right_tv).performClick();
		waitForTip("修改成功");
		// Saving food 404 with no changes must keep box_fee "1.00" and is_shelves 1. Since no
		// photo was picked, image_default stays absent.
		assertEquals("{'title':'麻婆豆腐','price':'12.00','box_fee':'1.00','is_shelves':1}", pick(row("foods", "404"), "title", "price", "box_fee", "is_shelves"));
		assertNull(row("foods", "404").get("image_default"));
	}

	@Test
	public void sortScreensDragRowsAndTheStandInKeepsTheOrder() {
		loginMerchant();
		CateSortActivity c = start(CateSortActivity.class);
		ListView lv = (ListView) c.findViewById(R.id.lv_content);
		waitFor(() -> lv.getCount() == 3);
		// Dragging row 2 onto row 0 moves 饮品 to the top. Saving sends this order to the server.
		drag(lv, 2, 0);
		assertEquals(asList("饮品", "招牌菜", "主食"), names(lv, R.id.tv_name));
		c.findViewById(R.id.layTop_right_tv).performClick();
		waitFor(c::isFinishing);
		assertEquals("保存成功", tip());
		FoodSortActivity f = start(FoodSortActivity.class);
		ListView fl = (ListView) f.findViewById(R.id.lv_content);
		// FoodSortActivity opens on the first category in the saved order, 饮品, which has three
		// dishes.
		waitFor(() -> fl.getCount() == 3);
		assertEquals("饮品", text(f, R.id.tv_title));
		tap((ListView) f.findViewById(R.id.lv_left), 2);
		assertEquals("主食", text(f, R.id.tv_title));
		// Dragging 米饭 (405) from row 0 to row 2 gives sort values 0, 1 and 2 to foods 406, 407 and
		// 405 once saved.
		drag(fl, 0, 2);
		assertEquals(asList("扬州炒饭", "牛肉面", "米饭"), names(fl, R.id.tv_name));
		f.findViewById(R.id.layTop_right_tv).performClick();
		waitFor(f::isFinishing);
		assertEquals(asList(0, 1, 2), asList(row("foods", "406").get("sort"), row("foods", "407").get("sort"), row("foods", "405").get("sort")));
	}

	@Test
	public void foodDetailsShowPhotosPriceRatingMemoAndLabels() {
		FoodDetailsActivity d = start(FoodDetailsActivity.class, new Intent(app, FoodDetailsActivity.class).putExtra("food_id", "401"));
		waitFor(() -> "宫保鸡丁".equals(text(d, R.id.tv_name)));
		assertEquals(asList("￥18.00", "4.6分"), asList(text(d, R.id.tv_price), text(d, R.id.tv_point)));
		// The bar is compared against 4.5, with 0.01 tolerance, while the text reads 4.6分.
		assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.rating_pingfen)).getRating(), 0.01f);
		assertEquals("经典川菜", shadowOf((WebView) d.findViewById(R.id.web_meno)).getLastLoadDataWithBaseURL().data);
		ViewPager pager = (ViewPager) d.findViewById(R.id.adv_pager);
		assertEquals(1, pager.getAdapter().getCount());
		waitFor(() -> { // Volley's ImageLoader hands out its replies 100 ms later; the stand-in's photo is 1x1
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Only a bitmap exactly one pixel wide passes, which tells the server's photo apart
			// from any placeholder drawable.
			Object img = ((ImageView) pager.getChildAt(0)).getDrawable();
			return img instanceof BitmapDrawable && ((BitmapDrawable) img).getBitmap().getWidth() == 1;
		});
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout_spec).getVisibility());
		GridView spec = (GridView) d.findViewById(R.id.gv_spec), taste = (GridView) d.findViewById(R.id.gv_taste);
		assertEquals(asList("小份", "大份", "微辣", "中辣", "特辣"), asList(spec.getItemAtPosition(0), spec.getItemAtPosition(1),
				taste.getItemAtPosition(0), taste.getItemAtPosition(1), taste.getItemAtPosition(2)));
		// Food 405 has no specs, tastes or photos, so the spec section is GONE and the pager gets
		// no adapter.
		FoodDetailsActivity plain = start(FoodDetailsActivity.class, new Intent(app, FoodDetailsActivity.class).putExtra("food_id", "405"));
		waitFor(() -> "米饭".equals(text(plain, R.id.tv_name)));
		assertEquals(View.GONE, plain.findViewById(R.id.layout_spec).getVisibility());
		assertNull(((ViewPager) plain.findViewById(R.id.adv_pager)).getAdapter());
	}

	@Test
	public void dishesManagerMovesAddsAndDeletesCategories() {
		loginMerchant();
		DishesManagerActivity m = start(DishesManagerActivity.class);
		ListView lv = (ListView) m.findViewById(R.id.lv_content);
		waitFor(() -> lv.getCount() == 3);
		assertEquals(asList("招牌菜", "主食", "饮品"), names(lv, R.id.tv_name));
		TextView right = (TextView) m.findViewById(R.id.layTop_right_tv);
		// The top-right button toggles sort/delete mode, and its label becomes 完成 while the mode
		// is on.
		right.performClick();
		assertEquals("完成", right.getText().toString());
		// Each move gives the row index, the popup entry and the expected order. Moving 2 to the
		// top gives 饮品,招牌菜,主食; moving 2 up gives 饮品,主食,招牌菜; moving 0 down gives 主食,饮品,招牌菜.
		String[][] moves = { { "2", "置顶", "饮品,招牌菜,主食" }, { "2", "上移", "饮品,主食,招牌菜" }, { "0", "下移", "主食,饮品,招牌菜" } };
		for (String[] mv : moves) {
			row(lv, Integer.parseInt(mv[0])).findViewById(R.id.iv_sort).performClick();
			click(shadowOf(app).getLatestPopupWindow().getContentView(), mv[1]);
			waitFor(() -> String.join(",", names(lv, R.id.tv_name)).equals(mv[2]));
			assertEquals("修改成功", tip());
		}
		// 主食 is category 302 and ends first, with sort 0.
		assertEquals(0, row("categories", "302").getIntValue("sort"));
		// Row 1 is now 饮品, category 303, which the delete removes from server state.
		row(lv, 1).findViewById(R.id.iv_del).performClick();
		choose("删除");
		waitFor(() -> lv.getCount() == 2);
		assertEquals("删除成功", tip());
		assertNull(row("categories", "303"));
		// The second click leaves the mode. The added 汤品 then appears last.
		right.performClick();
		m.findViewById(R.id.ll_add).performClick();
		choose("确定", "汤品");
		waitFor(() -> lv.getCount() == 3);
		assertEquals("添加成功", tip());
		assertEquals(asList("主食", "招牌菜", "汤品"), names(lv, R.id.tv_name));
		tap(lv, 0);
		// Tapping a row outside the mode opens the category's details with the row's FoodCategory,
		// here 302.
		assertEquals("302", ((FoodCategory) next(ClassficationDetailsActivity.class).getSerializableExtra("FoodCategory")).getCategory_id());
	}

	@Test
	public void categoryDetailsPageAndSlideRowsOpenToDeleteOrEdit() {
		// Adds eight dishes to category 301, with ids 90–97 and sort 10–17. That gives 301 twelve
		// dishes: a first page of ten and two more.
		for (int i = 0; i < 8; i++)
			server.state().getJSONArray("foods").add(JSONObject.parseObject("{food_id:'9" + i + "',category_id:'301',title:'小炒" + i
					+ "',memo:'',price:'10.00',box_fee:'0',image_default:'',is_shelves:0,avg_point:0,specif:[],taste:[],sort:" + (10 + i) + "}"));
		loginMerchant();
		FoodCategory cat = new FoodCategory();
		cat.setCategory_id("301");
		cat.setTitle("招牌菜");
		ClassficationDetailsActivity d = start(ClassficationDetailsActivity.class,
				new Intent(app, ClassficationDetailsActivity.class).putExtra("FoodCategory", cat));
		ListView lv = (ListView) d.findViewById(R.id.lv_list);
		// The first page holds ten rows.
		waitFor(() -> lv.getCount() == 10);
		assertEquals("招牌菜", text(d, R.id.layTop_title));
		// Selecting the last row puts the list at the bottom, so the upward drag loads the next
		// page; 10 + 2 = 12.
		lv.setSelection(9);
		swipe(d.findViewById(R.id.merch_refreshview), 100, 900, 100, 300); // pull up at the bottom: next page
		waitFor(() -> lv.getCount() == 12);
		lv.setSelection(0);
		View first = row(lv, 0);
		// A leftward swipe from x 350 to x 50 across the first row slides it open, which shows as
		// a positive scrollX.
		swipe(lv, 350, first.getTop() + 20, 50, first.getTop() + 20);
		assertTrue(first.getScrollX() > 0);
		row(lv, 1).findViewById(R.id.edit_button).performClick();
		Intent edit = next(ResetDishesActivity.class);
		assertEquals("402", ((FoodInfo) edit.getSerializableExtra("foodinfo")).getFood_id());
		assertEquals("301", edit.getStringExtra("category_id"));
		// Deleting the opened first row removes food 401, and the list drops to eleven rows.
		first.findViewById(R.id.delete_button).performClick();
		waitFor(() -> lv.getCount() == 11);
		assertEquals("菜品已经删除", tip());
		assertNull(row("foods", "401"));
		d.findViewById(R.id.rel_add).performClick();
		Intent add = next(AddFoodActivity.class);
		assertEquals("301", add.getStringExtra("category_id"));
		// RESULT_OK from the add screen reloads from the first page, back to ten rows.
		shadowOf(d).receiveResult(add, Activity.RESULT_OK, null);
		waitFor(() -> lv.getCount() == 10);
	}

	@Test
	public void aStoreWithoutCategoriesOpensItsFoodScreens() {
		server.state().getJSONArray("categories").clear();
		loginMerchant();
		for (Class<? extends Activity> c : asList(FoodListActivity.class, FoodSortActivity.class)) {
			Activity a = start(c);
			// The private StoreInfo field, read by reflection, marks that the store reply was
			// handled. No tip may appear even though there are no categories.
			waitFor(() -> getField(a, "StoreInfo") != null);
			assertNull(tip());
			if (a instanceof FoodListActivity) { // no category to edit or delete: the taps do nothing
				a.findViewById(R.id.tv_edit).performClick();
				a.findViewById(R.id.tv_del).performClick();
				assertNull(dialog());
			}
		}
	}

	@Test
	public void recycledFoodRowsDropTheLastFoodsPhoto() {
		List<FoodListInfo> data = Lazy_Json.getObjects("[{category_id:'1',category_name:'A',foods:[{food_id:'11',title:'x'}]}]", FoodListInfo.class);
		FrameLayout parent = new FrameLayout(app);
		BaseAdapter[] ads = { new FoodListAdapter(app, data), new ClassAdapter(app, data.get(0).getFoods()) };
		for (BaseAdapter ad : ads) {
			// Each adapter builds a row for its last item, gets a stale 1x1 bitmap, and is rebound
			// through the same convertView. The food has no image field, so the image must be
			// reset to R.drawable.banne.
			View r = ad.getView(ad.getCount() - 1, null, parent);
			ImageView img = (ImageView) r.findViewById(R.id.item_food_img);
			img.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // the photo of the food the row showed before
			ad.getView(ad.getCount() - 1, r, parent);
			assertEquals(R.drawable.banne, shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void foodListAdapterMapsSectionsAndHandsOnIds() {
		// Positions: 0 header A, 1 x, 2 y, 3 header B, 4 z. Each category header takes one slot
		// before its foods, so the count is 5.
		List<FoodListInfo> data = Lazy_Json.getObjects("[{category_id:'1',category_name:'A',foods:[{food_id:'11',title:'x'},"
				+ "{food_id:'12',title:'y',is_shelves:1}]},{category_id:'2',category_name:'B',foods:[{food_id:'21',title:'z'}]}]", FoodListInfo.class);
		List<String> calls = new ArrayList<String>();
		FoodListAdapter ad = new FoodListAdapter(app, data);
		// A dynamic proxy records every listener call as method name plus the food id, or plus the
		// raw first argument (a category id for header buttons).
		ad.setmFoodListListener((FoodListAdapter.FoodListListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FoodListAdapter.FoodListListener.class }, (p, mt, args) -> calls.add(mt.getName() + ":"
						+ (args[0] instanceof FoodInfo ? ((FoodInfo) args[0]).getFood_id() : args[0]))));
		FrameLayout parent = new FrameLayout(app);
		assertEquals(5, ad.getCount());
		assertTrue(ad.isSectionHeader(0) && ad.isSectionHeader(3) && !ad.isSectionHeader(4));
		View head = ad.getView(3, null, parent);
		assertEquals("B", ((TextView) head.findViewById(R.id.textItem)).getText().toString());
		click(head, "编辑");
		click(head, "删除");
		View r = ad.getView(4, null, parent);
		assertEquals("z", ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
		for (String b : new String[] { "编辑", "详情", "停售", "删除" })
			click(r, b);
		// Reusing the row view for y, which has is_shelves 1, must replace 停售 with 起售.
		r = ad.getView(2, r, parent);
		assertNull(byText(r, "停售"));
		click(r, "起售");
		click(r, "详情");
		// Calls arrive in click order, with header buttons reporting category 2 and food buttons
		// reporting their food ids.
		assertEquals(asList("editCate:2", "delCate:2", "itemEdit:21", "itemDetail:21", "itemStop:21", "itemDel:21", "itemStart:12",
				"itemDetail:12"), calls);
	}
}
