/*
 * Lists stores near the device's current position in a pull-to-refresh list. onViewCreated styles
 * the inner ListView, then getData starts a LocationUtil. Its callback passes the reported
 * latitude and longitude to getNaer, which fetches the store list over HTTP and sets a new
 * NearAdapter on the list. Pulling the list restarts the same location-then-request path.
 * onDestroy stops the most recently created LocationUtil.
 */
package com.zenrotor.zenrotor.ui.near.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.OnLatlngChangeListener;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.near.NearAdapter;
import com.zenrotor.zenrotor.domain.Latlng;
import com.zenrotor.zenrotor.domain.json.NearBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.LocationUtil;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import org.json.JSONException;

public class NearFragment extends Fragment  {

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;

	/**
	 * Reassigned on every getData call; onDestroy uses it to stop location updates.
	 */
	private LocationUtil util;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_near,container,false);
		// Binds refreshListView from the inflated view; onViewCreated depends on this having run.
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only pulling from the top is enabled, so of the two refresh callbacks below only
		// onPullDownToRefresh is expected to fire.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = refreshListView.getRefreshableView();
		mListView.setBackgroundColor(getResources().getColor(R.color.bg));
		mListView.setDividerHeight(new DipConvertHelper().DipToPx(getActivity(),40));
		mListView.setSelector(R.color.transparent);
		getData();
		listener();
	}

	/**
	 * Sends no request itself: the request waits until the location callback delivers coordinates,
	 * and each time that callback fires it issues another request.
	 */
	private void getData() {
		// 定位成功后按当前经纬度请求附近门店
		util = new LocationUtil(getActivity(), -1, new OnLatlngChangeListener() {

			@Override
			public void onLatlngChange(Latlng latlng) {
				double lat = latlng.getLatitude();
				double lng = latlng.getLongitude();
				getNaer(lat,lng);
			}
		});
	}

	private void getNaer(double lat , double lng){
		// A new progress dialog is shown per request and handed, with the list, to
		// TextRequestCallBack.
		ProgressDialog dialog = WindowUtil.showProgressDialog(getActivity(),
				"加载数据中");
		// Coordinates are appended as decimal text; for example, lat 30.5 and lng 114.3 give
		// api/shop/index?lat=30.5&lng=114.3.
		HttpUtil.get("api/shop/index?lat=" + lat + "&lng=" + lng, getActivity(),
				new TextRequestCallBack(refreshListView, dialog) {

					@Override
					public void success(ResponseInfo<String> responseInfo) {
						Log.v("cdy","附件门店="+responseInfo.result);
						try {
							ResponseEntity<NearBean> entity = JsonUtils
									.getArrayEntity_NoPage(responseInfo.result,
											NearBean.class);
							// An empty or unparsable response leaves any previous adapter in
							// place, so the list keeps its old rows.
							if (entity != null && entity.getEntitys() != null && entity.getEntitys().size() > 0) {
								mListView.setAdapter(new NearAdapter(getActivity(), entity.getEntitys()));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(HttpException error, String msg) {
						try {
							Log.e("cdy", "附件门店=" + msg);
						} catch (Exception e) {
						}
						// Failure only logs and shows a toast; the list is left unchanged.
						WindowUtil.showToast(getActivity(), "获取数据失败");
					}
				}

		);
	}

	private void listener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}

				});
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// lcation去掉
		if (util != null) {
			util.stopLocation();
		}
	}


}
