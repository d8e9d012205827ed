/*
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no reachable registry
 * serves: only the members this app calls, written from its calls. No outside service is asked.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

import android.os.AsyncTask;
import android.provider.Settings;

/**
 * A sign-in and share platform. Signing in completes at once with this device's account on the
 * platform (its id is made from the platform's name and the device's ANDROID_ID) and a new token;
 * a share completes, unless the platform's client is missing on the device.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's client; without a client both ways are the same. */
    public void SSOSetting(boolean disabled) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in when needed, then reports the user's profile as ACTION_USER_INFOR. */
    public void showUser(String account) {
        run(new Runnable() {
            @Override
            public void run() {
                if (db.token.isEmpty()) {
                    String device = ShareSDK.context == null ? "" : Settings.Secure.getString(
                            ShareSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    db.userId = getName() + "-" + device;
                    db.token = UUID.randomUUID().toString();
                }
                HashMap<String, Object> profile = new HashMap<String, Object>();
                profile.put("id", db.userId);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, profile);
                }
            }
        });
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = "";
        db.token = "";
    }

    public void share(final ShareParams params) {
        run(new Runnable() {
            @Override
            public void run() {
                Throwable missing = clientMissing();
                if (listener == null) {
                    return;
                }
                if (missing != null) {
                    listener.onError(Platform.this, ACTION_SHARE, missing);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What a share fails with when the platform's client is not installed, or null. */
    protected Throwable clientMissing() {
        return null;
    }

    /** Runs the work on a worker thread, as the service calls its listeners there. */
    private static void run(final Runnable work) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                work.run();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** What a share sends. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setContentType(int contentType) {
            values.put("contentType", contentType);
        }
    }
}
