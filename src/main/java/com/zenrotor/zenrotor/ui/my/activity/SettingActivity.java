/*
 * Lets the user switch the update and notification settings stored through PreferenceUtils, change
 * screen brightness with a seek bar, and clear cached images. initView injects the annotated views
 * and seeds the seek bar from the current brightness. It also restores two toggles from the
 * "set_update" and "set_inform" keys. initListener sends all three toggles to onCheckedChanged,
 * which writes those same keys or shows and hides the intensity row, and it wires the seek bar and
 * the clear-cache row.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.PreferenceUtils;
import com.zenrotor.zenrotor.utils.SystemUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    @ViewInject(R.id.tb_update)
    private ToggleButton mBtnUpdate;
    @ViewInject(R.id.tb_receiver_inform)
    private ToggleButton mBtnReceiverInform;
    @ViewInject(R.id.tb_set_intensity)
    private ToggleButton mBtnIntensity;
    @ViewInject(R.id.progress)
    private SeekBar mSeekbar;
    @ViewInject(R.id.layout_set_intensity)
    private RelativeLayout layoutIntensity;
    @ViewInject(R.id.layout_clear_cache)
    private RelativeLayout layoutClearCache;

    private PreferenceUtils preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_more_setting);
        initTitleBar("设置");
    }

    @Override
    protected void initView() {
        // Every @ViewInject field is null until this runs, so it has to come before the seek bar
        // and toggle code below.
        ViewUtils.inject(this);

        /***显示当前屏幕亮度值*/
        mSeekbar.setProgress(SystemUtils.getScreenBrightness(this));
        // Kept in a field because onCheckedChanged writes through the same instance.
        preference = PreferenceUtils.getInstance(this);
        boolean isReceives = preference.isSetting("set_inform");
        boolean isUpdate = preference.isSetting("set_update");
        Log.i("Test", isReceives+"==>");
        Log.i("Test", isUpdate+"==>");
        initSetting(isUpdate, isReceives);
    }

    @Override
    protected void initListener() {
        mBtnIntensity.setOnCheckedChangeListener(this);
        mBtnReceiverInform.setOnCheckedChangeListener(this);
        mBtnUpdate.setOnCheckedChangeListener(this);
        layoutClearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear action sits on the negative button labelled 确定; the positive button
                // has a null listener, so it only closes the dialog.
                new AlertDialog.Builder(SettingActivity.this).setTitle(
                        getResources().getString(R.string.app_name)).setMessage("你确定要清除缓存图片吗？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // Only the image cache held by BitmapUtil is cleared; the settings
                                // and toggles on this screen are left as they are.
                                BitmapUtil.getInstance(SettingActivity.this).clearCache();
                                WindowUtil.showToast(SettingActivity.this,
                                        "已清理图片缓存");

                            }
                        }).setPositiveButton("取消", null).show();

            }
        });
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /**设置屏幕模式为手动*/
                SystemUtils.setScreenMode(SettingActivity.this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.i("Test", progress+"");
                // Every change, whether fromUser is true or false, is both applied and saved with
                // the same progress value.
                SystemUtils.setScreenBrightness(SettingActivity.this, progress);
                SystemUtils.saveScreenBrightness(SettingActivity.this,progress);

            }
        });

    }
    /**设置监听的事件*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("Test", isChecked+"==>");
        switch (buttonView.getId()) {
            //自动更新开关的设置与否
            case R.id.tb_update:
                preference.setSetting("set_update", isChecked);
                break;
            //接收消息提醒的开关设置与否
            case R.id.tb_receiver_inform:
                preference.setSetting("set_inform", isChecked);
                break;
            //设置检测光照强度开关
            case R.id.tb_set_intensity:
                if(isChecked){
                    layoutIntensity.setVisibility(View.VISIBLE);
                }else{
                    layoutIntensity.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 初始化开关状态
     */
    private void initSetting(boolean isUpdate, boolean isReceives) {
        /**自动更新*/
        if (isUpdate) {
            // Only these two toggles are restored; the intensity toggle keeps the state set in the
            // layout file.
            mBtnUpdate.setChecked(true);
        } else {
            mBtnUpdate.setChecked(false);
        }
        /**接收消息提醒*/
        if (isReceives) {
            mBtnReceiverInform.setChecked(true);
        } else {
            mBtnReceiverInform.setChecked(false);
        }
    }
}
