/*
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no reachable registry
 * serves: only the members this app calls, written from its calls. No outside service is asked.
 */
package cn.sharesdk.framework;

/** The account a platform signed in: empty until a sign-in completes. */
public class PlatformDb {

    String userId = "";
    String token = "";

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
