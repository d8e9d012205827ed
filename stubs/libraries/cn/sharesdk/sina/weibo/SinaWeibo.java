/*
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no reachable registry
 * serves: only the members this app calls, written from its calls. No outside service is asked.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
