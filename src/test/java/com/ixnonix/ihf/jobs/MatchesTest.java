/*
 * Drives the home screen through a competition's Matches tab and the match centre, and checks both
 * what the views show and what the stub server recorded (requests, votes, downloads). The home
 * field is shared by the tests and the helpers. matchCentre launches it on first use, backs out of
 * a match centre already shown, sets the current competition and opens the match by id. votingTab
 * builds on matchCentre and returns the fragment behind the fifth tab. row and count are small
 * walks up and down the view tree that the voting tests use to find a player's row and count vote
 * buttons.
 */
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
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment;
import com.ixnonix.ihf.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Fixtures with round filter, match centre, player-of-the-match voting. */
public class MatchesTest extends AppTest {

    /**
     * Set by the tests that launch Home themselves, or on first use by matchCentre; keeping it
     * lets a second matchCentre call in the same test reuse the same activity rather than
     * launching another.
     */
    private HomeActivity home;

    /** The Matches tab lists the fixtures; the round filter narrows them and "All rounds" lifts it. */
    @Test
    public void fixturesFilteredByRound() {
        home = launch(HomeActivity.class);
        Fragment matches = competitionTab(home, "Matches");
        waitFor("fixtures", () -> find(matches.requireView(), "Kestria") != null);

        Toolbar toolbar = shown(home).requireView().findViewById(R.id.toolBar);
        assertTrue(toolbar.getMenu().findItem(R.id.menuFilter).isVisible());
        // The filter is triggered through the toolbar menu action itself, after checking that the
        // item is visible.
        toolbar.getMenu().performIdentifierAction(R.id.menuFilter, 0);
        DialogFragment sheet = sheet(matches, "MatchesFilterFragment");
        waitFor("rounds", () -> find(sheet.requireView(), "Placement Matches") != null);
        assertNotNull(find(sheet.requireView(), app().getString(R.string.allRounds)));
        tap(sheet.requireView(), "Main Round");

        // Both conditions must hold, so the list counts as narrowed only once the preliminary rows
        // are gone, not merely when main round rows appear.
        waitFor("main round fixtures", () -> find(matches.requireView(), "Main Round") != null
                && find(matches.requireView(), "Preliminary Round") == null);
        // The filtered load must reach the server as a grouped fixtures request carrying roundId=2
        // for "Main Round".
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("competition_fixtures_grouped") && r.contains("roundId=2")));
        assertNotNull(find(matches.requireView(), "Ostmark"));

        toolbar.getMenu().performIdentifierAction(R.id.menuFilter, 0);
        DialogFragment again = sheet(matches, "MatchesFilterFragment");
        waitFor("rounds again", () -> find(again.requireView(), "Main Round") != null);
        // Only requests made after tapping "All rounds" are checked below; the first unfiltered
        // load also lacks roundId, so without this mark the assertion would pass even if lifting
        // the filter sent nothing.
        int requests = server.getRequests().size();
        tap(again.requireView(), app().getString(R.string.allRounds));
        waitFor("all fixtures", () -> find(matches.requireView(), "Preliminary Round") != null);
        assertTrue(server.getRequests().subList(requests, server.getRequests().size()).stream()
                .anyMatch(r -> r.contains("competition_fixtures_grouped") && !r.contains("roundId")));
    }

    /** Offline: the Matches tab shows the no-connection message and asks the server nothing. */
    @Test
    public void fixturesOfflineShowNoConnection() {
        // Offline is set before launching so that the very first load of the tab already sees no
        // connection.
        setOnline(false);
        home = launch(HomeActivity.class);
        Fragment matches = competitionTab(home, "Matches");
        waitFor("no connection", () -> find(matches.requireView(), app().getString(R.string.noInternet)) != null);
        assertTrue(server.getRequests().stream().noneMatch(r -> r.contains("competition_fixtures_grouped")));
    }

    /** Tapping a played match opens its match centre with result, tabs, match news and album. */
    @Test
    public void matchCentreFromFixtures() {
        home = launch(HomeActivity.class);
        Fragment matches = competitionTab(home, "Matches");
        waitFor("fixtures", () -> find(matches.requireView(), "Kestria") != null);
        ((RecyclerView) matches.requireView().findViewById(R.id.rvList)).scrollToPosition(0);
        // The list is scrolled to the top first so that the first match day's row, with the 29 :
        // 27 result, is laid out and can be found and tapped.
        waitFor("first match day", () -> find(matches.requireView(), "29 : 27") != null);
        tap(matches.requireView(), "29 : 27");

        waitFor("match centre", () -> shown(home) instanceof MatchCenterFragment);
        Fragment centre = shown(home);
        TabLayout tabs = centre.requireView().findViewById(R.id.tlMainTabs);
        // Five tabs are expected: index 1 statistics, 2 match news, 3 album and 4 player voting,
        // as the selects in these tests use them.
        waitFor("match tabs", () -> tabs.getTabCount() == 5);
        assertEquals(app().getString(R.string.playerVoting), tabs.getTabAt(4).getText().toString());
        waitFor("result", () -> find(centre.requireView(), "Valdoria") != null && find(centre.requireView(), "Nordhavn") != null);
        assertNotNull(find(centre.requireView(), "29 : 27"));

        tabs.getTabAt(2).select();
        waitFor("match news", () -> find(centre.requireView(), "Valdoria edge Nordhavn in the opener") != null);
        tabs.getTabAt(3).select();
        waitFor("match album", () -> find(centre.requireView(), "Highlights: Valdoria - Nordhavn") != null);
    }

    /** The statistics tab of a played match offers both teams' players and downloads its reports. */
    @Test
    public void matchReportDownload() {
        Fragment centre = matchCentre("1001");
        TabLayout tabs = centre.requireView().findViewById(R.id.tlMainTabs);
        waitFor("match tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(1).select();
        String report = app().getString(R.string.pdfFtr);
        waitFor("downloads", () -> find(centre.requireView(), report) != null);
        // The report buttons in the players' statistics block must be visible before one is
        // tapped.
        assertEquals(View.VISIBLE, centre.requireView().findViewById(R.id.celPlayersStatistics).findViewById(R.id.lnrButtons).getVisibility());
        tap(centre.requireView(), report);

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The Robolectric shadow of DownloadManager counts enqueued requests; exactly one must
        // result from the single tap.
        waitFor("download", () -> shadowOf(downloads).getRequestCount() == 1);
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            // The queued URI ends with the match id and the report kind, here 1001 and ftr.
            assertTrue(queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)).endsWith("/files/1001_ftr.pdf"));
        }
    }

    /** A match not started yet shows only its details; an unknown match shows the server's message. */
    @Test
    public void matchCentreUpcomingAndUnknown() {
        Fragment upcoming = matchCentre("1007");
        waitFor("upcoming details", () -> find(upcoming.requireView(), app().getString(R.string.vs)) != null);
        assertNotNull(find(upcoming.requireView(), "Kestria"));
        assertEquals(View.VISIBLE, upcoming.requireView().findViewById(R.id.btnAddToCalendar).getVisibility());
        assertEquals(View.GONE, upcoming.requireView().findViewById(R.id.lnrTabsContainer).getVisibility());

        // This second call reuses the same Home; matchCentre first goes back from the upcoming
        // match's centre before opening 9999.
        Fragment unknown = matchCentre("9999");
        waitFor("server message", () -> find(unknown.requireView(), "This match does not exist.") != null);
        assertEquals(View.GONE, unknown.requireView().findViewById(R.id.lnrTabsContainer).getVisibility());
    }

    /** One vote for a player of a live match is counted and remembered; the ballot is not offered again. */
    @Test
    public void votePlayerOfTheMatchOnce() {
        Fragment voting = votingTab("1006");
        waitFor("ballot", () -> find(voting.requireView(), "Viktor") != null);
        // row climbs from the "Viktor" text to its list row, so the vote button clicked is the one
        // in Viktor's row and not another player's.
        row(find(voting.requireView(), "Viktor")).findViewById(R.id.tvVote).performClick();

        // Counts the votes the server holds for match 1006 and player 41; exactly one must be
        // recorded.
        waitFor("vote counted", () -> server.voteCount("1006", "41") == 1);
        String voted = app().getString(R.string.voted);
        waitFor("results", () -> find(voting.requireView(), voted) != null);
        assertNotNull(find(row(find(voting.requireView(), voted)), "Viktor"));
        assertEquals(0, count(voting.requireView(), R.id.tvVote));
        // The voted match is also cached on the device, which is what keeps the ballot closed on
        // the next visit.
        assertEquals("1006", prefs().getCashedVotedList().get(0).getMatchId());

        Fragment again = votingTab("1006");
        waitFor("results again", () -> find(again.requireView(), voted) != null);
        assertEquals(0, count(again.requireView(), R.id.tvVote));
        // After reopening, the count for the match with no player given is still 1, so the second
        // visit cast no further vote.
        assertEquals(1, server.voteCount("1006", null));
    }

    /** A vote the server refuses is not remembered and the ballot stays open. */
    @Test
    public void refusedVoteKeepsBallot() {
        // A vote already on record for match 1006 from another device is seeded before the ballot
        // opens; with it in place the test expects the new vote to be refused.
        server.getVotes().add(new ApiServer.Vote("101", "1006", "61", "unidentified device"));
        Fragment voting = votingTab("1006");
        waitFor("ballot", () -> find(voting.requireView(), "Viktor") != null);
        row(find(voting.requireView(), "Viktor")).findViewById(R.id.tvVote).performClick();

        waitFor("refusal", () -> app().getString(R.string.someThingWentWrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.voteCount("1006", "41"));
        // Null rather than an empty list: nothing was ever written to the voted cache.
        assertNull(prefs().getCashedVotedList());
        assertTrue(count(voting.requireView(), R.id.tvVote) > 0);
    }

    /** Once the match has ended (status 3) the winner is shown and there is nothing to vote on. */
    @Test
    public void endedVotingShowsWinner() {
        // Three seeded votes on the ended match 1001: player 11 gets two and player 21 one, and
        // the winner block is expected to show the leader.
        server.getVotes().add(new ApiServer.Vote("101", "1001", "11", "phone-1"));
        server.getVotes().add(new ApiServer.Vote("101", "1001", "11", "phone-2"));
        server.getVotes().add(new ApiServer.Vote("101", "1001", "21", "phone-3"));
        Fragment voting = votingTab("1001");
        waitFor("winner", () -> find(voting.requireView(), "Arvid Tollen") != null);
        assertEquals(View.VISIBLE, voting.requireView().findViewById(R.id.layoutPlayerWinner).getVisibility());
        assertNotNull(find(voting.requireView(), "Oskar"));
        assertEquals(0, count(voting.requireView(), R.id.tvVote));
    }

    /** Opens the match centre of competition 101 as the app's alerts and pushes do (after leaving one shown). */
    private Fragment matchCentre(String matchId) {
        if (home == null) home = launch(HomeActivity.class);
        // A match centre already shown is popped first and the test waits for it to leave, so the
        // new one is opened from Home and the returned fragment is the new one.
        if (shown(home) instanceof MatchCenterFragment) {
            home.onBackPressed();
            waitFor("back home", () -> !(shown(home) instanceof MatchCenterFragment));
        }
        // The Constants singleton holds the competition id globally, so it stays set at 101 for
        // later calls in the same test.
        Constants.Network.INSTANCE.setCURRENT_COMPETITION("101");
        MatchCenterFragment.Companion.openFragment((Activity) home, matchId);
        waitFor("match centre", () -> shown(home) instanceof MatchCenterFragment);
        return shown(home);
    }

    /** The voting tab of a match centre. */
    private Fragment votingTab(String matchId) {
        Fragment centre = matchCentre(matchId);
        TabLayout tabs = centre.requireView().findViewById(R.id.tlMainTabs);
        waitFor("voting tab", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(4).select();
        // The voting fragment is taken from the pager's adapter at position 4; the helper then
        // waits until it has a view, since callers search inside it.
        Fragment voting = ((FragmentPagerAdapter)
                ((ViewPager) centre.requireView().findViewById(R.id.vpMainTabs)).getAdapter()).getItem(4);
        waitFor("voting view", () -> voting.getView() != null);
        return voting;
    }

    /** The list row holding this view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at the direct child of the RecyclerView, which is the row; the view
        // passed in must sit inside a RecyclerView.
        return view;
    }

    /** How many shown views carry this id. */
    private static int count(View view, int id) {
        // A view that is not VISIBLE (INVISIBLE or GONE) counts 0 for its whole subtree, so hidden
        // vote buttons are not counted; for example, results replacing the ballot give 0.
        if (view.getVisibility() != View.VISIBLE) return 0;
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            // Recurses into every child and adds their counts, so a list with three shown vote
            // buttons gives 3.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }
}
