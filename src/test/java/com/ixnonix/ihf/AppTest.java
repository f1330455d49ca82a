package com.ixnonix.ihf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.ixnonix.ihf.ui.IhfApplication;
import com.ixnonix.ihf.ui.login.LoginActivity;
import com.ixnonix.ihf.utils.Constants;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/**
 * Base of the job tests: the API server stand-in runs for each test and the app (IhfApplication,
 * its Dagger component and screens) is pointed at it through ihf.api.url. The app's background
 * calls run on RxJava threads, so the tests wait while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Password of the data file's accounts (anna.berg activated, tom.lind not). */
    protected static final String PASSWORD = "Arena#2025";

    protected ApiServer server;

    @Before
    public void startServer() {
        server = new ApiServer();
        System.setProperty("ihf.api.url", server.start(0));
        Constants.Network.INSTANCE.setCURRENT_COMPETITION("");
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.shutdown();
        // FileProvider keeps its roots in a static cache, while each Robolectric test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected IhfApplication app() {
        return (IhfApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextActivity() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next started activity, checks its class and creates it. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextActivity();
        assertNotNull(intent.getComponent());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in through the app's login screen; leaves the user, token and next screen as the app does. */
    protected LoginActivity logIn(String user, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsernameEmail)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }
}
