/*
 * Checks the server for a newer app version and tells the user the result. CheckForUpdata sends
 * the installed versionName to api/edition/check while a progress dialog is shown. When the status
 * is "1" it offers a dialog whose button opens the returned url; for any other status it shows a
 * bottom popup instead. The popup is kept in a static field and built lazily. While it shows, the
 * window is dimmed to 0.8 alpha, and dismissing it restores 1.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.domain.json.UpdataBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import org.json.JSONException;

public class Updata {
	/**
	 * getInstance keeps the first instance created, but each call makes its activity the one the
	 * check and its dialogs use, and drops a popup built on an earlier one.
	 */
	private static Updata updata;
	private static Activity activity;
	/**
	 * The public constructor also writes the shared static activity, so creating an instance
	 * directly changes the activity every caller uses.
	 */
	public Updata(Activity activity) {
		Updata.activity=activity;
	}
	public static Updata getInstance(Activity activity){
		if (updata==null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (Updata.class) {
				if (updata==null) {
					updata=new Updata(activity);
				}
			}
		}
		if (Updata.activity != activity) {
			Updata.activity = activity;
			popupWindow = null;
		}
		return updata;
			
	}
	public void  CheckForUpdata(){
		 // If no version name can be read, the request is sent with an empty ver value.
		 String versionname = getAppVersionName(activity);
		 final ProgressDialog dialog= WindowUtil.showProgressDialog(activity,"检查新版本中"); 
		 HttpUtil.get("api/edition/check?type=android&ver="+versionname, activity, new NewRequestCallBack() {
			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "检查更新="+response.result);
				final String json=response.result;
				try {
					if (JsonUtils.getStatus(activity, response.result).equals("1")) {
							try {
								new AlertDialog.Builder(activity)
								.setMessage("检查到新版本，是否更新？")
								.setPositiveButton("否", null)
								.setNegativeButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											// The response is parsed into UpdataBean only after
											// the user agrees, using the json text captured above.
											UpdataBean bean = JsonUtils.getBean(activity, json, UpdataBean.class);
											if (!TextUtils.isEmpty(bean.getUrl())) {
												Open.OpenBrowser(activity, bean.getUrl());
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
								}).create().show();
							} catch (Exception e) {
								
							}

					}else{
						// Any status other than "1" shows the popup instead of the update dialog.
						showPopupWindow();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				// NewRequestCallBack is given no dialog here, so this override is the place where
				// the progress dialog gets closed.
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "帮助中心="+msg);
				WindowUtil.showToast(activity, "获取数据失败");
			}
		});
	}

	/**
	 * 获取版本号名称
	 * @param context 上下文
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when the package has no version name, and also when the lookup throws,
		// because versionName still holds its starting empty value.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;

			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	private static void showPopupWindow() {
		// The view and listeners are built only while no popup is cached; later calls reuse the
		// popup and only reapply the dim and show it.
		if (popupWindow == null) {
			View view = View.inflate(activity,R.layout.popup_my_more_update, null);
			TextView textOk = (TextView) view.findViewById(R.id.tv_ok);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			textOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			popupWindow.setOutsideTouchable(true);
			// 刷新状态
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The activity is read when the popup is dismissed, so the window restored is
					// whichever activity is current at that moment.
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					lp.alpha = 1f;
					activity.getWindow().setAttributes(lp);
				}
			});
		}
		// The dim is applied on every show, and only the dismiss listener undoes it.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.8f;
		activity.getWindow().setAttributes(lp);
		// getHeight returns the height passed to the constructor, here WRAP_CONTENT, so the y
		// offset is that constant's value rather than a measured size.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM, 0,popupWindow.getHeight());
	}
	/**
	 * Null until the first non-"1" response; showPopupWindow builds it then and reuses it
	 * afterwards.
	 */
	private static PopupWindow popupWindow;
}
