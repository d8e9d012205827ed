package com.zenrotor.zenrotor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrotor.zenrotor.R;

/**
 * 浏览器页面: shows the web page of one URL, as a page of the company introduction and company
 * culture pagers. The URL is kept in the arguments, so the fragment can be re-created by the
 * framework with the no-argument constructor.
 */
public class BrowerFragment extends Fragment {

	private static final String URL = "url";

	public BrowerFragment() {
	}

	public BrowerFragment(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(URL, url);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brower, container, false);
		WebView webView = (WebView) view.findViewById(R.id.wb_WebView_Brower);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getArguments() == null ? null : getArguments().getString(URL);
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url.trim());
		}
		return view;
	}
}
