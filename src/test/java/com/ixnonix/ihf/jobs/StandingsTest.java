/*
 * Drives the competition tabs of HomeActivity end to end. Each test launches the home screen and
 * opens a tab through the AppTest helpers. It then polls the views of the fragments it reads for
 * expected texts. Finally it checks the request log of the shared server to see which endpoints
 * and query parameters the screens used. The Groups test continues through the toolbar filter
 * sheet into MatchesFragment, and the round tests switch tabs within one launch. The statistics
 * tests reach AllStatisticsFragment by tapping or by opening it directly, and the nominations test
 * reads Robolectric's DownloadManager shadow and the latest toast.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.data.models.statistics.StatisticType;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.matches.MatchesFragment;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsFragment;
import com.ixnonix.ihf.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Standings, statistics leaders and nominations: tabs of a competition. */
public class StandingsTest extends AppTest {

    /**
     * Set by launch at the start of each test. The waitFor lambdas call shown(home) on every
     * check, so they see whichever fragment is currently shown rather than a fixed one.
     */
    private HomeActivity home;

    /** The Groups tab ranks each group; the group filter keeps one; "View matches" lists that group's fixtures. */
    @Test
    public void groupStandingsFilterAndMatches() {
        home = launch(HomeActivity.class);
        Fragment groups = competitionTab(home, "Groups");
        // Both groups and a Group A team must be present before filtering, so the later absence of
        // Group A shows that the filter removed it.
        waitFor("standings", () -> find(groups.requireView(), "Group B") != null);
        assertNotNull(find(groups.requireView(), "Group A"));
        assertNotNull(find(groups.requireView(), "Valdoria"));

        // The toolbar holding the filter item is taken from the view of the shown fragment, not
        // from the tab fragment.
        Toolbar toolbar = shown(home).requireView().findViewById(R.id.toolBar);
        assertTrue(toolbar.getMenu().findItem(R.id.menuFilter).isVisible());
        // Fires the filter item as a tap would. The sheet it opens is then looked up through the
        // groups fragment under that name.
        toolbar.getMenu().performIdentifierAction(R.id.menuFilter, 0);
        DialogFragment sheet = sheet(groups, "GroupsFilterFragment");
        waitFor("group choices", () -> find(sheet.requireView(), "Group B") != null);
        // The sheet must offer the all-groups entry next to the single groups, as a way back to
        // the unfiltered list.
        assertNotNull(find(sheet.requireView(), app().getString(R.string.allGroups)));
        tap(sheet.requireView(), "Group B");

        // Both halves are needed: Group A being gone could also mean a list that is still empty,
        // so a Group B team must be present too.
        waitFor("group B only", () -> find(groups.requireView(), "Group A") == null
                && find(groups.requireView(), "Lunaria") != null);
        assertNotNull(find(groups.requireView(), "Group B"));
        tap(groups.requireView(), "View matches");
        // View matches replaces the shown fragment, so the test waits for its type to change
        // before reading any views.
        waitFor("group matches", () -> shown(home) instanceof MatchesFragment);
        Fragment matches = shown(home);
        waitFor("group fixtures", () -> find(matches.requireView(), "Lunaria") != null);
        // The matches screen is titled with the chosen group and lacks the Group A team. The
        // request log must carry groupId=2 on the grouped-fixtures call, which is the id the test
        // expects for Group B.
        assertEquals("Group B", ((Toolbar) matches.requireView().findViewById(R.id.toolBar)).getTitle().toString());
        assertNull(find(matches.requireView(), "Valdoria"));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("competition_fixtures_grouped") && r.contains("groupId=2")));
    }

    /** The main round, consolation round and President's Cup tabs each rank their own groups. */
    @Test
    public void roundStandingsTabs() {
        home = launch(HomeActivity.class);
        Fragment mainRound = competitionTab(home, "Main round");
        waitFor("main round", () -> find(mainRound.requireView(), "Group M I") != null);
        assertNotNull(find(mainRound.requireView(), "Kestria"));
        // selectTab switches tabs within the same launch, so each round's fragment is read in turn
        // without relaunching the activity.
        Fragment consolation = selectTab(home, "Consolation round");
        waitFor("consolation round", () -> find(consolation.requireView(), "Group III") != null);
        assertNotNull(find(consolation.requireView(), "Lunaria"));
        Fragment cup = selectTab(home, "President's Cup");
        waitFor("president's cup", () -> find(cup.requireView(), "President's Cup") != null);
        assertNotNull(find(cup.requireView(), "Lunaria"));
        // endsWith means each rankings request is the bare path with no query string after it.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/main_round_groups_rankings")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/consolation_round_groups_rankings")));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("/presidents_cup_groups_rankings")));
    }

    /** The Statistics tab shows the leaders per category; "View all" opens the full ranking. */
    @Test
    public void statisticsLeadersAndViewAll() {
        home = launch(HomeActivity.class);
        Fragment statistics = competitionTab(home, "Statistics");
        // The category title comes from resources rather than a literal, and the same text is
        // later expected as the title of the full ranking.
        String topScorers = app().getString(R.string.topScore);
        waitFor("leaders", () -> find(statistics.requireView(), topScorers) != null
                && find(statistics.requireView(), "Arvid Tollen") != null);
        tap(statistics.requireView(), "View all");

        waitFor("all statistics", () -> shown(home) instanceof AllStatisticsFragment);
        Fragment all = shown(home);
        waitFor("ranking", () -> find(all.requireView(), "Arvid Tollen") != null);
        assertEquals(topScorers, text(all.requireView(), R.id.txtStatisticsTitle));
        // The full ranking's first request asks for pageIndex=0, so paging counts from zero.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("/top_scorers_stats") && r.contains("pageIndex=0")));
    }

    /** Paging: scrolling to the end loads the next page once; after the last page nothing more is asked. */
    @Test
    public void allStatisticsPaging() {
        home = launch(HomeActivity.class);
        // Opening the fragment directly skips the tabs, so the current competition is set by hand
        // before any statistics request is made.
        Constants.Network.INSTANCE.setCURRENT_COMPETITION("101");
        waitFor("home", () -> shown(home) != null && shown(home).getView() != null);
        // openFragment needs the view of the shown fragment, which the preceding wait makes sure
        // exists.
        AllStatisticsFragment.Companion.openFragment(shown(home).requireView(), StatisticType.Top_Scorers);
        waitFor("all statistics", () -> shown(home) instanceof AllStatisticsFragment && shown(home).getView() != null);
        RecyclerView list = shown(home).requireView().findViewById(R.id.rvList);
        // Ten rows after the first page and twelve after the second means the second page held
        // only two rows. After it, no further page is expected.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 10);

        // Scrolling by 100000 pixels reaches the end of the list and triggers the load of the next
        // page.
        list.scrollBy(0, 100_000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("/top_scorers_stats") && r.contains("pageIndex=1")));
        list.scrollBy(0, 100_000);
        // Settling leaves time for a third request to be made. Without it, the noneMatch check
        // could pass only because that request had not yet been sent.
        settle(500);
        assertTrue(server.getRequests().stream().noneMatch(r -> r.contains("pageIndex=2")));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The Nominations tab lists the documents; a tap downloads the PDF, offline it tells the download is pending. */
    @Test
    public void nominationsDownloadPdf() {
        home = launch(HomeActivity.class);
        Fragment nominations = competitionTab(home, "Nominations");
        waitFor("nominations", () -> find(nominations.requireView(), "Best Young Player nominations") != null);
        tap(nominations.requireView(), "All-Star Team nominations");

        // Robolectric's DownloadManager shadow records enqueued requests, so its count and a query
        // show what the tap queued.
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor("download", () -> shadowOf(downloads).getRequestCount() == 1);
        // The cursor is closed by try-with-resources. Its first row's URI must end with the
        // all-star PDF path.
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertTrue(queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/files/101_allstar.pdf"));
        }

        // With the device offline, the second tap is expected to end in the pending-download toast
        // instead.
        setOnline(false);
        tap(nominations.requireView(), "Best Young Player nominations");
        waitFor("pending", () -> app().getString(R.string.no_internet_connection_download_is_pending)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
