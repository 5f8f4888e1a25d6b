/*
 * Manages a store's dish categories and dishes. Init sets the title bar, reads the store id,
 * builds both adapters and requests the full list under action 91. The response replaces mDatas, a
 * list of categories that each hold their own foods. The left list shows the categories, and a tap
 * fills the right list through notifyFoodList. Add, sort, edit and delete go through sheet, text
 * and confirm dialogs that call back into this class, which posts the matching request. A success
 * id of 137, 141, 142, 157 or 158, and any return from a launched screen, refetches the whole
 * list. category_id is shared state: a left-list tap, editCate and delCate set it, and saveCate,
 * onTwoKeyEnter and the add-dish branch read it.
 */
package com.zalnevio.app.ui.aty;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.adapter.FoodLeftAdapter;
import com.zalnevio.app.adapter.SimpleFoodListAdapter;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseActivity;
import com.zalnevio.app.bean.FoodInfo;
import com.zalnevio.app.bean.FoodListInfo;
import com.zalnevio.app.bean.StoreInfo;
import com.zalnevio.app.view.LazySheetDialog;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.app.widget.LazyEdtDialog;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectLayer;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.renretec.view.MsgDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 菜品管理
 */
@InjectLayer(R.layout.activity_merchandetails)
public class FoodListActivity extends BaseActivity implements SimpleFoodListAdapter.FoodListListener, LazySheetDialog.IXButtomDialog, LazyEdtDialog.IXEdtKeyDialog, LazyDialog.IXTwoKeyDialog {


    /**
     * Every injected binder here sends its clicks to Click(View), which picks the action by view
     * id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private RelativeLayout exit_btn;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView merch_title;//标题
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_edit;
    @InjectView
    private TextView textItem;//当前分类名称
    @InjectView
    private ListView lv_content;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_del;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_sort;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_add;
    private int pager = 1;//请求页数等
    private int pageSize = 10;
    @InjectView
    ListView lv_left;
    SimpleFoodListAdapter mAdapter;
    FoodLeftAdapter leftAdapter;
    private boolean isScroll = true;

    boolean isJoin = true;
    private List<FoodListInfo> mDatas;
    String category_id;
    /**
     * The list starts empty so that mAdapter has a list before the first response arrives.
     */
    private List<FoodInfo> mCurrentList = new ArrayList<FoodInfo>();
    /**
     * The index of the shown category is kept across refetches, so the same category is shown
     * again after an add, delete or status change.
     */
    private int position = 0;//选中项的位置
    private String Store_id;
    /**
     * This stays null until a category has been shown; while it is null, tv_edit and tv_del do
     * nothing.
     */
    private FoodListInfo mCurrentListInfo;

    @Override
    public void Init() {
        super.Init();
        initData();
        initWight();
        getFoodCuisine();
    }

    @Override
    protected void OnTitleLeftClick() {
        super.OnTitleLeftClick();
        killAty();
    }
    private void initWight() {

        mAdapter = new SimpleFoodListAdapter(this, mCurrentList);
        // mDatas is still null at this point; leftAdapter gets the real list later through
        // setDataList in callBackSwitch.
        leftAdapter = new FoodLeftAdapter(this, mDatas);
       mAdapter.setmFoodListListener(this);
        lv_content.setAdapter(mAdapter);
        lv_left.setAdapter(leftAdapter);
        //点击侧面标签切换主界面
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i_position, long id) {
                isScroll = false;
                // Only visible rows exist as children, so the tapped row's child index is
                // i_position minus the first visible position. For example, tapping position 7
                // while position 5 is first visible highlights child 2. Rows that are off screen
                // are not restyled here.
                for (int i = 0; i < lv_left.getChildCount(); i++) {//改变选中项的样式
                    if (i == i_position - lv_left.getFirstVisiblePosition()) {
                        lv_left.getChildAt(i).setBackgroundColor(Color.WHITE);
                    } else {
                        lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                //点击左侧列表后notify
                category_id = mDatas.get(i_position).getCategory_id();
                // The right pane is refreshed first; position is then saved so that a later
                // refetch shows this category again.
                notifyFoodList(i_position);
                position = i_position;
            }
        });

        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {




            }
        });

    }

    private void notifyFoodList(int position) {
        textItem.setText(mDatas.get(position).getCategory_name());
        // mCurrentList now refers to the list returned by getFoods for this category, and
        // mCurrentListInfo becomes the target of tv_edit and tv_del.
        mCurrentList = mDatas.get(position).getFoods();//更新主界面list
        mCurrentListInfo = mDatas.get(position);
        mAdapter.setDataList(mCurrentList);
    }

    private void initData() {
        setTLayLeft(R.drawable.fanhui);
        setTLayTitle("菜品管理");
        // The store id is read once here for the list request; the other requests read it from
        // AppData again when they are built.
        Store_id = AppData.getInstance(this).getUser().getStore_id();
    }

    private void getFoodCuisine() {

        RequestParams params = new RequestParams();
        Urls.setAjaxParams(params, "Store", "Cate_DC_GetFoodListTt");

        params.addBodyParameter("store_id", Store_id);
        // The action id 91 is what callBackSwitch switches on to parse the category list.
        httpPost("http://203.0.113.10:9090/api", params, 91);
    }

