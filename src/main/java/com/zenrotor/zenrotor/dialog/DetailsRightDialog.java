/*
 * A bottom menu dialog with reservation, collect and cancel entries; cancel dismisses it, and
 * callers attach actions to the other two through the setter methods once it is shown.
 */
package com.zenrotor.zenrotor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;

/**
 * 详情 右上角 弹出菜单 更多（预约、收藏、取消）
 */
public class DetailsRightDialog extends AlertDialog {

	private TextView YuYue, Collect, cancel;

	public DetailsRightDialog(Context context) {
		super(context);
	}

	protected DetailsRightDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_right_details);
		initView();
		// initView must run first so listener() has the cancel view to wire.
		listener();
	}

	private void initView() {
		YuYue = (TextView) findViewById(R.id.tv_YuYue_Right_Details);
		Collect = (TextView) findViewById(R.id.tv_Collect_Right_Details);
		cancel = (TextView) findViewById(R.id.tv_Cancel_Right_Details);
	}

	private void listener() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailsRightDialog.this.dismiss();
			}
		});
	}

	@Override
	public void show() {
		// Layout is applied after super.show() so the window exists; it sits at the bottom, full
		// width, and outside touches cancel it.
		super.show();
		Window win = getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 预约
	 * 
	 * @param listener
	 */
	public void setOnYuYueListener(View.OnClickListener listener) {
		// YuYue and Collect are found in onCreate, which runs on the first show(), so both setters
		// need the dialog shown first.
		YuYue.setOnClickListener(listener);
	}

	/**
	 * 收藏
	 * 
	 * @param listener
	 */
	public void setOnCollectListener(View.OnClickListener listener) {
		Collect.setOnClickListener(listener);
	}

}
