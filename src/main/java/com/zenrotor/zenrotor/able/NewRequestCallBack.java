/*
 * Wraps the xUtils string request callback so onFinish runs first on cancel, failure and success,
 * before the subclass's failure or success hook gets the result.
 */
package com.zenrotor.zenrotor.able;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class NewRequestCallBack extends RequestCallBack<String> {

	@Override
	public void onCancelled()
	{
		super.onCancelled();
		// Cancel reaches subclasses only through onFinish.
		onFinish();
	}

	@Override
	public void onFailure(HttpException arg0, String arg1)
	{
		onFinish();
		failure(arg0, arg1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0)
	{
		onFinish();
		success(arg0);
	}

	public abstract void success(ResponseInfo<String> arg0);

	public abstract void failure(HttpException arg0, String arg1);

	public abstract void onFinish();
	
}
