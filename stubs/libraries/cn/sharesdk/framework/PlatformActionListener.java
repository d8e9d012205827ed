/*
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no reachable registry
 * serves: only the members this app calls, written from its calls. No outside service is asked.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told, on a worker thread, how a platform action ended. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
