/*
 * Shows a group's products in a pull-to-refresh list or grid, both backed by one shared product
 * list, sorted by sales or price and filtered from a right-side drawer. Every fetch goes through
 * getProduct, which builds the query from group_id, the current order string, the page number and
 * the filter part, then appends results and advances page. Sort clicks, pull-down refresh and
 * filter messages reset page to 1 and clear the list before fetching; pull-up fetches the next
 * page with the same order and filter. Drawer fragments reach the activity through the static
 * handlers, which use the static instance and drawer set in initView.
 */
package com.zenrotor.zenrotor.ui.combo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.combo.ComboInfoGridViewAdapter;
import com.zenrotor.zenrotor.adapter.combo.ComboInfoListViewAdapter;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.combo.fragment.ComboInfoRightContentFragment;
import com.zenrotor.zenrotor.ui.combo.fragment.ComboInfoRightFragment;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

public class ComboInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set in initView so the static handlers can reach this activity's fields and getProduct.
	 */
	private static ComboInfoActivity instans;
	private ListView mListView;
	private GridView mGridView;
	@ViewInject(R.id.btn_sort)
	private ImageButton mImgBtnSort;// 切换组件
	private ComboInfoListViewAdapter listViewAdapter;
	private ComboInfoGridViewAdapter gridViewAdapter;
	private TextView mCurrentTextView;// 当前选中的按钮
	private Drawable drawSelected;
	@ViewInject(R.id.tv_default)
	private TextView mTextDefault;// 按钮1
	@ViewInject(R.id.tv_filter)
	private TextView mTextFilter;// 按钮2
	@ViewInject(R.id.tv_search)
	private TextView mTvSearch;// 按钮2
	@ViewInject(R.id.tv_sales)
	private TextView mTextSale;// 按钮3
	@ViewInject(R.id.tv_price)
	private TextView mTextPrice;// 按钮4
	/**
	 * Sort direction state for the sales tab; onClick flips it around each fetch, so its value is
	 * not simply the direction now shown.
	 */
	private boolean isSaleDesc = true;
	private boolean isPriceDesc = true;
	@ViewInject(R.id.layout_drawer)
	private static DrawerLayout mDrawerLayout;
	private ComboInfoRightFragment menuFragment;// 右边侧滑栏布局
	@ViewInject(R.id.iv_price_sort)
	private ImageView mImgPriceSort;
	@ViewInject(R.id.iv_sales_sort)
	private ImageView mImgSaleSort;
	@ViewInject(R.id.btn_back)
	private ImageButton mImgBack;
	@ViewInject(R.id.gv_gridview)
	private PullToRefreshGridView refreshGridView;
	@ViewInject(R.id.lv_listview)
	private PullToRefreshListView refreshListView;
	@ViewInject(R.id.frame_layout)
	private FrameLayout mLayout;
	/**
	 * Shared by both adapters, so clearing or appending here changes both views at once.
	 */
	private ArrayList<Product> beans;
	/**
	 * Next page to request; it advances only when a reply brings at least one product.
	 */
	private int page = 1;
	/**
	 * Query part for sorting, such as "&order=price%20asc", or empty for the default order; kept
	 * so paging and filtering reuse the last sort.
	 */
	private String order = "";
	/**
	 * Holds the filter query part, either empty or "&filter=" plus an id, appended after the page
	 * number.
	 */
	private String cate_id = "";
	private String group_id = "";
	private ComboCategory category;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_info);
	}

	/**
	 * The scrim is the colour laid over the content while the drawer is open; initView starts it
	 * transparent.
	 */
	public void setDrawerLayoutBg(int color){
		this.mDrawerLayout.setScrimColor(color);
	}
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		instans = this;
		// BOTH enables pull-down to reload page one and pull-up to load the next page.
		refreshListView.setMode(Mode.BOTH);
		refreshGridView.setMode(Mode.BOTH);
		mListView = refreshListView.getRefreshableView();
		mGridView = refreshGridView.getRefreshableView();
		// The layout's visibility="gone" reaches the inner grid too; only the outer view is toggled.
		mGridView.setVisibility(View.VISIBLE);
		beans = new ArrayList<Product>();
		listViewAdapter = new ComboInfoListViewAdapter(this, beans);
		listViewAdapter.setVisibleSale(true);
		gridViewAdapter = new ComboInfoGridViewAdapter(this, beans);
		mListView.setAdapter(listViewAdapter);
		mGridView.setAdapter(gridViewAdapter);
		drawSelected = getResources().getDrawable(R.drawable.icon_selected);
		mCurrentTextView = mTextDefault;
		// Locked closed so a swipe cannot open the filter drawer; only the filter button unlocks
		// it, and closing locks it again.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		// Built without data first, then replaced by one holding the category when the intent
		// carries it.
		menuFragment = new ComboInfoRightFragment(null,null);
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		group_id =getIntent().getStringExtra("group_id");
		category = (ComboCategory) getIntent().getSerializableExtra("category");
		if(category!=null){
			menuFragment = new ComboInfoRightFragment(category,beans);
		}
		Log.v("cdy", "cate_id=" + cate_id);
		// First load uses the default order and no filter.
		getProduct("", cate_id);
		initFragment();
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment() {

		// 品牌
		View brandView = View.inflate(this, R.layout.view_combo_menu_right_headview, null);
		// Each of the four content fragments gets its own header titled for its section, and is
		// given menuFragment plus its index 0 to 3.
		TextView brandText = (TextView) brandView.findViewById(R.id.tv_text);
		brandText.setText("品牌");
		String[] brandArray = getResources().getStringArray(R.array.main_menu);

		brandFragment = new ComboInfoRightContentFragment(menuFragment, 0, brandView, brandArray);

		// 价钱

		View priceView = View.inflate(this, R.layout.view_combo_menu_right_headview, null);
		TextView priceText = (TextView) priceView.findViewById(R.id.tv_text);
		priceText.setText("价钱");
		String[] priceArray = getResources().getStringArray(R.array.main_menu);

		priceFragment = new ComboInfoRightContentFragment(menuFragment, 1, priceView, priceArray);

		// 户型试用
		View familyView = View.inflate(this, R.layout.view_combo_menu_right_headview, null);
		TextView familyText = (TextView) familyView.findViewById(R.id.tv_text);
		familyText.setText("户型试用");
		String[] familyArray = getResources().getStringArray(R.array.main_menu);
		familyFragment = new ComboInfoRightContentFragment(menuFragment, 2, familyView, familyArray);
		

		// 分类
		View headView = View.inflate(this, R.layout.view_combo_menu_right_headview, null);
		TextView headText = (TextView) headView.findViewById(R.id.tv_text);
		headText.setText("产品");
		String[] array = getResources().getStringArray(R.array.main_menu);

		classifyFragment = new ComboInfoRightContentFragment(menuFragment, 3, headView, array);
	}

	@Override
	protected void initListener() {
		mImgBack.setOnClickListener(this);
		mTextFilter.setOnClickListener(this);
		mTextDefault.setOnClickListener(this);
		mTextSale.setOnClickListener(this);
		mTextPrice.setOnClickListener(this);
		mImgBtnSort.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mDrawerLayout.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// scale goes from 1 to 0 as the drawer opens, so rightScale goes from 1.0 to 0.8;
				// for example, offset 0.5 gives scale 0.5 and rightScale 0.9.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + scale * 0.2f;

				if (drawerView.getTag().equals("RIGHT")) {

					// Shifts the content left by the visible part of the menu, e.g. half its width
					// at offset 0.5.
					ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth() * slideOffset);
					// Pivot at the right edge and vertical middle, so the content shrinks toward
					// the side the menu slides in from.
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

			}
		});
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page one; clearing here lets getProduct's early notify
				// blank both views before the reply.
				page = 1;
				beans.clear();
				getProduct(order, cate_id);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps page and the list, so the reply is appended with the current sort
				// and filter.
				getProduct(order, cate_id);
			}
		});

		refreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				beans.clear();
				getProduct(order, cate_id);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getProduct(order, cate_id);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The list's position is reduced by one before lookup, while the grid's position
				// below is used as is.
				String gid = ((Product) listViewAdapter.getItem(position - 1)).getId();
				startActivity(new Intent(ComboInfoActivity.this, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID, gid));
			}
		});
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String gid = ((Product) gridViewAdapter.getItem(position)).getId();
				startActivity(new Intent(ComboInfoActivity.this, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID, gid));
			}
		});
	}

	/**
	 * 根据位置加载不同的fragment
	 * 
	 * @param position
	 *            fragment位置
	 * @param index
	 *            需要加载的数据索引
	 * @param bean
	 *            当position=0时传递的实体
	 */
	public void loadFragmentByPosition(int position, int index, Product bean) {
		// -2 and -1 are not content sections: -2 shows the brand fragment with a left-side index,
		// -1 returns to the main menu; any value outside -2 to 3 does nothing.
		switch (position) {
		case -2:
			loadFragment(R.id.layout_frame, brandFragment);
			brandFragment.setleftData(index);
			break;
		case -1:
			loadFragment(R.id.layout_frame, menuFragment);
			break;
		case 0:
			// Position 0 needs a product to fill the brand fragment; without one only a toast is
			// shown.
			if (bean != null) {
				loadFragment(R.id.layout_frame, brandFragment);
				brandFragment.setData(bean, index);
			} else {
				WindowUtil.showToast(this, "没有找到数据源");
			}
			break;
		case 1:
			loadFragment(R.id.layout_frame, priceFragment);
			break;
		case 2:
			loadFragment(R.id.layout_frame, familyFragment);
			break;
			
		case 3:
			loadFragment(R.id.layout_frame, classifyFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件的回调
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back: {// 点击退出，
			finish();
		}
			break;
		case R.id.tv_search:// 跳转搜索
			startActivity(new Intent(ComboInfoActivity.this,SearchActivity.class));
			break;
		case R.id.tv_filter: {// 侧滑栏开合
			// The menu fragment is loaded first so the drawer always opens on it, then unlocked so
			// it can be dragged closed.
			loadFragment(R.id.layout_frame, menuFragment);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.RIGHT);
		}
			break;
		case R.id.tv_default: {
			// Reset to page one; getDefault clears the list and order before fetching.
			page = 1;
			setCurrentTextViewSelected(mTextDefault);
			getDefault();
			mListView.setSelection(0);
			mGridView.setSelection(0);
		}
			break;
		case R.id.tv_sales: {// 销量排序
			page = 1;
			mListView.setSelection(0);
			mGridView.setSelection(0);
			// Tracing from isSaleDesc = true: first click on the tab flips it to false, fetches
			// ascending, flips back to true; the next click sets the low-to-high icon, fetches
			// descending, then sets false; the one after fetches ascending and sets true.
			if (mCurrentTextView.getId() == R.id.tv_sales) {
				if (isSaleDesc) {
					mImgSaleSort.setImageResource(R.drawable.icon_low_to_height);
				} else {
					mImgSaleSort.setImageResource(R.drawable.icon_height_to_low);
				}
				getSaleData(isSaleDesc);
				isSaleDesc = !isSaleDesc ? true : false;
			} else {
				// Entering the tab queries the opposite of the stored flag and then restores it,
				// so the stored value is unchanged afterwards.
				isSaleDesc = !isSaleDesc;
				setCurrentTextViewSelected(mTextSale);
				getSaleData(isSaleDesc);
				isSaleDesc = !isSaleDesc ? true : false;
			}
		}
			break;
		case R.id.tv_price: {// 价格排序
			page = 1;
			mListView.setSelection(0);
			mGridView.setSelection(0);
			// Same toggling as the sales tab, with isPriceDesc and the price icon.
			if (mCurrentTextView.getId() == R.id.tv_price) {
				if (isPriceDesc) {
					mImgPriceSort.setImageResource(R.drawable.icon_low_to_height);
				} else {
					mImgPriceSort.setImageResource(R.drawable.icon_height_to_low);
				}
				getPriceData(isPriceDesc);
				isPriceDesc = !isPriceDesc ? true : false;
			} else {
				isPriceDesc = !isPriceDesc;
				setCurrentTextViewSelected(mTextPrice);
				getPriceData(isPriceDesc);
				isPriceDesc = !isPriceDesc ? true : false;
			}
		}
			break;
		case R.id.btn_sort: {
			if(refreshListView.getVisibility()==View.VISIBLE){
				mImgBtnSort.setImageResource(R.drawable.icon_liebiao);
				refreshListView.setVisibility(View.GONE);
				refreshGridView.setVisibility(View.VISIBLE);
				// getProduct notifies only the visible adapter on success, so the one being shown
				// is refreshed here to pick up rows added while it was hidden.
				gridViewAdapter.notifyDataSetChanged();
			}else{
				mImgBtnSort.setImageResource(R.drawable.btn_sort);
				refreshGridView.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
				listViewAdapter.notifyDataSetChanged();
			}
		}
			break;
		default: {

		}
			break;
		}
	}

	/**
	 * 给选中的按钮加上样式
	 * 
	 * @param textView
	 */
	private void setCurrentTextViewSelected(TextView textView) {
		// Does nothing if the tab is already current; otherwise the old one loses its colour and
		// underline drawable and the new one gains them.
		if (textView.getId() != mCurrentTextView.getId()) {
			mCurrentTextView.setTextColor(getResources().getColor(R.color.somber));
			mCurrentTextView.setCompoundDrawables(null, null, null, null);
			textView.setTextColor(getResources().getColor(R.color.thin_red));
			// The selected drawable goes in the bottom slot, sized to its own intrinsic bounds.
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawSelected);
			mCurrentTextView = textView;
		}
	}

	private void getProduct(String order, String cate_id) {
		// Parameters shadow the fields; e.g. group_id "5", order "&order=price%20asc", page 1 and
		// filter "&filter=7" give "api/goods/filter?cate_id=5&order=price%20asc&p=1&filter=7".
		String url = "api/goods/filter?cate_id=" + group_id + order + "&p=" + page + cate_id;
		// Callers may just have cleared beans for a new first page: both adapters learn it now,
		// not only when the reply comes.
		listViewAdapter.notifyDataSetChanged();
		gridViewAdapter.notifyDataSetChanged();
		ProgressDialog mPdProgressDialog = WindowUtil.showProgressDialog(this, "加载数据中");
		HttpUtil.get(url, this, new TextRequestCallBack(refreshListView, refreshGridView, mPdProgressDialog) {

			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.i("hq", responseInfo.result + "=>");
				ResponseEntity<Product> array;
				try {
					array = JsonUtils.getArrayEntity(responseInfo.result, Product.class);
					if (array != null && array.getEntitys() != null) {
						
						// An empty page leaves page unchanged, so the next pull-up asks for the
						// same page again.
						if (array.getEntitys().size() > 0) {
							beans.addAll(array.getEntitys());
							page++;
						}
					}
				} catch (JSONException | org.json.JSONException e) {
					e.printStackTrace();
				}

				// Only the visible view is notified; btn_sort notifies the other when it is shown.
				if (refreshListView.getVisibility() == View.VISIBLE) {
					listViewAdapter.notifyDataSetChanged();
				}
				if (refreshGridView.getVisibility() == View.VISIBLE) {
					gridViewAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void failure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * 根据条件查询
	 * 
	 * @param desc
	 */
	private void getSaleData(boolean desc) {
		// "%20" is the URL-encoded space between field and direction; the order is stored so later
		// paging keeps it.
		if (desc) {
			if (beans != null) {
				beans.clear();
			}
			order = "&order=sale%20desc";
			getProduct(order, cate_id);
		} else {
			if (beans != null) {
				beans.clear();
			}
			order = "&order=sale%20asc";
			getProduct(order, cate_id);
		}
	}

	/**
	 * Clears the sort part so the server's default order is used; page is reset by the caller.
	 */
	private void getDefault() {

		if (beans != null) {
			beans.clear();
		}
		order = "";
		getProduct(order, cate_id);
	}

	/**
	 * 根据条件查询
	 * 
	 * @param desc
	 */
	private void getPriceData(boolean desc) {
		if (desc) {
			if (beans != null) {
				beans.clear();
			}
			order = "&order=price%20desc";
			getProduct(order, cate_id);
		} else {
			if (beans != null) {
				beans.clear();
			}
			order = "&order=price%20asc";
			getProduct(order, cate_id);
		}
	}

	/**
	 * Static so code outside this activity can reach them; filled by initFragment.
	 */
	public static ComboInfoRightContentFragment brandFragment = null;// 品牌
	public static ComboInfoRightContentFragment priceFragment = null;// 价钱
	public static ComboInfoRightContentFragment familyFragment = null;// 户型试用
	public static ComboInfoRightContentFragment classifyFragment = null;// 分类

	/**
	 * Applies a filter sent by a drawer fragment: msg.obj is read as an id string, empty or null
	 * meaning no filter, otherwise turned into "&filter=" plus the id.
	 */
	public static Handler handler2 = new Handler() {
		public void dispatchMessage(Message msg) {
			// 关闭侧滑菜单
			if (null != mDrawerLayout) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				Log.v("cdy", "msg.obj=" + (String) msg.obj);
				String cate_id = (String) msg.obj;
				if(TextUtils.isEmpty(cate_id)){
					cate_id="";
				}else{
					cate_id = "&filter="+cate_id;
				}
				// Restarts paging from page one with the new filter and the current sort.
				instans.cate_id = cate_id;
				instans.beans.clear();
				instans.page = 1;
				instans.getProduct(instans.order, instans.cate_id);
			}
			super.dispatchMessage(msg);
		};
	};

	/**
	 * Closes the drawer only, keeping the list and query as they are.
	 */
	public static Handler closeDraw = new Handler() {
		public void dispatchMessage(Message msg) {
			// 关闭侧滑菜单
			if (null != mDrawerLayout) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			}
			super.dispatchMessage(msg);
		};
	};
}
