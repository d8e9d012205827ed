/*
 * Shows the second menu level for one case category. It loads that category's properties, puts a
 * local "全部" placeholder at the top, and on a tap sends a text to CaseShowActivity's static
 * handler. The category id travels in the fragment arguments: the one-argument constructor writes
 * it and onViewCreated reads it back. This lets it survive the system rebuilding the fragment
 * through the empty constructor. initView must run before listener, because listener uses the list
 * view and adapter that initView creates, and getData runs only when an id is present.
 */
package com.zenrotor.zenrotor.ui.main.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.MenutwoAdapter;
import com.zenrotor.zenrotor.domain.json.CaseShowMenu2Bean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.main.activity.CaseShowActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class Menu_Two_Frgment extends Fragment {
	/**
	 * Null or empty means getData is skipped, so the list stays empty.
	 */
	private String cateid;

	/** For the system, which makes the fragment again from its arguments. */
	public Menu_Two_Frgment(){
	}

	public Menu_Two_Frgment(String cateid){
		Bundle arguments = new Bundle();
		arguments.putString("cateid", cateid);
		setArguments(arguments);
	}

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MenutwoAdapter adapter;
	private ArrayList<CaseShowMenu2Bean> beans;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_two, null);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The id is read from the arguments, not from a field set in the constructor, because only
		// the arguments are kept when the system rebuilds the fragment.
		cateid = getArguments().getString("cateid");
		initView();
		listener();
		if(!TextUtils.isEmpty(cateid)) getData();
	}
	
	private void initView(){
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		beans = new ArrayList<CaseShowMenu2Bean>();
		adapter = new MenutwoAdapter(getActivity(), beans);
		listView.setAdapter(adapter);
	}
	
	private void listener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Here list positions run one ahead of adapter indices, so position 1 reads index
				// 0, the placeholder bean, and position 3 reads index 2, the second server entry.
				String property_id = ((CaseShowMenu2Bean)adapter.getItem(position-1)).getId();//属性id
				String catid = ((CaseShowMenu2Bean)adapter.getItem(position-1)).getCatid();//母类id
				// The message text is "<catid>-<property id>", for example "5-8". The "全部" row
				// sends "<cateid>-0": its placeholder bean has no catid of its own.
				if(position==1){
					Message message = new Message();
					message.obj = cateid+"-0";
					CaseShowActivity.handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.obj = catid+"-"+property_id;
					CaseShowActivity.handler.sendMessage(message);
				}
			}
			
		});
	}
	
	private void getData(){
		ProgressDialog dialog = WindowUtil.showProgressDialog(getActivity(), "加载数据中");
		// The category id is appended to the query as it is, with no encoding.
		HttpUtil.get("api/category/casecatepro?catid="+cateid, getActivity(), new TextRequestCallBack(dialog){

			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "精品案例分类2级="+response.result);
				try {
					ResponseEntity<CaseShowMenu2Bean> entity = JsonUtils.getArrayEntity_NoPage(response.result, CaseShowMenu2Bean.class);
					if(entity!=null&&entity.getEntitys()!=null&&entity.getEntitys().size()>0){
						beans.clear();
						// The placeholder is added only when the server returns at least one
						// entry, so an empty reply shows no "全部" row.
						CaseShowMenu2Bean bean = new CaseShowMenu2Bean();
						bean.setProperty_value("全部");
						beans.add(bean);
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

}
