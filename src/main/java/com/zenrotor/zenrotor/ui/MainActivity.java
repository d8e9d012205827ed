/*
 * Hosts the app's five tab fragments in a NoScollViewPager switched by a RadioGroup, and keeps the
 * latest location fix in its own static loginEntity through LocationUtil. initView builds the
 * fragments and the adapter, and initListener maps the checked button's position in the group to
 * the page at the same index. Photo results are passed on to the profile fragment, and the app
 * exits only on a second back press within two seconds.
 */
package com.zenrotor.zenrotor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.OnLatlngChangeListener;
import com.zenrotor.zenrotor.adapter.NoScollViewPagerAdapter;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.domain.Latlng;
import com.zenrotor.zenrotor.domain.upload.LoginEntity;
import com.zenrotor.zenrotor.ui.combo.ComboFragment;
import com.zenrotor.zenrotor.ui.main.MainFragment;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.ui.near.fragment.NearFragment;
import com.zenrotor.zenrotor.ui.walk.WalkFragment;
import com.zenrotor.zenrotor.utils.CodeUtils;
import com.zenrotor.zenrotor.utils.LocationUtil;
import com.zenrotor.zenrotor.view.NoScollViewPager;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements OnLatlngChangeListener {
	/**
	 * Values accepted by setPage; any other value is ignored.
	 */
	public static final int SYSTEM = 1;
	public static final int NEAR = 2;

	/**
	 * A separate static entity from LoginActivity's; each initView replaces it, and onLatlngChange
	 * fills it.
	 */
	public static LoginEntity loginEntity;

	@ViewInject(R.id.group)
	private RadioGroup group;

	@ViewInject(R.id.pager)
	private NoScollViewPager pager;

	// 定位工具
	private LocationUtil util;

	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CodeUtils.hiddenInputMethod(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (util != null) {
			util.stopLocation();
		}
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		loginEntity = new LoginEntity();
		util = new LocationUtil(this, -1, this);
		fragments = getMainFragment();
		// A limit equal to the page count (five) keeps every tab alive, so switching tabs does not
		// rebuild them.
		pager.setOffscreenPageLimit(fragments.size());
		// The adapter instance is not kept; it is only given the pager, the fragments and the
		// fragment manager.
		new NoScollViewPagerAdapter(pager, fragments, getSupportFragmentManager());
	}

	@Override
	protected void initListener() {

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int childCount = group.getChildCount();
				// The button's index in the group is used as the page index, so the group's
				// children must be in the same order as getMainFragment; for example, the third
				// button shows page 2, ComboFragment.
				for (int i = 0; i < childCount; i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
	}

	/**
	 * 获取Fragmnet
	 * 
	 * @return
	 */
	private ArrayList<Fragment> getMainFragment() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MainFragment());
		fragments.add(new WalkFragment());
		fragments.add(new ComboFragment());
		fragments.add(new NearFragment());// 周边
		fragments.add(new MyFragment());
		return fragments;
	}

	/**
	 * Checking a button fires the listener set in initListener, and that listener moves the pager.
	 */
	public void setPage(int position) {
		switch (position) {
		case SYSTEM:
			group.check(R.id.radiobutton3);
			break;
		case NEAR:
			group.check(R.id.radiobutton4);
			break;
		}
	}

	/**
	 * Time of the back press that last showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg0 == Common.PHOTO_SYSTEM || arg0 == Common.PHOTO_CAMERA) {
			// The profile tab the pager shows: after a recreation it is the restored one, not the
			// one in fragments.
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof MyFragment) {
					fragment.onActivityResult(arg0, arg1, arg2);
				}
			}
		}
	}

	@Override
	public void onLatlngChange(Latlng latlng) {
		// A null fix is ignored, so the entity keeps its last known location.
		Log.v("ccc", "执行啦");
		if (latlng != null) {
			loginEntity.setCity(latlng.getCity());
			loginEntity.setDistrict(latlng.getDistrict());
			loginEntity.setProvice(latlng.getProvice());
			loginEntity.setLat(latlng.getLatitude());
			loginEntity.setLng(latlng.getLongitude());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// For example, a press at t shows the toast; a second press at t+1500 ms finishes the
			// activity, while one at t+2500 ms shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
