/*
 * Location flows from startLocation or onLocationChanged into report, which hands each fix to a
 * background GeocodeTask whose result is delivered in onPostExecute. The stopped flag is shared by
 * report and onPostExecute, so a task already running when stopLocation is called still finishes,
 * but its result is dropped. Updates are requested on the main looper, so the location callbacks
 * arrive on the main thread.
 */
package com.zenrotor.zenrotor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.zenrotor.zenrotor.able.OnLatlngChangeListener;
import com.zenrotor.zenrotor.domain.Latlng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位工具：创建即开始定位，用系统的 LocationManager 取位置，再用 Geocoder 解析省、市、区，
 * 在主线程把 Latlng 交给监听（从不传null）。
 * <p>
 * scanSpan 是定位间隔（毫秒），小于1000（如-1）时只定位一次：有最近一次的已知位置就用它，
 * 否则从开着的定位源等一次更新。没有定位权限或没有开着的定位源时不会回调。
 * 界面关闭时调 stopLocation 释放定位，之后不再回调。
 */
public class LocationUtil implements LocationListener {

	private final Context context;
	private final int scanSpan;
	private final OnLatlngChangeListener listener;
	private final LocationManager manager;
	private boolean stopped;

	public LocationUtil(Context context, int scanSpan, OnLatlngChangeListener listener) {
		// Only the application context is stored, so a task that is still running after the
		// caller's screen is gone holds no reference to that screen.
		this.context = context.getApplicationContext();
		this.scanSpan = scanSpan;
		this.listener = listener;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Location starts inside the constructor, so the listener can be called as soon as the
		// first task finishes, even before the caller has stored this object.
		startLocation();
	}

	private boolean isOnce() {
		// For example, -1 or 500 means a single fix, while 1000 or more is the minimum time
		// between updates in milliseconds.
		return scanSpan < 1000;
	}

	private void startLocation() {
		if (manager == null) {
			return;
		}
		try {
			// true limits the list to enabled providers. With none enabled, both loops do nothing
			// and no callback ever comes.
			List<String> providers = manager.getProviders(true);
			if (isOnce()) {
				Location last = null;
				for (String provider : providers) {
					Location location = manager.getLastKnownLocation(provider);
					// Keeps the newest fix by time across providers: a network fix from 10 s ago
					// wins over a GPS fix from 5 min ago.
					if (location != null && (last == null || location.getTime() > last.getTime())) {
						last = location;
					}
				}
				if (last != null) {
					report(last);
					return;
				}
			}
			for (String provider : providers) {
				// In once mode the interval is 0 so a fix comes as soon as possible. Every enabled
				// provider is asked, and the first one to answer ends them all in
				// onLocationChanged.
				manager.requestLocationUpdates(provider, isOnce() ? 0 : scanSpan, 0, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位，释放位置更新
	 */
	public void stopLocation() {
		stopped = true;
		if (manager != null) {
			manager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (isOnce()) {
			// removeUpdates drops this listener from every provider at once, so the other
			// providers asked in startLocation stop as well.
			manager.removeUpdates(this);
		}
		report(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private void report(Location location) {
		if (!stopped) {
			// The thread pool executor runs geocodes in parallel instead of queuing them behind
			// other AsyncTasks.
			new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, location);
		}
	}

	/**
	 * 后台解析地址，结果回到主线程
	 */
	private class GeocodeTask extends AsyncTask<Location, Void, Latlng> {

		@SuppressWarnings("deprecation")
		@Override
		protected Latlng doInBackground(Location... params) {
			Location location = params[0];
			Latlng latlng = new Latlng();
			latlng.setLatitude(location.getLatitude());
			latlng.setLongitude(location.getLongitude());
			if (Geocoder.isPresent()) {
				try {
					// 服务器用中文的省市区名
					List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						latlng.setProvice(address.getAdminArea());
						// Some addresses have no locality, and then the sub-admin area is used as
						// the city. The district may stay null.
						latlng.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
						latlng.setDistrict(address.getSubLocality());
					}
				} catch (IOException e) {
					// 地址解析不可用时只报经纬度
					e.printStackTrace();
				}
			}
			// Latitude and longitude are always set. The names stay unset when there is no
			// Geocoder, no result, or an IOException.
			return latlng;
		}

		@Override
		protected void onPostExecute(Latlng latlng) {
			if (!stopped) {
				// Checked again here because stopLocation may have run while the geocode was in
				// progress.
				listener.onLatlngChange(latlng);
			}
		}
	}
}
