/*
 * Uploads one image file as the body parameter "files" to files/image/upload, and reports the
 * result through a getSha1_interface callback. Creating the object is what sends the request;
 * there is no separate start call. When the status is "1" and the data is non-null, the data
 * string goes to getsha1Succees, and any other non-null status calls getsha1Error with "error". A
 * null status or null data gives no callback at all, and a JSONException or network failure only
 * shows a toast.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.interface_.getSha1_interface;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.File;

import org.json.JSONException;

public class UpImgHelper {
	public UpImgHelper(final Activity activity, String picturePath,
			final getSha1_interface callback) {
		RequestParams params = new RequestParams();
		// The File is built straight from picturePath, and nothing here checks that the file
		// exists.
		params.addBodyParameter("files", new File(picturePath));
		final ProgressDialog progressDialog = WindowUtil.showProgressDialog(activity, "上传图片中");
		HttpUtil.post("files/image/upload", params,
				new TextRequestCallBack(progressDialog) {

					@Override
					public void success(ResponseInfo<String> response) {
						Log.v("cdy", "上传图片sha1=" + response.result);
						try {
							// JsonUtils reads the status and the data separately, each from the
							// same raw response text.
							String status = JsonUtils.getStatus(activity,response.result);
							if (status!=null) {
								if (status.equals("1")) {
									String data = JsonUtils.getData(activity,response.result);
									if (data!=null) {
										callback.getsha1Succees(data);
									}
								}else{
									callback.getsha1Error("error");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							WindowUtil.showToast(activity, "上传图片失败");
						}
						
					}

					@Override
					public void failure(HttpException error, String msg) {
						WindowUtil.showToast(activity, "上传图片失败");
					}
				});
	}
}
