/*
 * A bottom-anchored, full-width confirmation dialog for deleting cart entries: its cancel button
 * dismisses it, while the caller supplies the OK action through setOnOkListener.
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
import android.widget.Button;

import com.zenrotor.zenrotor.R;

public class DeleteShoppingCarDialog extends AlertDialog {

	private Button Cancel, Ok;
	private Context context;

	public DeleteShoppingCarDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected DeleteShoppingCarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deleteshoppingcar);
		// Views must be found before listener() wires them, so this order matters.
		initView();
		listener();
	}

	private void initView() {
		Cancel = (Button) findViewById(R.id.btn_cancel_dialog);
		Ok = (Button) findViewById(R.id.btn_OK);
	}

	private void listener() {

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeleteShoppingCarDialog.this.dismiss();
			}
		});

	}

	@Override
	public void show() {
		// The window is adjusted after super.show(), once the content view exists, to pin it to
		// the bottom at full width; touching outside dismisses it.
		super.show();
		Window win = getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	public void setOnOkListener(View.OnClickListener listener) {
		// Ok is assigned only in onCreate, which runs on the first show(), so call this after
		// showing the dialog.
		Ok.setOnClickListener(listener);
	}

}