/**
 * This field has the same name as its type; in the getObject call, StoreInfo.class still names the
 * type, because a class literal always takes a type name.
 */
private StoreInfo StoreInfo;
    @Override
    protected void callBackSwitch(String data, String msg, int actionId) {
        super.callBackSwitch(data, msg, actionId);
        switch (actionId) {
            case 91:
                String foods = Lazy_Json.getString(data, "foods");
                mDatas = Lazy_Json.getObjects(foods, FoodListInfo.class);
                StoreInfo = Lazy_Json.getObject(Lazy_Json.getString(data,"store_info"),StoreInfo.class);
                leftAdapter.setDataList(mDatas);
                // position is reset only when it equals the new category count. For example, if
                // the fifth of 5 categories (index 4) is shown and one category is deleted, the
                // count becomes 4 and position goes back to 0.
                if (position == mDatas.size()) {
                    position = 0;
                }
                // With an empty list, the right pane and textItem keep showing the previous
                // category.
                if (!mDatas.isEmpty()) {
                    notifyFoodList(position);
                }
                break;
            // The ids map as follows: 137 adds a category, 141 deletes a category, 142 deletes a
            // dish, 157 changes shelf status and 158 renames a category. Each success refetches
            // the list so both panes reflect the server.
            case 137:
                getFoodCuisine();
                break;
            case 141:
                getFoodCuisine();
                showShort("删除成功");
                break;
            case 142:
                getFoodCuisine();
                showShort("删除成功");
                break;
            case 157:
                getFoodCuisine();
                break;
            case 158:
                getFoodCuisine();
                break;
            default:
                break;
        }

    }

    @Override
    public void itemEdit(FoodInfo foodInfo) {
        Intent intent = new Intent(this, ResetDishesActivity.class);
        intent.putExtra("foodinfo", foodInfo);
        intent.putExtra("category_id", foodInfo.getCategory_id());
        // onActivityResult refetches on return whatever the request code or result.
        startActivityForResult(intent, 104);
    }

    @Override
    public void itemStop(String food_id) {
        RequestParams parem = new RequestParams();
        parem.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
        parem.addBodyParameter("food_id", food_id);
        // status_id is "1" to stop a dish and "0" in itemStart to start it; both share action id
        // 157.
        parem.addBodyParameter("status_id", "1");
        Urls.setAjaxParams(parem, "Store", "Cate_ShelvesFoods");
        httpPost("http://203.0.113.10:9090/api", parem, 157);
    }

    @Override
    public void itemStart(String food_id) {
        RequestParams parem = new RequestParams();
        parem.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
        parem.addBodyParameter("food_id", food_id);
        parem.addBodyParameter("status_id", "0");
        Urls.setAjaxParams(parem, "Store", "Cate_ShelvesFoods");
        httpPost("http://203.0.113.10:9090/api", parem, 157);
    }

    @Override
    public void itemDel(String food_id) {
        RequestParams parem = new RequestParams();
        parem.addBodyParameter("food_id", food_id);
        Urls.setAjaxParams(parem, "Store", "Cate_WM_DelFoodT");
        // Only food_id is sent, and no confirmation dialog is shown before this request.
        httpPost("http://203.0.113.10:9090/api", parem, 142);
    }

    @Override
    public void itemDetail(FoodInfo foodInfo) {
        Intent intent = new Intent(this, FoodDetailsActivity.class);
        // The detail screen reads only the food_id extra.
        intent.putExtra("food_id", foodInfo.getFood_id());
        intent.putExtra("foodinfo", foodInfo);
        startActivity(intent);

    }

    @Override
    public void editCate(String cate_id) {
        // The id is stored because saveCate, which the dialog calls later, reads category_id
        // instead of taking the id as a parameter.
        this.category_id = cate_id;
        LazyEdtDialog dialog = new LazyEdtDialog( this,"编辑","确定","取消",editCateListener);
        dialog.show();

    }
    /**
     * A separate listener sends the rename text to saveCate, while the activity's own
     * onEdtKeyEnter handles adding a new category.
     */
    public LazyEdtDialog.IXEdtKeyDialog editCateListener = new LazyEdtDialog.IXEdtKeyDialog() {
        @Override
        public void onEdtKeyEnter(String s) {
            saveCate(s);
        }
    };
    public void saveCate(String title) {
        RequestParams parem = new RequestParams();
        Urls.setAjaxParams(parem, "Store", "Cate_UpdateCategory");
        parem.addBodyParameter("store_id",AppData.getInstance(this).getUser().getStore_id());
        parem.addBodyParameter("category_id",category_id);
        parem.addBodyParameter("title", title);
        httpPost("http://203.0.113.10:9090/api", parem, 158);

    }
    /**
     * These keys are given to LazySheetDialog and handed back to onButtomOne and onButtomTwo,
     * which tells the add sheet apart from the sort sheet.
     */
    private final int add = 1;
    private final int sort = 2;
    /**
     * food_sort and cate_sort are request codes for the sort screens; on return, the list is
     * refetched the same as for any other code.
     */
    private final int food_sort = 3;//查看商品的排序，并返回数据刷新
    private final int cate_sort = 4;//查看分类的排序，并返回数据刷新

    public void Click(View view) {
        switch (view.getId()) {

            case R.id.tv_add:
                String title = "添加";
                String oneStr = "添加分类";
                String twoStr = "添加菜品";
                String cancelStr = "取消";
                LazySheetDialog lazyDialog = new LazySheetDialog(this,title,oneStr,twoStr,cancelStr,this,add);
                lazyDialog.show();
                break;
            case R.id.tv_sort:
               // The tv_sort case reuses the local variables declared in the tv_add case, since
               // all cases of a switch share one scope; each variable is assigned before use.
               title = "排序";
               oneStr = "分类排序";
               twoStr = "菜品排序";
               cancelStr = "取消" ;
                LazySheetDialog lazyDialog2 = new LazySheetDialog(this,title,oneStr,twoStr,cancelStr,this,sort);
                lazyDialog2.show();
                break;
            case R.id.tv_edit:
                if (mCurrentListInfo != null)
                    editCate(mCurrentListInfo.getCategory_id());
                break;
            case R.id.tv_del:
                if (mCurrentListInfo != null)
                    delCate(mCurrentListInfo.getCategory_id());
                break;
        }
    }


    @Override
    public void onButtomOne(int key) {
        switch (key){
            case add:
                LazyEdtDialog dialog = new LazyEdtDialog(this,"添加分类","确定","取消",this);
                dialog.show();
                break;
            case sort:
                Intent intent2 = new Intent(this, CateSortActivity.class);
                startActivityForResult(intent2, cate_sort);
                break;
        }
    }

    @Override
    public void onButtomTwo(int key) {
        switch (key){
            case add:
                // After the first load a category is shown, but category_id is set only by a
                // left-list tap, editCate or delCate. So this prompt can appear while a category
                // is visible.
                if (category_id == null || "".equals(category_id)) {
                    new MsgDialog(this, "提示", "请选择分类", "确定", null).show();
                    return;
                }
                Intent intent = new Intent(this, AddFoodActivity.class);
                intent.putExtra("category_id", category_id);
                startActivityForResult(intent, 108);
                break;
            case sort:
                Intent intent1 = new Intent(this, FoodSortActivity.class);
                startActivityForResult(intent1, food_sort);
                break;
        }
    }

    @Override
    public void onButtomCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refetched for every request code and result, including a cancelled screen.
        getFoodCuisine();
    }

    @Override
    public void onEdtKeyEnter(String s) {
        // This callback handles only the add-category dialog; rename input goes to
        // editCateListener instead.
        showLoading();
        RequestParams params = new RequestParams();
        Urls.setAjaxParams(params, "Store", "Cate_FoodCategorySaveT");
        params.addBodyParameter("userid", AppData.getInstance(this).getUser().getUserid());
        params.addBodyParameter("store_id", AppData.getInstance(this).getUser().getStore_id());
        params.addBodyParameter("store_name", AppData.getInstance(this).getUser().getStore_name());
        params.addBodyParameter("title", s);
        params.addBodyParameter("sort_type", "0");
        httpPost("http://203.0.113.10:9090/api", params, 137);
    }

    @Override
    public void delCate(String cate_id) {
        // The id is stored for onTwoKeyEnter, which the confirm dialog calls when the delete
        // button is pressed.
        this.category_id = cate_id;
        LazyDialog dialog = new LazyDialog(this,"提示","确认删除该分类","删除","取消",this);
        dialog.show();

    }

    @Override
    public void onTwoKeyCancel() {

    }

    @Override
    public void onTwoKeyEnter() {
        showLoading();

        RequestParams params = new RequestParams();
        Urls.setAjaxParams(params, "Store", "Cate_WM_DelFoodCategoryT");

        // category_id is the value set by delCate just before the dialog opened; a success under
        // id 141 refetches the list.
        params.addBodyParameter("category_id", category_id);
        httpPost("http://203.0.113.10:9090/api", params, 141);
    }
}
