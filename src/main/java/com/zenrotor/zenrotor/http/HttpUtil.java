/*
 * Wraps one shared xUtils client so every GET and POST goes to a path appended to the base address
 * in URL. The overloads that take an Activity read the stored user. When its id is non-empty, they
 * add that id to the address as a uid parameter. The other overloads send the address unchanged.
 * Responses reach the caller's RequestCallBack as strings.
 */
package com.zenrotor.zenrotor.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrotor.zenrotor.utils.JsonUtils;

public class HttpUtil{

    /**
     * Built once and configured in the static block below; every request from this class goes
     * through it.
     */
    private static HttpUtils http = new HttpUtils();

    static{
        // Read and connect timeouts are both 6000 ms.
        http.configSoTimeout(6000);
        http.configTimeout(6000);
        http.configHttpCacheSize(0);//设置缓存规则，0不使用
    }

    public static void get(String url, Activity activity, RequestCallBack<String> callBack){
        // A null or empty id takes the plain branch; with id "42", "api/x?a=1" becomes the base
        // address + "api/x?a=1&uid=42".
        if(TextUtils.isEmpty(JsonUtils.getUser(activity).getId())){
            http.send(HttpRequest.HttpMethod.GET, getAbsoluteURL(url), callBack);
            Log.i("cdy", getAbsoluteURL(url));
        }else{
            http.send(HttpRequest.HttpMethod.GET, getAbsoluteURL(url) + "&uid=" + JsonUtils.getUser(activity).getId(), callBack);
            Log.i("cdy", getAbsoluteURL(url) + "&uid=" + JsonUtils.getUser(activity).getId());
        }
    }

    public static void get(String url, RequestCallBack<String> callBack){
        http.send(HttpRequest.HttpMethod.GET, getAbsoluteURL(url), callBack);
    }

    public static void post(String url, Activity activity, RequestParams params,
            RequestCallBack<String> callBack){
        if(TextUtils.isEmpty(JsonUtils.getUser(activity).getId())){
            http.send(HttpRequest.HttpMethod.POST, getAbsoluteURL(url), params, callBack);
        }else{
            http.send(HttpRequest.HttpMethod.POST,
                    getAbsoluteURL(url) + "&uid=" + JsonUtils.getUser(activity).getId(), params,
                    callBack);
        }
    }

    public static void post(String url, RequestParams params, RequestCallBack<String> callBack){
        http.send(HttpRequest.HttpMethod.POST, getAbsoluteURL(url), params, callBack);
    }

    /**
     * Plain concatenation with no separator added, so "api/member/getcode" is appended to the base
     * exactly as given.
     */
    public static String getAbsoluteURL(String api){
        return URL.URL + api;
    }
}
