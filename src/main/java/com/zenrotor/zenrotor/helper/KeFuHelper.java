/*
 * Opens a hosted customer-service chat page inside the app's BrowserActivity, passing the page
 * address as an intent extra.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;

public class KeFuHelper {
	/**
	 * Opens the support chat page in BrowserActivity, titled 客服.
	 */
	public void openKeFu(Activity activity){
		// The query values are already percent-encoded, so the string is passed through as is,
		// with no further encoding.
		String url="http://webim.qiao.baidu.com//im/mobile?siteid=YOUR_SITE_ID&ucid=YOUR_UCID&siteidstr="
		+"YOUR_SITE_ID_STR&mainid=YOUR_MAIN_ID&csNameType=2&csName=%E5%9C%A8%E7%BA%BF%E5%AE%A2%E6%9C%8D&userName=ExampleShop&groupName=%E4%BA%A7%E5%93%81%E5%92%A8%E8%AF%A2&groupid=0&sub=&distributeType=3&bid=YOUR_BID&im_type=gateway&ip=203.0.113.1&unq_id=YOUR_UCID&lightapp=2";
		// The extras use BrowserActivity's URL and TITLE constants as keys, so that activity reads
		// them back under the same names.
		activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra(BrowserActivity.URL, url).putExtra(BrowserActivity.TITLE, "客服"));
		
	}
}
