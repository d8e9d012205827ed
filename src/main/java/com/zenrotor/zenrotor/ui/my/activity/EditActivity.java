/*
 * A single-field input screen that returns its text to the caller. The caller sets the title, the
 * starting text through HINT, and NUMBER_KEY = 1 for signed whole-number input. Tapping the title
 * bar's action returns the text under CONTENT with RESULT_OK and finishes. Empty input instead
 * shows a toast and keeps the screen open.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.WindowUtil;

public class EditActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String HINT = "hint";
    public static final String NUMBER_KEY = "number";
    /**
     * The only NUMBER_KEY value that switches to numeric input. Any other value, including the
     * default 0 when the extra is absent, gives plain text.
     */
    public static final int NUMBER_VALUE = 1;
    public static final String CONTENT = "content";
    private String title;
    @ViewInject(R.id.edittext)
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // title is passed as it stands at this point. It receives the extra or the "输入" default
        // only when initView runs.
        initTitleBar(title, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edittext = mEditText.getText().toString();
                // Only a zero-length string is rejected, so input of spaces alone is returned.
                if (TextUtils.isEmpty(edittext)) {
                    WindowUtil.showToast(EditActivity.this, "输入不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(CONTENT, edittext);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        title = getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "输入";
        }

        int type = getIntent().getIntExtra(NUMBER_KEY, 0);
        switch (type) {
            case NUMBER_VALUE:
                // A signed number class accepts digits and a leading minus sign but no decimal
                // point.
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            default:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        String hint = getIntent().getStringExtra(HINT);
        if (!TextUtils.isEmpty(hint)) {
            // The HINT extra becomes real text, not a hint. It is prefilled, can be edited, and is
            // returned unchanged if the user just taps done.
            mEditText.setText(hint);
        }
    }

    @Override
    protected void initListener() {

    }

}
