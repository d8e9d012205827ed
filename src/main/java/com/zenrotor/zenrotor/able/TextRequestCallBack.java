/*
 * Base string request callback that clears loading UI when a request ends. That UI can be a
 * progress dialog, a pull-to-refresh list, a pull-to-refresh grid, or any mix of them, set through
 * the constructors. On cancel, failure and success it dismisses the dialog if it is showing and
 * ends any refresh in progress. Failure and success then pass the result to the subclass hooks.
 */
package com.zenrotor.zenrotor.able;

import android.app.ProgressDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class TextRequestCallBack extends RequestCallBack<String> {
	/**
	 * Each of the three UI fields stays null unless its constructor set it, and every handler
	 * null-checks them before use.
	 */
	private ProgressDialog dialog;
	private PullToRefreshAdapterViewBase<ListView> listView;
	private PullToRefreshAdapterViewBase<GridView> gridView;

	public TextRequestCallBack(PullToRefreshListView refreshView, ProgressDialog dialog) {
		this.listView = refreshView;
		this.dialog = dialog;
	}

	public TextRequestCallBack(PullToRefreshGridView refreshView, ProgressDialog dialog) {
		this.gridView = refreshView;
		this.dialog = dialog;
	}

	/**
	 * Dialog-only variant: no refresh view is finished when the request ends.
	 */
	public TextRequestCallBack(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public TextRequestCallBack(PullToRefreshListView refreshView) {
		this.listView = refreshView;

	}

	public TextRequestCallBack(PullToRefreshGridView refreshView) {
		this.gridView = refreshView;

	}

	/**
	 * Passing null for any argument just skips that piece during cleanup.
	 */
	public TextRequestCallBack(PullToRefreshListView refreshlistview, PullToRefreshGridView refreshgridview, ProgressDialog dialog) {
		this.listView = refreshlistview;
		this.gridView = refreshgridview;
		this.dialog = dialog;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// isRefreshing guards onRefreshComplete, so a view that was not pulled is left untouched.
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (gridView != null && gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (gridView != null && gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
		// Cleanup runs before the hook, so subclass code sees the dialog gone and the refresh
		// ended.
		failure(arg0, arg1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (gridView != null && gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
		success(arg0);
	}

	public abstract void success(ResponseInfo<String> arg0);

	public abstract void failure(HttpException arg0, String arg1);

}
