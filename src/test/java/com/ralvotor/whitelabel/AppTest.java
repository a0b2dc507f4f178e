package com.ralvotor.whitelabel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralvotor.whitelabel.helper.DBHelper;
import com.ralvotor.whitelabel.utility.WhitelabelApplication;
import com.ralvotor.whitelabel.viewer.BestFitGenerator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import entity.AppConfiguration;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app: the stub server answers every host the app calls, and the
 * app's process-wide singletons are forgotten after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context app = RuntimeEnvironment.getApplication();

    /** Starts the stub server (once), restores its data and answers the app config with {@code config}. */
    protected static void serve(String config) {
        StubServer.start();
        StubServer.reset();
        StubServer.useConfig(config);
    }

    /** Caches the served config as the splash screen does on a first start, and loads it. */
    protected AppConfiguration cacheConfig() throws Exception {
        JSONObject data = new JSONObject(get("https://api.examplereader.example/v1/post/getconfigbyapp/package/"
                + app.getPackageName())).getJSONObject("data");
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("AppConfig", data.toString()).commit();
        AppConfiguration.setMe(null);
        return AppConfiguration.getInstance(app);
    }

    protected static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Runs the main looper until the condition holds; network callbacks arrive from real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 15 s");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper with its clock moving (a reader's pages poll for their bitmaps) until done. */
    protected static void settle(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("not done in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }

    /** The actions of the broadcasts sent since the first {@code index} ones. */
    protected List<String> broadcastsSince(int index) {
        List<Intent> sent = new ArrayList<Intent>(shadowOf((Application) app).getBroadcastIntents());
        List<String> actions = new ArrayList<String>();
        for (Intent intent : sent.subList(index, sent.size())) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** Runs the main looper and its clock (a splash pauses 2 s) until the screen starts another; returns that intent. */
    protected static Intent nextStartedBy(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A test class that does not extend this one leaves them behind for the next one. */
    @BeforeClass
    public static void forgetEarlierProcessState() throws Exception {
        forgetSingletons();
    }

    @After
    public void forgetProcessState() throws Exception {
        // Requests still in flight (other tabs' feeds) are cancelled, so none is delivered in the next test.
        RequestQueue queue = WhitelabelApplication.Instance().getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
        // Background tasks still running (a reader's downloads) end here, not inside the next test.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); ) {
            Thread.sleep(20);
        }
        forgetSingletons();
    }

    private static void forgetSingletons() throws Exception {
        AppConfiguration.setMe(null);
        Field instance = DBHelper.class.getDeclaredField("databaseHelperInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field generator = BestFitGenerator.class.getDeclaredField("_bestfitgenerator");
        generator.setAccessible(true);
        generator.set(null, null);
    }
}
