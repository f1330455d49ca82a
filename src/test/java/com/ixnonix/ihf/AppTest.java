package com.ixnonix.ihf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnonix.ihf.data.shared_preferences.PreferencesDataSource;
import com.ixnonix.ihf.ui.IhfApplication;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.login.LoginActivity;
import com.ixnonix.ihf.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    /** A 1x1 PNG picture. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    protected ApiServer server;
    /**
     * Holds the network taken away by setOnline(false) so setOnline(true) can give it back.
     */
    private NetworkInfo network;

    @Before
    public void startServer() {
        server = new ApiServer();
        // Anything a test launches reads the server's URL from this property, so it is set before
        // any screen starts.
        System.setProperty("ihf.api.url", server.start(0));
        // This is a static, so it outlives the test. Clearing it keeps one test's competition out
        // of the next.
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
        // Wall-clock time is used because the app's background threads run in real time, not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks that are due and does not move the clock, so delayed tasks
            // wait. Use waitFor for those.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The sleep gives the background threads time to post their results.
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
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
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
        // setup takes the activity through create, start, resume and becoming visible.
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
        setText(login, R.id.etUsernameEmail, user);
        setText(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    protected PreferencesDataSource prefs() {
        return new PreferencesDataSource(app(), new Gson());
    }

    // ------------------------------------------------------------------ main looper

    /** Runs the main looper's tasks that are due. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by 50 ms, running animation frames and delayed tasks. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper, its clock moving along, for about this long (to check something does not happen). */
    protected static void settle(long millis) {
        // For example, 100 ms runs five rounds, each moving both the looper clock and real time on
        // by 20 ms.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitUntil, but moves the looper clock on too, so animations and delayed tasks finish. */
    protected void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            frames();
            return condition.getAsBoolean();
        });
    }

    // ------------------------------------------------------------------ API server

    /** A copy of the calls the server has had (it adds to them under its own lock). */
    protected List<String> requests() {
        synchronized (server) {
            // Iterating the live list outside the server's lock could collide with a request
            // arriving on another thread.
            return new ArrayList<>(server.getRequests());
        }
    }

    /** How many calls the server has had that start with this, e.g. "POST /api/v1/user/login". */
    protected long calls(String prefix) {
        return requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    protected boolean requested(String prefix) {
        return calls(prefix) > 0;
    }

    /** Takes the device's network away, or gives back the one it had. */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only going offline saves the network. setOnline(true) before any setOnline(false) sets a
        // null network, which leaves the device offline.
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    // ------------------------------------------------------------------ screens

    /** The fragment HomeActivity's navigation shows now. */
    protected static Fragment shown(HomeActivity home) {
        // The navigation host's child manager holds the destinations. Its primary navigation
        // fragment is the one showing.
        return home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until Home's navigation shows a fragment of this type with its view. */
    protected <T extends Fragment> T waitShown(HomeActivity home, Class<T> type) {
        // The view is checked as well, because the fragment can be found before its onCreateView
        // has run.
        waitUntil(type.getSimpleName() + " to show", () -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    /** Waits for a child fragment of this type with its view. */
    protected <T extends Fragment> T waitChild(Fragment parent, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName() + " inside " + parent.getClass().getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Opens competition 101 from Home as the app does and selects the tab with this title. */
    protected Fragment competitionTab(HomeActivity home, String title) {
        CompetitionDetailsFragment.Companion.openFragment((Activity) home, null, "Northland", "101");
        waitFor("competition tabs", () -> shown(home) instanceof CompetitionDetailsFragment
                && ((ViewPager) shown(home).requireView().findViewById(R.id.vpMainTabs)).getAdapter() != null);
        return selectTab(home, title);
    }

    /** Selects the tab with this title of the shown competition and returns its page once its view exists. */
    protected Fragment selectTab(HomeActivity home, String title) {
        ViewPager pager = shown(home).requireView().findViewById(R.id.vpMainTabs);
        TabLayout tabs = shown(home).requireView().findViewById(R.id.tlMainTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
                waitFor(title + " tab", () -> tab.getView() != null);
                return tab;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Waits for the shown competition's tab with this title, selects it and returns its fragment. */
    protected <T extends Fragment> T selectTab(HomeActivity home, int title, Class<T> type) {
        CompetitionDetailsFragment competition = waitShown(home, CompetitionDetailsFragment.class);
        TabLayout tabs = competition.requireView().findViewById(R.id.tlMainTabs);
        String name = app().getString(title);
        TabLayout.Tab[] tab = new TabLayout.Tab[1];
        waitUntil("the tab " + name, () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (name.contentEquals(tabs.getTabAt(i).getText())) {
                    tab[0] = tabs.getTabAt(i);
                    return true;
                }
            }
            return false;
        });
        tab[0].select();
        return waitChild(competition, type);
    }

    /** The bottom sheet (dialog fragment) with this tag, once its view exists. */
    protected DialogFragment sheet(Fragment parent, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(tag, () -> (found[0] = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return found[0];
    }

    /** The next activity the app starts, leaving out the system's permission prompts. */
    protected Intent startedActivity() {
        Intent[] found = new Intent[1];
        waitUntil("an activity to start", () -> {
            Intent next;
            // Permission prompts are consumed and skipped. The first other intent ends the wait.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (!isPermissionPrompt(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static boolean isPermissionPrompt(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /** Waits for an alert dialog other than the given one (may be null) to show. */
    protected AlertDialog nextDialog(Dialog previous) {
        waitUntil("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Comparing with previous keeps a dialog the test already handled from being returned
            // again.
            return d instanceof AlertDialog && d != previous && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // ------------------------------------------------------------------ views

    /** The first shown TextView with exactly this text, or null. */
    protected static TextView find(View view, String text) {
        // A hidden view hides its whole subtree, so that subtree is not searched.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button that shows this text, as a finger on the text would. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The direct child of the list that shows this text somewhere inside it, or null. */
    protected static View rowWithText(RecyclerView list, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Unlike find, hidden views also match here.
            if (hasText(list.getChildAt(i), t -> t.equals(wanted))) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, Predicate<String> test) {
        if (view instanceof TextView && test.test(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), test)) return true;
            }
        }
        return false;
    }

    /** The row of the list whose text view shows the text, scrolled into view. */
    protected static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then measuring and laying out at a fixed 480 x 800 makes the holder
            // for position i exist without waiting for a frame.
            list.scrollToPosition(i);
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text.equals(text(holder.itemView, textId))) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static void setText(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The day this many days from today as the app shows it ("dd MMM.yyyy"). */
    protected static String day(int fromToday) {
        // The default locale and time zone are used, so the text matches what the app formats on
        // the same machine.
        return new SimpleDateFormat("dd MMM.yyyy", Locale.getDefault()).format(
                Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The error a TextInputLayout shows, or null. */
    protected static String error(Activity a, int layoutId) {
        CharSequence e = ((TextInputLayout) a.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    /** The text of the snackbar on screen, or null. */
    protected static String snackbarText(Activity a) {
        TextView t = findById(a.getWindow().getDecorView(), R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findById(View root, int id) {
        if (root.getId() == id) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // The search runs from the last child, which is drawn on top, so a snackbar added last
            // is found before anything under it.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                T found = findById(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A picture of this size (PNG, then padding) where the app's gallery picks are kept: cache images/. */
    protected File picture(String name, long size) throws IOException {
        File folder = new File(app().getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, which is fine here.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        // setLength grows the file to exactly this many bytes after the PNG. Sizes up to the PNG's
        // length keep the whole PNG unchanged.
        if (size > PNG.length) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
        }
        return file;
    }
}
