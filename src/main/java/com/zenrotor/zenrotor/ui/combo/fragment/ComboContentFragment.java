/*
 * Grid of the products in one combo category, which is passed in through the constructor. When the
 * view is created the fragment requests that category's products by its name. A non-empty reply
 * replaces beans and sets a new adapter on the grid. Tapping a cell opens ComboInfoActivity with
 * the category and the tapped product's gid.
 */
package com.zenrotor.zenrotor.ui.combo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.adapter.combo.ComboContentAdapter;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

public class ComboContentFragment extends Fragment {

	@ViewInject(R.id.gv_content)
	private GridView mGridContent;
	private ComboContentAdapter adapter;

	private ComboCategory category;
	/**
	 * This category's products, which the click handler below reads.
	 */
	private ArrayList<Product> beans = new ArrayList<Product>();
	public static ArrayList<ComboCategory> left_bean;

	public ComboContentFragment(ComboCategory category) {
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_combo_content, container, false);
		ViewUtils.inject(this, view);
		// Clears rows from an earlier view before the request below refills the list.
		beans.clear();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		// Requested here, after onCreateView has injected mGridContent, which the reply writes to.
		getProduct(category);
	}


	/**
	 * 商品详情
	 */
	@OnItemClick(R.id.gv_content)
	public void contentItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("category", category);
		// position indexes beans directly because the adapter is built over the same list.
		bundle.putString("group_id", beans.get(position).getGid());
		startActivity(new Intent(getActivity(), ComboInfoActivity.class).putExtras(bundle));

	}

	// 获取商品
	private void getProduct(final ComboCategory category) {

		// The category name is appended as the last path segment of the request URL.
		HttpUtil.get("api/category/getPro/cate_name/" + category.getName(), getActivity(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						WindowUtil.showToast(getActivity(), "获取商品失败");

						Log.e("hq", "套餐分类 内容=" + arg1 + "====>");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						Log.i("hq", "套餐分类 内容=" + response.result + "=>");

						try {
							ResponseEntity<Product> entity = JsonUtils.getArrayEntity(response.result, Product.class);
							if (entity != null)
								if (entity.getEntitys()!=null && entity.getEntitys().size()>0) {
									beans.clear();
									beans.addAll(entity.getEntitys());
									// A fresh adapter is set on each non-empty reply rather than
									// notifying an existing one.
									adapter = new ComboContentAdapter(getActivity(), beans);
									mGridContent.setAdapter(adapter);
								}
						} catch (JSONException | org.json.JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}


}
