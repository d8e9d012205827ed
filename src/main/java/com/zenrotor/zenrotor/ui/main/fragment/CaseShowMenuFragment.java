/*
 * Shows the first level of the case category menu, with a fixed "全部" header row above a list
 * filled by one server request. onViewCreated builds the list and the adapter around the shared
 * beans list, then getData fills that list in place and refreshes the adapter. listener sends a
 * header tap to CaseShowActivity's static handler. A tap on any other row swaps in a
 * Menu_Two_Frgment for that category id through the hosting activity.
 */
package com.zenrotor.zenrotor.ui.main.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.main.CaseShowMenuAdapter;
import com.zenrotor.zenrotor.domain.json.CaseShowMenuBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.main.activity.CaseShowActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 精品案例-菜单
 */
public class CaseShowMenuFragment extends Fragment {
	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null until that call runs.
	 */
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CaseShowMenuAdapter adapter;
	/**
	 * The backing list is shared with the adapter and is only cleared and refilled, never
	 * replaced, so the adapter keeps working on the same instance.
	 */
	private ArrayList<CaseShowMenuBean> beans;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_caseshowmenu, null);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pull gestures are turned off, so the list acts as a plain ListView.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_main_caseshowmenu, null);
		((TextView)headView.findViewById(R.id.tv_title)).setText("全部");
		// The header takes list position 1, which moves every adapter row down one position.
		listView.addHeaderView(headView);
		beans = new ArrayList<CaseShowMenuBean>();
		adapter = new CaseShowMenuAdapter(getActivity(), beans);
		listView.setAdapter(adapter);
		getData();
		listener();
	}
	
	private void getData(){
		ProgressDialog dialog = WindowUtil.showProgressDialog(getActivity(), "加载数据中");
		HttpUtil.get("api/category/casecate", getActivity(), new TextRequestCallBack(dialog){

			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "精品案例分类="+response.result);
				try {
					ResponseEntity<CaseShowMenuBean> entity =  JsonUtils.getArrayEntity(response.result, CaseShowMenuBean.class);
					// An empty or unparsable reply leaves the current rows as they are instead of
					// clearing them.
					if(entity!=null&&entity.getEntitys()!=null&&entity.getEntitys().size()>0){
						beans.clear();
						beans.addAll(entity.getEntitys());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(getActivity(), "获取数据失败");
			}
			
		});
	}
	
	private void listener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Adapter rows start at position 2 because the header sits at position 1, so a tap
				// at position 3 reads adapter index 1.
				if(position==1){
					Message message = new Message();
					message.obj = CaseShowActivity.ALL;
					CaseShowActivity.handler.sendMessage(message);
				}else{
					// The chosen id goes to the next menu level through its constructor, which
					// stores it in the fragment arguments.
					String id = ((CaseShowMenuBean)adapter.getItem(position-2)).getId();
					((CaseShowActivity)getActivity()).setFragmentMenu(new Menu_Two_Frgment(id));
				}
			}
			
		});
		
	}
}
