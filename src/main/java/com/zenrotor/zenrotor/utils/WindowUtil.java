/*
 * Small UI and file helpers: short toasts, a progress dialog, timestamped photo paths on external
 * storage with JPEG writing, regex checks for mobile numbers and postal codes that toast a message
 * on failure, and an MD5 hex digest. CheckPhotoUtil's camera path calls getPhotoName and then
 * bitmapToFile.
 */
package com.zenrotor.zenrotor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowUtil {
	public static void showToast(Context context, String msg) {
		try {
			// A NullPointerException here is swallowed and no toast is shown.
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (NullPointerException e) {
		}
	}

	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog progressDialog = null;
		try {
			// Cancelable with the back key but not by touches outside; on any failure null is
			// returned, so callers must accept a null dialog.
			progressDialog = ProgressDialog.show(context, null, msg);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			progressDialog = null;
		}

		return progressDialog;
	}

	/**
	 * <每次从相机拍照完取得图片名字 例如:20120427_104141.jpg >
	 * 
	 * @return 返回照片存放到SDCard时的图片名加路径
	 */
	public static String getPhotoName(Image_Format format) {
		String formatStr = ".jpg";
		switch (format) {
		case JPG:
			formatStr = ".jpg";
			break;
		case PNG:
			formatStr = ".png";
			break;
		case JPEG:
			formatStr = ".jpeg";
			break;
		default:
			formatStr = ".jpg";
			break;
		}
		// The name is this timestamp plus the extension, so two calls within the same second give
		// the same path.
		String format_ = "yyyyMMdd_HHmmss";
		String str = DateFormat.format(format_, Calendar
				.getInstance(Locale.CHINA)).toString();
		str += formatStr;
		File f = new File(getPhotoFile(), str);
		return f.getAbsolutePath();
	}

	/**
	 * Creates the picture folder under the external storage root on first use.
	 */
	public static File getPhotoFile() {
		File f = Environment.getExternalStorageDirectory();
		f = new File(f, "zenrotor_picture");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	public static void bitmapToFile(Bitmap bitmap, String path) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(path);
			// Quality 100 is the highest JPEG setting; the finally block flushes and closes the
			// stream even if compression throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
				}
			}
		}

	}

	public static boolean isPhoneValid(Context context, String phone) {
		boolean result = true;
		if (TextUtils.isEmpty(phone)) {
			showToast(context, "手机号码不能为空");
			result = false;
		} else {
			Pattern p = Pattern
					.compile("^(13[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher m = p.matcher(phone);
			if (!m.matches()) {
				result = false;
				showToast(context, "手机号码格式错误");
			}
		}

		return result;
	}

	public static boolean isZIPCodeValid(Context context, String code) {
		boolean result = true;
		if (TextUtils.isEmpty(code)) {
			showToast(context, "邮政编码不能为空");
			result = false;
		} else {
			// Six digits with no leading zero, e.g. 100000 passes and 012345 fails.
			Pattern p = Pattern.compile("^[1-9]\\d{5}(?!\\d)$");
			Matcher m = p.matcher(code);
			if (!m.matches()) {
				result = false;
				showToast(context, "邮政编码格式错误");
			}
		}

		return result;
	}

	public static String getMd5Pwd(String pwd) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, which on Android is UTF-8.
		md5.update(pwd.getBytes());
		byte[] digest = md5.digest();
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Pads single-digit hex bytes with a leading zero, e.g. 0x0A gives "0a" not "a", so
			// the result is always 32 lowercase hex chars.
			if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
				sBuffer.append("0");
				sBuffer.append(Integer.toHexString(digest[i] & 0xFF));
			} else {
				sBuffer.append(Integer.toHexString(digest[i] & 0xFF));
			}
		}
		return sBuffer.toString();
	}

	// 图片格式
	public enum Image_Format {
		JPG, PNG, JPEG
	}
}
