/*
 * Builds the home screen by inflating the layout, filling the annotated view fields, wiring the
 * click handlers, and then sending seven independent HTTP GET requests. Each success callback
 * parses JSON and attaches a new adapter to its view, but only when the parsed list has at least
 * one item. The adapter fields those callbacks set are the same ones the item-click listeners
 * read. The banner request also starts a Timer that ticks on a background thread and posts page
 * changes through a Handler; onDetach cancels that timer. A broadcast receiver, alive between
 * onViewCreated and onDestroyView, reloads the design list.
 */
package com.zenrotor.zenrotor.ui.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.CaseAdapter2;
import com.zenrotor.zenrotor.adapter.main.ComboAdapter;
import com.zenrotor.zenrotor.adapter.main.DesignAdapter;
import com.zenrotor.zenrotor.adapter.main.MenuAdapter;
import com.zenrotor.zenrotor.adapter.main.ProductAdapter;
import com.zenrotor.zenrotor.adapter.main.ProjectAdapter;
import com.zenrotor.zenrotor.domain.json.Banner;
import com.zenrotor.zenrotor.domain.json.Case;
import com.zenrotor.zenrotor.domain.json.DesignList;
import com.zenrotor.zenrotor.domain.json.KefuBean;
import com.zenrotor.zenrotor.domain.json.Project;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.SalePrice;
import com.zenrotor.zenrotor.helper.Open;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.combo.activity.SearchActivity;
import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;
import com.zenrotor.zenrotor.ui.main.activity.CaseShowActivity;
import com.zenrotor.zenrotor.ui.main.activity.FavorableActivity;
import com.zenrotor.zenrotor.ui.main.activity.FreeProjectActivity;
import com.zenrotor.zenrotor.ui.main.activity.SolutionActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.ui.my.activity.OrderManageActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.CycleViewPager;
import com.zenrotor.zenrotor.view.HorizontalListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 主页
 */
public class MainFragment extends Fragment {

	/** 滚动条 */
	@ViewInject(R.id.sv_ScrollView)
	private ScrollView mScrollView;
	/** 搜索框 */
	@ViewInject(R.id.tv_search)
	private TextView mTvSearch; 
	/** banner */
	@ViewInject(R.id.page_banner)
	private CycleViewPager mPageBanner;
	/** 客服电话 */
	@ViewInject(R.id.tv_phone)
	private TextView mTextPhone;
	/** 菜单导航 */
	@ViewInject(R.id.gv_menu)
	private GridView mGridMenu;
	/** 特价套餐 */
	@ViewInject(R.id.gv_main_combo)
	private GridView mGridCombo;
	/** 设计列表 */
	@ViewInject(R.id.lv_main_design)
	private ListView mListDesign;
	/** 产品列表 */
	@ViewInject(R.id.lv_noscoll_listview)
	private ListView mListProduct;
	/** 工程效果 */
	@ViewInject(R.id.gv_main_project)
	private HorizontalListView mGridProject;
	/** 案例展示 */
	@ViewInject(R.id.gv_main_case)
	private GridView mGridCase;
	
