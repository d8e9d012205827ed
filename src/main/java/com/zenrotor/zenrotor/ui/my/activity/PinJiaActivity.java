/*
 * Lets the user rate and review one product. initView takes the product id and image URL from the
 * launching intent, then builds a five-star rating row and a photo picker. onActivityResult keeps
 * the path of a picked or shot photo. On submit, a chosen photo is first uploaded through
 * UpImgHelper, and the sha1 it returns is passed to submitPinJia; without a photo, submitPinJia
 * runs directly with null. submitPinJia sends the review as a JSON body and, when the server
 * message is "1", signals PersonDataAddressActivity's handler and closes this screen.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.domain.json.PinJiaBean;
import com.zenrotor.zenrotor.helper.StarHelper;
import com.zenrotor.zenrotor.helper.UpImgHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.interface_.getSha1_interface;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.CheckPhotoUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 商品评价
 */
public class PinJiaActivity extends BaseActivity {
	@ViewInject(R.id.Layout_start)
	private LinearLayout mPingFenXinXin;// 评分星星(可点击)
	@ViewInject(R.id.tv_Photo)
	private TextView Photo;// 上传图片
	@ViewInject(R.id.iv_photo)
	private ImageView ShowPhoto;// 上传图片展示
	private CheckPhotoUtil photoUtil;// 获取相册图片
	@ViewInject(R.id.Bt_Submit)
	private Button Submit;// 提交
	private StarHelper starHelper;// 星星评分
	@ViewInject(R.id.cb_N_Name_PinJia)
	private CheckBox N_Name;// 是否匿名评价
	@ViewInject(R.id.et_PinJia)
	private EditText PinJia;// 填写评论
	/**
	 * Null or empty means no photo. onActivityResult sets it, and SubmitListener reads it to
	 * decide whether to upload an image before sending the review.
	 */
	private String picturePath = "";// 本地图片路径

