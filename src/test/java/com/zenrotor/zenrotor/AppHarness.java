package com.zenrotor.zenrotor;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import com.zenrotor.zenrotor.server.ApiServer;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.SplashActivity;

/**
 * Runs the app from its start against the API server replacement, in-process. Requests run at once
 * on the thread that sends them, so after a tap and idle() their answers have been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final ApiServer server = startServer();

    private static ApiServer startServer() {
        try {
            ApiServer server = new ApiServer(0);
            System.setProperty("zenrotor.url", server.base());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshServer() throws IOException {
        server.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the app as the launcher does: the screen it leads to. */
    protected LoginActivity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    /** Starts the app and logs in as the user of data.json. */
    protected MainActivity logIn() {
        LoginActivity login = start();
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_passwd, "123456");
        click(login, R.id.btn_login);
        return next(MainActivity.class);
    }

    /** Brings up the activity the app started last, which must be of that class. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError(type.getSimpleName() + " is not in the manifest");
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last, or null. */
    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment of that class added last. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
        }
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The data adapter of a list or grid (without a pull list's header and footer). */
    protected static Adapter adapter(AdapterView<?> view) {
        Adapter adapter = view.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row at that position of the data, as its adapter draws it. */
    protected static View row(AdapterView<?> view, int position) {
        return adapter(view).getView(position, null, view);
    }

    /** The texts of that view in each row of a list or grid. */
    protected static List<String> texts(AdapterView<?> view, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; adapter(view) != null && i < adapter(view).getCount(); i++) {
            texts.add(text(row(view, i), id));
        }
        return texts;
    }

    /** Draws item to in the row view item from was drawn in, its picture loaded, as a scrolled list reuses rows. */
    protected static View rebind(AdapterView<?> list, int from, int to) {
        View row = adapter(list).getView(from, null, list);
        idle();
        return adapter(list).getView(to, row, list);
    }

    /** The drawable resource an image view shows; not one for a loaded picture. */
    protected static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the item at that position of the data (past a pull list's header). */
    protected static void tap(AdapterView<?> view, int position) {
        if (view instanceof ListView) {
            position += ((ListView) view).getHeaderViewsCount();
        }
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    /** Drags a pull list down from its top or, scrolled to its last item, up from its end, and lets go. */
    protected static void pull(PullToRefreshAdapterViewBase<? extends AbsListView> view, boolean up) {
        AbsListView list = view.getRefreshableView();
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        list.setSelection(up ? list.getCount() - 1 - footers : 0);
        idle();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float step = up ? -20 : 20;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 41, MotionEvent.ACTION_UP, x, y + 40 * step, 0));
        idle();
    }

    /** Hands the result a screen finished with back to the screen that started it. */
    protected static void returnTo(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }
}
