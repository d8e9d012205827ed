/*
 * Lets an Activity get an image either by picking one from the device's media store or by taking a
 * photo with the camera. showDialog starts the chosen activity with request code
 * Common.PHOTO_SYSTEM or Common.PHOTO_CAMERA. The host Activity must then pass its
 * onActivityResult arguments to getDataBySystem or getDataByCamera according to that code. Each
 * returns a file path, or null when the result was not OK or carried no data.
 */
package com.zenrotor.zenrotor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenrotor.zenrotor.common.Common;

public class CheckPhotoUtil {
	private String items[] = { "图库", "相机" };

	private Activity activity;

	public CheckPhotoUtil(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index in items: 0 picks from external image storage,
				// 1 launches the camera.
				switch (which) {
				case 0:
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(intent, Common.PHOTO_SYSTEM);
					break;
				case 1:
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					activity.startActivityForResult(intent1, Common.PHOTO_CAMERA);
					break;
				}
			}
		});

		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	public String getDataBySystem(int resultCode, Intent data) {
		String path = null;
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = activity.getContentResolver().query(uri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// moveToFirst fails on an empty cursor and getColumnIndex gives -1 when the
					// column is absent; either way path stays null.
					if (cursor.moveToFirst() && columnIndex >= 0) {
						path = cursor.getString(columnIndex);
					}

					cursor.close();
				}
			}
		}
		return path;
	}

	public String getDataByCamera(int resultCode, Intent data) {
		String picPath = null;
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					WindowUtil.showToast(activity, "没有SD卡，不能获取图片");
					return null;
				}
				picPath = WindowUtil.getPhotoName(WindowUtil.Image_Format.JPG);
				// The bitmap the camera returns in the "data" extra is written as a JPEG to a new
				// timestamped path, and that path is returned.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				WindowUtil.bitmapToFile(bitmap, picPath);
			}
		}
		return picPath;
	}

}
