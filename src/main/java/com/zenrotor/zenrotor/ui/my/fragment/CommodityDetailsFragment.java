package com.zenrotor.zenrotor.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;

/**
 * 商品详情第二页的一页：产品参数或图文详情
 * <p>
 * The content is either a web address (http or https), which is loaded, or HTML text from the
 * goods, which is shown as a page. Empty content leaves the page blank.
 */
public class CommodityDetailsFragment extends Fragment {

	@ViewInject(R.id.wv_WebView_CommodityDetails)
	private WebView webView;

	private String content;

	public CommodityDetailsFragment(String content) {
		this.content = content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_commoditydetails, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links and redirects stay in this WebView instead of opening an outside browser.
		webView.setWebViewClient(new WebViewClient());
		if (TextUtils.isEmpty(content)) {
			return;
		}
		String text = content.trim();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			webView.loadUrl(text);
		} else {
			webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		}
	}
}
