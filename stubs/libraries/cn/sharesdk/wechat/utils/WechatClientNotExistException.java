/*
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no reachable registry
 * serves: only the members this app calls, written from its calls. No outside service is asked.
 */
package cn.sharesdk.wechat.utils;

/** A WeChat share failed because no WeChat client is installed. */
public class WechatClientNotExistException extends Exception {
}