	/**
	 * Intent extra key for the product id; initView requires it and stops setup early when it is
	 * missing.
	 */
	public static String ID = "id";// 商品id
	private String id = "";// 商品id
	/**
	 * Intent extra key for the product image URL; it is optional, and a default icon is shown when
	 * it is missing.
	 */
	public static String IMG_URL = "imgurl";// 商品图片
	private String imgurl;// 商品图片
	@ViewInject(R.id.iv_Icon)
	private ImageView Icon;// 商品图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pinjia);
		initTitleBar("评价");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// Without an id the method returns here, so photoUtil and starHelper stay null; the photo
		// listener checks photoUtil, and submitPinJia stops on the empty id before it touches
		// starHelper.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(ID))) {
			id = getIntent().getStringExtra(ID);
		} else {
			WindowUtil.showToast(PinJiaActivity.this, "没有找到商品id");
			return;
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra(IMG_URL))) {
			imgurl = getIntent().getStringExtra(IMG_URL);
			BitmapUtil.getInstance(PinJiaActivity.this).displayImage(Icon,
					imgurl);
		} else {
			Icon.setBackgroundResource(R.drawable.icon_default);
		}
		photoUtil = new CheckPhotoUtil(PinJiaActivity.this);
		// The helper is given five stars, a 30dp size converted to pixels, the layout to fill and
		// two drawables; the default rating is set before the stars are created.
		starHelper = new StarHelper(this, 5, new DipConvertHelper().DipToPx(
				this, 30.0F), mPingFenXinXin, R.drawable.icon_start,
				R.drawable.icon_started);
		starHelper.setSelectNum(5);// 默认五星
		starHelper.createStat();
	}

	@Override
	protected void initListener() {
		Photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Not built when setup ended without an id.
				if (photoUtil != null) {
					photoUtil.showDialog();
				}
			}
		});
		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SubmitListener();
			}
		});

	}

	/**
	 * 提交
	 */
	private void SubmitListener() {
		// With a picture path the image is uploaded first, and the review is sent only from the
		// sha1 success callback, so a failed upload sends nothing and just shows a toast.
		if (!TextUtils.isEmpty(picturePath)) {
			new UpImgHelper(PinJiaActivity.this, picturePath,new getSha1_interface()// 传入本地地址
			{

				@Override
				public void getsha1Succees(String sha1) {
					submitPinJia(sha1);
				}

				@Override
				public void getsha1Error(String msg) {
					WindowUtil.showToast(PinJiaActivity.this, "图片上传失败");
				}
			});
		} else {
			submitPinJia(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Cleared first so that a request code other than the two photo codes, or a failed
			// read, ends with no picture and the error toast rather than keeping an older path.
			picturePath = null;
			switch (requestCode) {
			case Common.PHOTO_SYSTEM:
				picturePath = photoUtil.getDataBySystem(resultCode, data);
				break;
			case Common.PHOTO_CAMERA:
				picturePath = photoUtil.getDataByCamera(resultCode, data);
				break;
			}
			if (!TextUtils.isEmpty(picturePath)) {
				Log.v("cdy", "picturePath=" + picturePath);
				ShowPhoto.setVisibility(View.VISIBLE);
				BitmapUtil.getInstance(PinJiaActivity.this).displayImage(
						ShowPhoto, picturePath);
			} else {
				WindowUtil.showToast(PinJiaActivity.this, "选择图片错误");
			}
		}
	}

	// 读取本地图片
	public static Bitmap getLoacalBitmap(String url) {
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 提交评价
	 */
	private void submitPinJia(String sha1) {
		// This check must stay ahead of any starHelper use, because starHelper is only built when
		// initView found an id.
		if(TextUtils.isEmpty(id)){
			WindowUtil.showToast(this, "没有id");
			return;
		}
		boolean isN_Name = N_Name.isChecked();// 是否匿名评价
		String pinjiaMessage = PinJia.getText().toString();// 评论内容
		Log.v("cdy", "StartNum=" + starHelper.getStartNum());
		// An empty review is rejected with a toast; text made only of spaces still passes.
		if (pinjiaMessage.equals("") || pinjiaMessage.equals(null)) {
			WindowUtil.showToast(PinJiaActivity.this, "请输入评价内容");
			return;
		}
		Log.v("cdy", "sha1=" + sha1);
		PinJiaBean bean = new PinJiaBean();
		// The image field is set only for a non-empty sha1, so a review without a photo leaves it
		// unset.
		if (!TextUtils.isEmpty(sha1)) {
			bean.setImgpic(sha1);
		}
		// Anonymous reviews send is_anonymous "1" and no author; otherwise the request sends "0"
		// plus the logged-in user's id.
		if (isN_Name) {
			bean.setIs_anonymous("1");
		} else {
			bean.setIs_anonymous("0");
			bean.setAuthor(JsonUtils.getUser(PinJiaActivity.this).getId());//自己的id
		}
		Log.v("cdy", "商品id="+id);
		bean.setGood_id(id);
		bean.setContent(pinjiaMessage);
		// The star count is concatenated into a string, e.g. 4 stars becomes "4".
		bean.setLevel(starHelper.getStartNum() + "");

		// The dialog is handed to the request callback below.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(
				PinJiaActivity.this, "提交评论中");
		RequestParams params = new RequestParams("utf-8");
		try {
			// The whole bean is serialized with fastjson and sent as the UTF-8 request body, not
			// as form fields.
			params.setBodyEntity(new StringEntity(JSON.toJSONString(bean), "utf-8"));// 参数
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil.post("api/user/update",
				PinJiaActivity.this,
				params, new TextRequestCallBack(dialog) {

					@Override
					public void success(ResponseInfo<String> arg0) {
						Log.v("cdy", "提交评论=" + arg0.result);
						try {
							String msg = JsonUtils.ShowMsg(PinJiaActivity.this,
									arg0.result);
							// Only a message of "1" counts as success: it posts message 1 to
							// PersonDataAddressActivity's handler and closes the screen. Any other
							// value leaves the screen open, and parse errors are only logged.
							if (msg.equals("1")) {
								PersonDataAddressActivity.handler
										.sendEmptyMessage(1);
								PinJiaActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						// On a network failure the screen and the entered text stay, so the user
						// can submit again.
						Log.e("cdy", "提交评论=" + arg1);
						WindowUtil.showToast(PinJiaActivity.this, "提交失败");
					}
				});
	}

}
