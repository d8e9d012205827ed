/*
 * Shows a paged grid of showcase cases fetched over HTTP, with pull-down to reload from the first
 * page, pull-up to append the next page, and a right-hand drawer holding a category filter menu.
 * The list state lives in page, isCategory and category_name; getData builds each request from it,
 * and both the refresh listeners and the static handler reset or reuse it. The handler reaches the
 * activity through the static instans and mDrawerLayout fields, so a message from the filter menu
 * closes the drawer and restarts loading. Tapping a case opens its content address in
 * BrowserActivity.
 */
package com.zenrotor.zenrotor.ui.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.main.CaseAdapter;
import com.zenrotor.zenrotor.domain.json.Case;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.main.fragment.CaseShowMenuFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 精品案例
 */
public class CaseShowActivity extends BaseActivity {
	/**
	 * Set to the current activity in initView so the static handler can reach its list state,
	 * adapter and dialog.
	 */
	private static CaseShowActivity instans;
	private CaseAdapter adapter;
	private ArrayList<Case> beans;
	@ViewInject(R.id.gv_GridView_CaseShow)
	private PullToRefreshGridView PullgridView;
	@ViewInject(R.id.layout_drawer_CaseShow)
	private static DrawerLayout mDrawerLayout;
	public static String ALL = "all";
	private CaseShowMenuFragment menuFragment;
	
	/**
	 * Next page number to request; it returns to 1 on any reload and advances by one after each
	 * non-empty response.
	 */
	private int page = 1;
	/**
	 * 0 requests all cases and 1 requests the category held in category_name; refreshes reuse both
	 * values.
	 */
	private int isCategory = 0;//默认取全部分类
	private String category_name = "";

	private GridView gridView;
	private ProgressDialog dialog;

	/**
	 * msg.obj must be a String. An empty one shows a toast and stops, ALL reloads every case, and
	 * any other value becomes the category parameter. Either reload clears the grid, resets page
	 * to 1 and records the filter so later pulls keep it.
	 */
	public static Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if(mDrawerLayout!=null){
            	mDrawerLayout.closeDrawer(Gravity.RIGHT);
                if(instans!=null){
                    if(instans.dialog!=null&&!instans.dialog.isShowing()){
                    	instans.dialog.show();
                    }

                    if(TextUtils.isEmpty((String) msg.obj)){
						WindowUtil.showToast(instans, "分类的参数为空");
						if(instans.dialog!=null&&instans.dialog.isShowing()){
							instans.dialog.dismiss();
                        }
                        return;
                    }
                    if(((String) msg.obj).equals(ALL)){//全部分类
                    	instans.page = 1;
						instans.beans.clear();
						instans.adapter.notifyDataSetChanged();
						instans.isCategory = 0;
						instans.category_name = null;
                    	instans.getData(0, null);
                    }else{
                    	instans.page = 1;
						instans.beans.clear();
						instans.adapter.notifyDataSetChanged();
						instans.isCategory = 1;
						instans.category_name = (String) msg.obj;
						instans.getData(1, (String)msg.obj);
                    }

                }
            }
            super.dispatchMessage(msg);
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvitity_main_caseshow);
		initTitleBar("精品案例", "筛选", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new menu fragment is loaded each time the filter button is pressed. The drawer
				// is then unlocked so it can be dragged, and onDrawerClosed locks it again.
				loadFragment(R.id.layout_frame_CaseShow, new CaseShowMenuFragment());
			    mDrawerLayout.openDrawer(Gravity.RIGHT);
				mDrawerLayout.setScrimColor(Color.TRANSPARENT);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
			}
		});

	}
	
	public void setFragmentMenu(Fragment fragment) {
		try {
			loadFragment(R.id.layout_frame_CaseShow, fragment);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void initView() {
		instans = this;
		ViewUtils.inject(this);
		menuFragment = new CaseShowMenuFragment();
		
		PullgridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView = PullgridView.getRefreshableView();


		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.RIGHT);  //默认状态下右侧菜单不可拉开
		beans = new ArrayList<Case>();
		adapter = new CaseAdapter(this, beans);
		gridView.setAdapter(adapter);
		// The dialog is kept in a field so that TextRequestCallBack and the handler can use it for
		// later loads.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		getData(0, null);
	}

	@Override
	protected void initListener() {
		/**
		 * 侧滑监听
		 */
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// rightScale falls from 1.0 when closed to 0.8 when fully open. At slideOffset
				// 0.5, scale is 0.5 and rightScale is 0.9, and the content shifts left by half the
				// menu width.
				float scale = 1 - slideOffset;
			    float rightScale = 0.8f + scale * 0.2f;
	            
	            if(drawerView.getTag().equals("RIGHT"))
	            {
	            	ViewHelper.setTranslationX(mContent,-mMenu.getMeasuredWidth() * slideOffset);
	                ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
	                ViewHelper.setPivotY(mContent,mContent.getMeasuredHeight() / 2);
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
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.RIGHT);
			}
		});
		
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
            	// The case's content field is used as the page address; BrowserActivity shows a
            	// toast instead if it is empty.
            	String url = ((Case)adapter.getItem(position)).getContent();
            	Intent intent = new Intent(CaseShowActivity.this, BrowserActivity.class);
				intent.putExtra(BrowserActivity.TITLE, "项目详情");
				intent.putExtra(BrowserActivity.URL, url);
				startActivity(intent);
            }
        });
        
        PullgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			  @Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			        // Pull-down empties the grid and restarts at page 1 with the current filter;
			        // pull-up only requests the page held in page.
			        page = 1;
			        beans.clear();
			        adapter.notifyDataSetChanged();
					getData(isCategory, category_name);
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					getData(isCategory, category_name);
				}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData(int isCategory, String category_name) {
		String url = "";
		// Storing the argument here keeps the filter used by later pulls in step with the last
		// request.
		this.category_name = category_name;
		// With page 2 and category "x", case 1 builds api/item/caselists?p=2&catepro=x. Case 0
		// always sends catepro=0-0, and any other isCategory leaves the path empty.
		switch (isCategory) {
		case 0://取全部

			url = "api/item/caselists?p="+page+"&catepro=0-0";
			break;
		case 1://取父级分类

			url = "api/item/caselists?p="+page+"&catepro="+category_name;
			break;
		}
		HttpUtil.get(url, this,new TextRequestCallBack(PullgridView, dialog) {
			
			@Override
			public void success(ResponseInfo<String> responseInfo) {
				 String json = responseInfo.result;
				 Log.v("cdy", "精品案例="+json);
				 try {
					 ResponseEntity<Case> entity = JsonUtils.getArrayEntity(json, Case.class);
					 if (entity != null&&entity.getEntitys()!=null) {
						 // page advances only when the response holds entries, so after an empty
						 // page a pull-up asks for that same page again.
						 if (entity.getEntitys().size() > 0) {
							 beans.addAll(entity.getEntitys());
							 adapter.notifyDataSetChanged();
							 page++;
							} 
					   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(CaseShowActivity.this, "获取数据失败");
			}
		});
	}
}
