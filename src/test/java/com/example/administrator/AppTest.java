package com.example.administrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: a fresh backend replacement per test, the app started from its
 * launcher activity, and the steps a user takes (open the next screen, click, wait for the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.SleepingClock.class)
public abstract class AppTest {

    /**
     * SystemClock.sleep off the main thread as on a device. Robolectric's returns at once, so the
     * app's countdown threads, which tick once a second until a plan or a sale ends, would flood
     * the main looper. Once the test that such a thread slept in is over, it is held for good, so
     * that it does not tick on into later tests.
     */
    @Implements(SystemClock.class)
    public static class SleepingClock extends ShadowPausedSystemClock {
        static volatile int test;
        private static final ThreadLocal<Integer> sleptIn = new ThreadLocal<>();

        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            if (sleptIn.get() == null) sleptIn.set(test);
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            while (sleptIn.get() != test) LockSupport.park();
        }
    }

    protected BackendServer backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("wg.url", backend.baseUrl());
        // the first-run guide is its own job (AccountTest); the others start past it
        context().getSharedPreferences("wg", Context.MODE_PRIVATE).edit().putString("first_open", "1").commit();
    }

    @After
    public void stopBackend() {
        SleepingClock.test++;
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        backend.stop();
        System.clearProperty("wg.url");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher activity as a user opens the app, and lets its first requests answer. */
    protected MainActivity startApp() {
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        return main;
    }

    /** Starts the app anew, as after the user closed it: the held login is gone, the saved one logs in. */
    protected MainActivity restartApp() {
        My_Application.getInstance().setLogin(false);
        My_Application.getInstance().setList_user(new ArrayList<>());
        MainActivity main = startApp();
        waitFor(() -> My_Application.getInstance().isLogin(), 3000);
        return main;
    }

    /** A user registered by phone, as {uid, uname, password}, made through the server's own endpoints. */
    protected String[] newUser(String phone) {
        try {
            String uid = api("useradds", "sid", "phone" + phone, "uname", phone, "phone_id", "test").getString("uid");
            return new String[]{uid, phone, api("get_password", "uid", uid).getString("password_moren")};
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the app with the user's saved login, which the home tab logs in with at start. */
    protected MainActivity startLoggedIn(String[] user) {
        context().getSharedPreferences("wg", Context.MODE_PRIVATE).edit().putString("mode", "password")
                .putString("uname", user[1]).putString("password", user[2]).commit();
        return restartApp();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(context(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the activity that {@code from} started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        T t = launch(expected, intent);
        settle();
        return t;
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the server's answers have been handled. */
    protected void settle() {
        waitFor(() -> false, 600);
    }

    protected void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the backend directly, for a test's setup (the user that another person is, say). */
    protected JSONObject api(String endpoint, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + endpoint).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(r.body().string());
        } catch (IOException | org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
