/*
 * Combo tab: once its view is inflated and injected, onViewCreated requests the category list and
 * the service phone number and wires the search and phone views. Categories fill a grid adapter
 * that fades in, and one ComboContentFragment is built per category and given to
 * DynamicLoadFragmentAdapter with frame_layout as container. Tapping a grid item opens
 * ComboInfoActivity with that category and its id. The phone response sets mTextPhone, whose text
 * a tap passes to Open.OpenPhone; a progress dialog covers that request until onFinish.
 */
package com.zenrotor.zenrotor.ui.combo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.DynamicLoadFragmentAdapter;
import com.zenrotor.zenrotor.adapter.combo.ComboMenuAdapter_2;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.domain.json.KefuBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.helper.Open;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;
import com.zenrotor.zenrotor.ui.combo.activity.SearchActivity;
import com.zenrotor.zenrotor.ui.combo.fragment.ComboContentFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.NoScollGridView;

import java.util.ArrayList;

/**
 * 套餐页面
 * 
 */
public class ComboFragment extends Fragment {

	@ViewInject(R.id.tv_search)
	private TextView mTvSearch;
	@ViewInject(R.id.lv_classify)
	private NoScollGridView mListClassify;

	@ViewInject(R.id.tv_phone)
	private TextView mTextPhone;

	/**
	 * Null until the category request succeeds with at least one entry.
	 */
	private ComboMenuAdapter_2 adapter;
	private DynamicLoadFragmentAdapter loadFragmentAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_combo, container, false);
		// Binds the @ViewInject fields and the @OnItemClick handler against the inflated view, so
		// they are usable from onViewCreated onward.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both requests are only issued here; listener() attaches immediately, while the responses
		// arrive later.
		initAdapter();
		getCategory();
		getMobile();
		listener();
	}

	private void listener() {
		mTvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		mTextPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the service number arrives, the tapped text is whatever the layout holds.
				Open.OpenPhone(getActivity(), mTextPhone.getText().toString());
			}
		});
	}

	private void initAdapter() {
	}

	/*
	 * 点击左侧分类列表，进入第二级界面
	 */
    @OnItemClick(R.id.lv_classify)
    public void menuItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Carries the category both as a Serializable object under category and as its id string
    	// under group_id.
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("category", (ComboCategory) adapter.getItem(position));
    	bundle.putString("group_id",((ComboCategory)adapter.getItem(position)).getId());
		startActivity(new Intent(getActivity(),ComboInfoActivity.class).putExtras(bundle));
    }

	/**
	 * 获取左侧列表显示的分类
	 */
	private void getCategory() {
		HttpUtil.get("api/category/lists/type/3", getActivity(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("hq", "左边的分类=" + responseInfo.result + "-->");
				try {
					ResponseEntity<ComboCategory> entity = JsonUtils.getArrayEntity(responseInfo.result, ComboCategory.class);
					// A null or empty list leaves the grid, adapter and fragment list untouched.
					if (entity != null && entity.getEntitys() != null && entity.getEntitys().size() > 0) {
						adapter = new ComboMenuAdapter_2(getActivity(), entity.getEntitys());
						mListClassify.setAdapter(adapter);
						// 当分类信息显示后，创建并添加对应的fragment到adapter
						AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
						alphaAnimation.setDuration(1000);
						mListClassify.setAnimation(alphaAnimation);

						ArrayList<Fragment> list = new ArrayList<Fragment>();
						// 为fragment传递该列表对应分类的实体类
						for (int i = 0; i < adapter.getCount(); i++) {
							ComboContentFragment fragment = new ComboContentFragment((ComboCategory) adapter.getItem(i));
							list.add(fragment);

						}
						// Uses the child fragment manager, so the content fragments are owned by
						// this fragment rather than its activity.
						loadFragmentAdapter = new DynamicLoadFragmentAdapter(getActivity(), getChildFragmentManager(), list, R.id.frame_layout);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				WindowUtil.showToast(getActivity(), "获取分类列表失败");
			}
		});
	}

	private void getMobile() {
		// Shown before the request starts; onFinish below dismisses it if it is still showing.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(getActivity(), "加载数据中");
		HttpUtil.get("api/sm/service_mobile", getActivity(), new NewRequestCallBack() {

			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.v("cdy", "获得客服电话=" + responseInfo.result);
				try {
					KefuBean bean = JsonUtils.getBean(getActivity(), responseInfo.result, KefuBean.class);
					// A null bean leaves the phone text as it was.
					if (bean != null) {
						mTextPhone.setText(bean.getMobile());
					}
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "获得客服电话=" + msg);
				// Only a toast; the phone text keeps its layout value.
				WindowUtil.showToast(getActivity(), "获取数据失败");
			}
		});
	}
}
