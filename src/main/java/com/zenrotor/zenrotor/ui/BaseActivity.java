/*
 * Base for the app's portrait screens without a title bar. Each activity registers with
 * ActivityManager under its simple class name when created, and that name is passed to
 * manager.finish on destroy. The setContentView override runs initView and then initListener right
 * after the layout loads. The initTitleBar overloads wire the shared title bar, and loadFragment
 * swaps fragments in a container.
 */
package com.zenrotor.zenrotor.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.manager.ActivityManager;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;

public abstract class BaseActivity extends FragmentActivity{

    protected ImageButton mImgBtnBack;

    protected TextView mTextTitle;

    protected Button mBtnRight;

    protected ImageButton mImgBtnRight;

    protected ActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Both are set before super.onCreate, because requestWindowFeature has to run before any
        // content is added to the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
        try{
            super.onCreate(savedInstanceState);
        }catch(Exception e){
            return;
        }
        manager = ActivityManager.getInstance();
        manager.put(getClass().getSimpleName(), this);
    }

    /**
     * Subclasses get their hooks in this order: views first, then listeners, so listeners can rely
     * on what initView set up.
     */
    public void setContentView(int layoutResID){
        super.setContentView(layoutResID);
        initView();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * The layout must contain ibtn_back and tv_title; back simply finishes this activity.
     */
    protected void initTitleBar(String title){
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mTextTitle.setText(title);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * Also needs btn_right, which is made visible, labelled and given the caller's listener.
     */
    protected void initTitleBar(String title, String rightText, View.OnClickListener listener){
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mTextTitle.setText(title);
        mBtnRight.setText(rightText);
        mBtnRight.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                finish();
            }
        });
        mBtnRight.setOnClickListener(listener);
    }

    /**
     * Needs ibtn_right; only this overload routes back through finishActivity, so overriding
     * finishActivity changes back behaviour here alone.
     */
    protected void initTitleBar(String title, int imageId, View.OnClickListener listener){
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton) findViewById(R.id.ibtn_right);
        mTextTitle.setText(title);
        mImgBtnRight.setVisibility(View.VISIBLE);
        mImgBtnRight.setImageResource(imageId);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finishActivity();
            }
        });
        mImgBtnRight.setOnClickListener(listener);
    }

    /**
     * At most one fragment is hidden: the first of ComboInfoActivity's brand, price, family and
     * classify fragments that is added and visible. Any other visible one stays shown.
     */
    protected void loadFragment(int layoytId, Fragment fragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 隐藏第一个已添加且可见的fragment
        if(ComboInfoActivity.brandFragment != null && ComboInfoActivity.brandFragment.isAdded()
                && !ComboInfoActivity.brandFragment.isHidden()){
            transaction.hide(ComboInfoActivity.brandFragment);
        }else if(ComboInfoActivity.priceFragment != null && ComboInfoActivity.priceFragment.isAdded()
                && !ComboInfoActivity.priceFragment.isHidden()){
            transaction.hide(ComboInfoActivity.priceFragment);
        }else if(ComboInfoActivity.familyFragment != null && ComboInfoActivity.familyFragment.isAdded()
                && !ComboInfoActivity.familyFragment.isHidden()){
            transaction.hide(ComboInfoActivity.familyFragment);
        }else if(ComboInfoActivity.classifyFragment != null && ComboInfoActivity.classifyFragment.isAdded()
                && !ComboInfoActivity.classifyFragment.isHidden()){
            transaction.hide(ComboInfoActivity.classifyFragment);
        }
        // Each fragment is added only on first use; later calls show the same instance with its
        // state kept.
        if(!fragment.isAdded()){ // 先判断是否被add过
            transaction.add(layoytId, fragment);
        }else{
            transaction.show(fragment); // 显示下一个
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Lets the swap commit even after state is saved, accepting that it may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 关闭Activity
     */
    protected void finishActivity(){
        finish();
    };

    @Override
    protected void onDestroy(){
        super.onDestroy();
        manager.finish(getClass().getSimpleName());
    }

}
