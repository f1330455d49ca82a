package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.data.models.statistics.StatisticType;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.matches.MatchesFragment;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsFragment;
import com.ixnonix.ihf.utils.Constants;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J20 standings, J22 statistics leaders, J23 nominations: tabs of a competition. */
public class StandingsTest extends AppTest {

    private HomeActivity home;

    /** J20: the Groups tab ranks each group; the group filter keeps one; "View matches" lists that group's fixtures. */
    @Test
    public void groupStandingsFilterAndMatches() {
        Fragment groups = competitionTab("Groups");
        waitFor("standings", () -> find(groups.requireView(), "Group B") != null);
        assertNotNull(find(groups.requireView(), "Group A"));
        assertNotNull(find(groups.requireView(), "Valdoria"));

        Toolbar toolbar = shown().requireView().findViewById(R.id.toolBar);
        assertTrue(toolbar.getMenu().findItem(R.id.menuFilter).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.menuFilter, 0);
        DialogFragment sheet = sheet(groups, "GroupsFilterFragment");
        waitFor("group choices", () -> find(sheet.requireView(), "Group B") != null);
        assertNotNull(find(sheet.requireView(), app().getString(R.string.allGroups)));
        tap(sheet.requireView(), "Group B");

        waitFor("group B only", () -> find(groups.requireView(), "Group A") == null
                && find(groups.requireView(), "Lunaria") != null);
        assertNotNull(find(groups.requireView(), "Group B"));
        tap(groups.requireView(), "View matches");
        waitFor("group matches", () -> shown() instanceof MatchesFragment);
        Fragment matches = shown();
        waitFor("group fixtures", () -> find(matches.requireView(), "Lunaria") != null);
        assertEquals("Group B", ((Toolbar) matches.requireView().findViewById(R.id.toolBar)).getTitle().toString());
        assertNull(find(matches.requireView(), "Valdoria"));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("competition_fixtures_grouped") && r.contains("groupId=2")));
    }

    /** J20: the main round, consolation round and President's Cup tabs each rank their own groups. */
    @Test
    public void roundStandingsTabs() {
        Fragment mainRound = competitionTab("Main round");
        waitFor("main round", () -> find(mainRound.requireView(), "Group M I") != null);
        assertNotNull(find(mainRound.requireView(), "Kestria"));
        selectTab("Consolation round");
        Fragment consolation = tab("Consolation round");
        waitFor("consolation round", () -> find(consolation.requireView(), "Group III") != null);
        assertNotNull(find(consolation.requireView(), "Lunaria"));
        selectTab("President's Cup");
        Fragment cup = tab("President's Cup");
        waitFor("president's cup", () -> find(cup.requireView(), "President's Cup") != null);
        assertNotNull(find(cup.requireView(), "Lunaria"));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/main_round_groups_rankings")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/consolation_round_groups_rankings")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/presidents_cup_groups_rankings")));
    }

    /** J22: the Statistics tab shows the leaders per category; "View all" opens the full ranking. */
    @Test
    public void statisticsLeadersAndViewAll() {
        Fragment statistics = competitionTab("Statistics");
        String topScorers = app().getString(R.string.topScore);
        waitFor("leaders", () -> find(statistics.requireView(), topScorers) != null
                && find(statistics.requireView(), "Arvid Tollen") != null);
        tap(statistics.requireView(), "View all");

        waitFor("all statistics", () -> shown() instanceof AllStatisticsFragment);
        Fragment all = shown();
        waitFor("ranking", () -> find(all.requireView(), "Arvid Tollen") != null);
        assertEquals(topScorers, ((TextView) all.requireView().findViewById(R.id.txtStatisticsTitle)).getText().toString());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("/top_scorers_stats") && r.contains("pageIndex=0")));
    }

    /** J22 paging: scrolling to the end loads the next page once; after the last page nothing more is asked. */
    @Test
    public void allStatisticsPaging() {
        home = launch(HomeActivity.class);
        Constants.Network.INSTANCE.setCURRENT_COMPETITION("101");
        waitFor("home", () -> shown() != null && shown().getView() != null);
        AllStatisticsFragment.Companion.openFragment(shown().requireView(), StatisticType.Top_Scorers);
        waitFor("all statistics", () -> shown() instanceof AllStatisticsFragment && shown().getView() != null);
        RecyclerView list = shown().requireView().findViewById(R.id.rvList);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 10);

        list.scrollBy(0, 100_000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("/top_scorers_stats") && r.contains("pageIndex=1")));
        list.scrollBy(0, 100_000);
        settle();
        assertTrue(server.getRequests().stream().noneMatch(r -> r.contains("pageIndex=2")));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** J23: the Nominations tab lists the documents; a tap downloads the PDF, offline it tells the download is pending. */
    @Test
    public void nominationsDownloadPdf() {
        Fragment nominations = competitionTab("Nominations");
        waitFor("nominations", () -> find(nominations.requireView(), "Best Young Player nominations") != null);
        tap(nominations.requireView(), "All-Star Team nominations");

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor("download", () -> shadowOf(downloads).getRequestCount() == 1);
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertTrue(queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/files/101_allstar.pdf"));
        }

        offline();
        tap(nominations.requireView(), "Best Young Player nominations");
        waitFor("pending", () -> app().getString(R.string.no_internet_connection_download_is_pending)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Gives a request the app should not make time to arrive. */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            frames();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            frames();
            return condition.getAsBoolean();
        });
    }

    /** Opens competition 101 from Home as the app does and selects the tab with this title. */
    private Fragment competitionTab(String title) {
        home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment((Activity) home, null, "Northland", "101");
        waitFor("competition tabs", () -> shown() instanceof CompetitionDetailsFragment
                && ((ViewPager) shown().requireView().findViewById(R.id.vpMainTabs)).getAdapter() != null);
        selectTab(title);
        return tab(title);
    }

    private void selectTab(String title) {
        TabLayout tabs = shown().requireView().findViewById(R.id.tlMainTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }

    /** The page of the shown competition's tab with this title, once its view exists. */
    private Fragment tab(String title) {
        ViewPager pager = shown().requireView().findViewById(R.id.vpMainTabs);
        TabLayout tabs = shown().requireView().findViewById(R.id.tlMainTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
                waitFor(title + " tab", () -> tab.getView() != null);
                return tab;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private Fragment shown() {
        Fragment host = home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private DialogFragment sheet(Fragment parent, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(tag, () -> (found[0] = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return found[0];
    }

    /** The first shown TextView with exactly this text, or null. */
    private static TextView find(View view, String text) {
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
    private void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