	/** 套餐适配器 */
	private ComboAdapter comboAdapter;
	private ArrayList<Banner> banners;
	private ImgViewPagerAdapter imgViewPagerAdapter;
	/** 设计列表 */
	private DesignAdapter designAdapter;
	/** 工程效果 */
	private ProjectAdapter projectAdapter;
	/** 案例展示 */
	private CaseAdapter2 caseAdapter;
	/** 产品列表 */
	private ProductAdapter productAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Injection fills every @ViewInject field from the inflated view, so it must run before
		// listener(), which dereferences mTextPhone, mTvSearch, mGridMenu and mGridCombo.
		ViewUtils.inject(this, view);
		listener();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updata_shengbaosheji");
		// Registered here and unregistered in onDestroyView, so any reload broadcast that arrives
		// while the view exists refetches the design list.
		getActivity().registerReceiver(myBroadcastReciver, intentFilter);
		// The menu adapter needs no server data, so it is attached before the requests go out;
		// every other adapter arrives later from a callback.
		initAdapter();
		getData();
		mScrollView.smoothScrollTo(0, 20);
		// Nested lists and grids inside a ScrollView can take focus when they fill, which scrolls
		// the page to them; turning focus off keeps the top of the page in place.
		mGridMenu.setFocusable(false);
		mGridCombo.setFocusable(false);
		mListDesign.setFocusable(false);
		mListProduct.setFocusable(false);
		mGridCase.setFocusable(false);
		mGridProject.setFocusable(false);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ScreenSizeHelper scree = new ScreenSizeHelper(getActivity());
		params.width = scree.getWidth();
		// The banner height is two sevenths of the screen width, using integer division after the
		// multiplication: a width of 1080 gives 2160 / 7 = 308 pixels.
		params.height = scree.getWidth()*2 / 7;
		mPageBanner.setLayoutParams(params);
	}
	
	private void initAdapter() {
		mGridMenu.setAdapter(new MenuAdapter(getActivity()));
	}
	
	/**
	 * The requests have no ordering between them, so their callbacks can fill the sections in any
	 * order. Each failure shows its own toast, and a failed section keeps whatever adapter it had.
	 */
	private void getData() {
		getBanner();
		//获取特价套餐列表
		getSalePrice();
		//获取设计列表
		getDesignList();
		//获取工程效果头像
		getProject();
		//获取案例展示头像
		getCase();
		//获取产品列表
		getSystem();
		getMobile();
				
	}
 	
	@Override
	public void onDetach() {
		// Both the timer and the current task are cancelled; after this, isAdded() is false, so
		// StartViewPager schedules nothing more.
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
		super.onDetach();
	}
	
	/** 首页图片轮播 */
	private void getBanner() {
		HttpUtil.get("api/item/lists/model/banner/category_name/index_banner", getActivity(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.v("cdy", "标题栏的图片=" + json);
				try {
					ResponseEntity<Banner> entity = JsonUtils.getArrayEntity(json, Banner.class);
					if (entity != null) {
						banners = entity.getEntitys();
						if (banners != null && banners.size() > 0) {
							imgViewPagerAdapter = new ImgViewPagerAdapter();
							mPageBanner.setAdapter(imgViewPagerAdapter);
							// The limit is the banner count plus two, so 3 banners give a limit of
							// 5 and every page stays instantiated while the pager moves.
							mPageBanner.setOffscreenPageLimit(banners.size() + 2);
							StartViewPager(mPageBanner, banners);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取banner失败");
			}
		});
	}

	/** banner自动轮播 */
	private void StartViewPager(final CycleViewPager pageBanner, final ArrayList<Banner> bannerList) {
		// Auto-scrolling only starts with at least two banners, and only while the fragment is
		// attached: onDetach cancels the timer, which then takes no more tasks. A single banner
		// stays still.
		if(bannerList.size() >= 2 && isAdded()){
			try {
				// Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller, so each
				// page change animates in 300 ms on an accelerating curve. If the field cannot be
				// found or set, the empty catch leaves the default scroller in place.
				Field mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				FixedSpeedScroller mScroller= new FixedSpeedScroller(pageBanner.getContext(),  
				        new AccelerateInterpolator()); 
				mField.set(pageBanner, mScroller);
				mScroller.setmDuration(300);
			} catch (Exception e) {}

			// A Handler built with no Looper argument binds to the looper of the calling thread;
			// page changes are made in handleMessage there, not on the Timer thread.
			handler = new Handler(){
				public void handleMessage(Message msg) {
					// This is equivalent to arg1 == size. Because pages are addressed at arg1 + 2,
					// 3 banners step through items 2, 3 and 4. When bannerIndex reaches 3 it resets
					// to -1 without moving, so the next tick returns to item 2.
					if(msg.arg1 + 2 == bannerList.size() + 2){
						bannerIndex = -1;
					}else{
						pageBanner.setCurrentItem(msg.arg1+2);
					} 				
					super.handleMessage(msg);
				}
			
			};
			// A reload of the banners replaces the running task, so only one task moves bannerIndex.
			if(task != null){
				task.cancel();
			}
			// The task runs on the Timer's own thread, so it only advances bannerIndex and posts a
			// message; it never touches the view itself.
			task = new TimerTask() {
			public void run() {
					bannerIndex++;
					Message msg = new Message();
					msg.arg1 = bannerIndex;
					handler.sendMessage(msg);
				}
			};
			// The first tick fires at once and later ticks every 3000 ms. With 3 banners, the
			// ticks show items 2, 3 and 4, then a reset tick moves nothing, so the last page stays
			// up for 6 seconds.
			timer.schedule(task, 0, 3000);
		}
		
	}

	/**
	 * Rebuilt on each StartViewPager call; the task sends to whichever handler this field holds at
	 * the moment it runs.
	 */
	Handler handler;
	/**
	 * Created once per fragment instance. Once onDetach cancels it, it cannot schedule again.
	 */
	private Timer timer = new Timer();
	/**
	 * Written by the timer thread in each tick and set back to -1 by the handler; it holds the
	 * last banner offset that was posted.
	 */
	int bannerIndex = -1;
	/**
	 * Holds the schedule that is running, so that onDetach or a later banner load can cancel it.
	 */
	private TimerTask task;
	/** 获取特价套餐列表 */
	private void getSalePrice() {
		HttpUtil.get("api/goods/lists/special_price/1/row/4/order/create_time-desc", getActivity(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取特价套餐列表失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.v("cdy", "特价套餐=" + json);
				try {
					ResponseEntity<SalePrice> entity = JsonUtils.getArrayEntity(json, SalePrice.class);
					// A missing or empty list leaves the grid's adapter unchanged, so earlier
					// contents, or none, remain.
					if (entity != null && (entity.getEntitys() != null && entity.getEntitys().size() > 0)) {
						comboAdapter = new ComboAdapter(getActivity(), entity.getEntitys());
						mGridCombo.setAdapter(comboAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void listener() {
		mTextPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials whatever text the phone view shows at the moment of the click, which
				// getMobile replaces once the server answers.
				Open.OpenPhone(getActivity(), mTextPhone.getText().toString());
			}
		});
		// 菜单栏
		mGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the item order of MenuAdapter. Position 0 switches the host's
				// page and so needs the host to be a MainActivity. Positions outside 0 to 5 do
				// nothing.
				switch (position) {
				case 0:
					((MainActivity)getActivity()).setPage(MainActivity.SYSTEM);
					break;
				case 1:
					startActivity(new Intent(getActivity(), FreeProjectActivity.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(), SolutionActivity.class));
					break;
				case 3:
					startActivity(new Intent(getActivity(), FavorableActivity.class));
					break;
				case 4:
					startActivity(new Intent(getActivity(), CaseShowActivity.class));
					break;
				case 5://我的订单
					startActivity(new Intent(getActivity(), OrderManageActivity.class).putExtra(OrderManageActivity.SELECT_PAGER, 3));
					break;
				}
			}
		});

		// 套餐列表
		mGridCombo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item clicks can only come once the grid has items, and items exist only after
				// getSalePrice has set comboAdapter, so this field is filled by then.
				String gid=((SalePrice)comboAdapter.getItem(position)).getId();
				startActivity(new Intent(getActivity(), CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID,gid));
			}
		});

		mTvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
	}

	/** 获取设计列表 */
	private void getDesignList() {
		String url = "api/design/lists/row/4";
		HttpUtil.get(url, getActivity(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取设计列表失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.v("cdy", "设计=" + json);
				try {
					ResponseEntity<DesignList> entity = JsonUtils.getArrayEntity(json, DesignList.class);
					if (entity != null && (entity.getEntitys() != null && entity.getEntitys().size() > 0)) {
						designAdapter = new DesignAdapter(getActivity(), entity.getEntitys());
						mListDesign.setAdapter(designAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// getDesignList runs again on each reload broadcast, so these two listeners are set again
		// at that point, each replacing the one before it.
		mGridCase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String url = ((Case)caseAdapter.getItem(position)).getContent();
				Intent intent = new Intent();
				intent.setClass(getActivity(), BrowserActivity.class);
				intent.putExtra(BrowserActivity.TITLE, "项目详情");
				intent.putExtra(BrowserActivity.URL, url);
				startActivity(intent);
			}
		});
		
		mGridProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String url = ((Project)projectAdapter.getItem(position)).getContent();
				// Project items whose content is null or empty open nothing.
				if(!TextUtils.isEmpty(url)){
					startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra(BrowserActivity.URL, url)
							.putExtra(BrowserActivity.TITLE, "工程效果"));
				}
			}
		});
	}
	
	/** 获取工程效果头像 */
	private void getProject(){
		//工程效果列表
		String url = "api/item/gcxglist";
		HttpUtil.get(url, getActivity(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取工程效果失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.v("cdy", "工程效果=" + json);
				try {
					ResponseEntity<Project> entity = JsonUtils.getArrayEntity(json, Project.class);
					if (entity != null && (entity.getEntitys() != null && entity.getEntitys().size() > 0)) {
						projectAdapter = new ProjectAdapter(getActivity(), entity.getEntitys());
						mGridProject.setAdapter(projectAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/** 获取案例展示头像列表 */
	private void getCase(){
		String url = "api/item/lists/model/caseshow/row/3";
		HttpUtil.get(url, getActivity(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取案例展示失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// NullPointerException is caught as well, so a malformed case response is only
					// logged and does not crash the callback.
					ResponseEntity<Case> entity = JsonUtils.getArrayEntity(responseInfo.result, Case.class);
					if (entity != null && (entity.getEntitys() != null && entity.getEntitys().size() > 0)) {
						caseAdapter = new CaseAdapter2(getActivity(), entity.getEntitys());
						mGridCase.setAdapter(caseAdapter);		
					}
				} catch (JSONException | NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/** 获取产品列表 */
	private void getSystem() {
		String url = "api/goods/home/model/banner";
		HttpUtil.get(url, getActivity(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("cdy2", "获取系统数据=" + msg + "->");
				WindowUtil.showToast(getActivity(), "获取系统数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("cdy2", "获取系统数据=" + responseInfo.result + "->");
				try {
					try {
						// The type is written with its full name because a bare System would refer
						// to java.lang.System. The inner catch handles both JSON exception types,
						// and the outer catch logs anything else thrown while parsing or while
						// building the adapter.
						ResponseEntity<com.zenrotor.zenrotor.domain.json.System> entity = JsonUtils.getArrayEntity_NoPage(responseInfo.result, com.zenrotor.zenrotor.domain.json.System.class);
						if (entity != null) {
							ArrayList<com.zenrotor.zenrotor.domain.json.System> json_bean = entity.getEntitys();
							if (json_bean != null && json_bean.size() > 0) {
								productAdapter = new ProductAdapter(getActivity(), json_bean);
								mListProduct.setAdapter(productAdapter);
							}
						}
					} catch (JSONException | com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/** 获取客服的电话 */
	private void getMobile(){
		// The dialog is shown before the request is sent and is closed in onFinish, which checks
		// that it exists and is still showing before it calls dismiss.
		final ProgressDialog dialog=WindowUtil.showProgressDialog(getActivity(), "加载数据中");
		HttpUtil.get("api/sm/service_mobile",getActivity(),new NewRequestCallBack() {
			
			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.v("cdy", "获得客服电话="+responseInfo.result);
				try {
					KefuBean kefuBean=JsonUtils.getBean(getActivity(), responseInfo.result, KefuBean.class);
					if(kefuBean!=null){
						// The phone text changes only when the bean parses to a non-null object;
						// otherwise the text already shown stays.
						mTextPhone.setText(kefuBean.getMobile());
					}
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				if(dialog!=null){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
			}
			
			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "获得客服电话="+msg);
				WindowUtil.showToast(getActivity(), "获取数据失败");
			}
		});
	}
	
	private BroadcastReceiver myBroadcastReciver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	// The filter registers only this one action, so this check keeps the reload tied to
        	// that action name.
        	if (intent.getAction().equals("updata_shengbaosheji")) {
        		getDesignList();
        	}
        }  
    };  
    
	/**
	 * Both startScroll overloads pass mDuration in place of any duration they are given, so a
	 * programmatic page change and a settle after a swipe animate for the same time. The default
	 * is 1500 ms, and StartViewPager changes it to 300.
	 */
	private class FixedSpeedScroller extends Scroller {

		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}

	}

	/**
	 * The page count comes from the banners field at the moment it is read, so a fresh adapter
	 * made after banners is reassigned shows the new list.
	 */
	private class ImgViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is made for each page and returned as that page's key, which is why
			// isViewFromObject compares by identity.
			ImageView photoView = new ImageView(getActivity());
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The bounds check skips loading an image when the position is past the list, leaving
			// an empty view. Only the first entry of imgpic is displayed, and an empty array also
			// leaves the page blank.
			if (banners.size() > position) {
				if (banners.get(position).getImgpic().length > 0) {
					BitmapUtil.getInstance(getActivity()).displayImage(photoView, banners.get(position).getImgpic()[0]);
				}
			}
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the very view that instantiateItem returned as this page's key.
			container.removeView((View) object);
		}
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated on the same activity, so reload broadcasts
        // stop once the view is gone.
        getActivity().unregisterReceiver(myBroadcastReciver);  
    }
	
}
