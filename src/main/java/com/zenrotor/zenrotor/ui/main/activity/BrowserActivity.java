/*
 * Displays a web page whose address arrives as an intent extra, inside a WebView with JavaScript
 * and zoom enabled but no built-in zoom controls. initView reads the extras, starts the load and
 * installs the clients that keep link navigation inside the view, while ProgressChromeClient
 * drives the progress bar. The back key walks the WebView's history first and only reaches the
 * activity's default handling when there is no earlier page.
 */
package com.zenrotor.zenrotor.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.WindowUtil;

/**
 * 浏览器
 * 
 */
public class BrowserActivity extends BaseActivity {
	/**
	 * Intent extra keys; callers such as CaseShowActivity put the page address under URL and the
	 * title text under TITLE.
	 */
	public static String URL = "url";
	public static String TITLE = "title";
	@ViewInject(R.id.pb_ProgressBar_Browser)
	private ProgressBar pb;
	@ViewInject(R.id.wb_WebView_Browser)
	private WebView webView;

	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		if(!title.equals("")||!title.equals(null)){
			this.initTitleBar(title);
		}
		
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		webView.getSettings().setJavaScriptEnabled(true);// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		webView.getSettings().setSupportZoom(true);// 设置是否支持缩放
		webView.getSettings().setBuiltInZoomControls(false);// 设置是否启用内置的缩放控件
		// Progress updates drive the ProgressBar through ProgressChromeClient, which hides the bar once
		// a load reaches 100.
		webView.setWebChromeClient(new ProgressChromeClient());
		String url = getIntent().getStringExtra(URL);
		// The title field keeps its empty default unless the TITLE extra holds text.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLE))) {
			title = getIntent().getStringExtra(TITLE);
		}
		// Surrounding whitespace is trimmed before loading; a null or empty URL loads nothing and
		// only shows a toast.
		if (!TextUtils.isEmpty(url)) {
			try {
				webView.loadUrl(url.trim());
			} catch (Exception e) {

			}
		} else {
			WindowUtil.showToast(BrowserActivity.this, "无效的url");
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				// 返回false意味着请求没有被处理，请求将发送到WebView。返回true意味着来显式的处理该请求，防止WebView对该请求的进一步处理。
				view.loadUrl(url);  
				return true;
			}

		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity stays open while the WebView
		// steps back one page.
		boolean result;
		// 点击返回按钮的时候判断有没有上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class ProgressChromeClient extends WebChromeClient{
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// The bar hides when a load completes and shows again while a later page loads.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		};
	} 
}
