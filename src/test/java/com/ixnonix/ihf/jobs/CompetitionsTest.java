/*
 * Exercises HomeActivity's dashboard and the competitions screens against the server field from
 * AppTest. Tests click through lists, tabs and the trophy map, wait for fragments with waitShown,
 * and check both what is rendered and the request log. Many assertions compare list contents or
 * tab titles as strings built by texts and titles, each entry followed by '|'. The opened
 * competition is read from the static Constants.Network CURRENT_COMPETITION value. Two tests route
 * RxJava's periodic io work onto a TestScheduler through pollOnTestClock, and the @After hook puts
 * the default handler back.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.base.BaseAdapter;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainFragment;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainPagerAdapter;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsPagerAdapter;
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionHomeFragment;
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapFragment;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.home.HomeFragment;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsFragment;
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsFragment;
import com.ixnonix.ihf.utils.Constants;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

/** Home dashboard, competitions, trophy explorer, competition hub and overview, AR. */
public class CompetitionsTest extends AppTest {

    /**
     * Shared title; clicking this competition's rows sets CURRENT_COMPETITION to 101.
     */
    private static final String NORTHLAND = "Northland Men's Handball Championship";

    @After
    public void resetIoScheduler() {
        // Passing null removes any custom io handler, so later tests get the default io scheduler
        // even if pollOnTestClock installed one.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void homeDashboardShowsSectionsAndOpensWhatIsTapped() {
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView competitions = home.findViewById(R.id.rvUpcomingCompetitions);
        // Exactly two competition rows are expected, while news and media only need at least one
        // row each.
        waitUntil("home sections", () -> competitions.getChildCount() == 2
                && list(home, R.id.rvNews).getChildCount() > 0 && list(home, R.id.rvMediaCenter).getChildCount() > 0);
        // texts ends each title with '|', so two rows A and B give "A|B|" and the trailing empty
        // part reflects that last bar.
        assertEquals("World Club Trophy|" + NORTHLAND + "|", texts(competitions, R.id.tvCompetitionTitle));
        assertEquals("Kestria and Lunaria meet for first place in Group B",
                texts(list(home, R.id.rvNews), R.id.tvTitle).split("\\|")[0]);
        assertEquals("Fans in Harbor Arena|Opening match gallery|", texts(list(home, R.id.rvMediaCenter), R.id.tvMediaTitle));
        // The banner image is fetched outside /api/, so it appears in requests() but would be
        // dropped by apiRequests.
        assertTrue(requests().contains("GET /img/home_banner.png"));

        // Row 1 is the Northland competition, and opening it must set CURRENT_COMPETITION to 101.
        competitions.getChildAt(1).performClick();
        waitShown(home, CompetitionDetailsFragment.class);
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());

        home.onBackPressed();
        // After back, the test waits for HomeFragment and a filled news list again before clicking
        // a row.
        waitUntil("home news", () -> shown(home) instanceof HomeFragment && list(home, R.id.rvNews).getChildCount() > 0);
        list(home, R.id.rvNews).getChildAt(0).performClick();
        waitShown(home, NewsDetailsFragment.class);
        waitUntil("article request", () -> requests().contains("GET /api/v1/news/2"));

        home.onBackPressed();
        waitUntil("home albums", () -> shown(home) instanceof HomeFragment && list(home, R.id.rvMediaCenter).getChildCount() > 0);
        list(home, R.id.rvMediaCenter).getChildAt(0).performClick();
        waitShown(home, MediaDetailsFragment.class);
        waitUntil("album request", () -> requests().contains("GET /api/v1/albums/2"));

        home.onBackPressed();
        waitUntil("home", () -> shown(home) instanceof HomeFragment);
        // The all-news link requests page 0 with ten items, and CURRENT_COMPETITION must be empty
        // again, not still 101 from the first click.
        home.findViewById(R.id.tvViewAllNews).performClick();
        waitShown(home, NewsFragment.class);
        waitUntil("all news request", () -> requests().contains("GET /api/v1/news?pageIndex=0&pageSize=10"));
        assertEquals("", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
    }

    // Offline: every section shows the no-network state, nothing is asked of the server
    @Test
    public void homeDashboardOfflineShowsNoNetworkInEverySection() {
        // Going offline before the launch means every section's first load already sees no
        // network.
        setOnline(false);
        HomeActivity home = launch(HomeActivity.class);
        waitUntil("error layouts", () -> home.findViewById(R.id.layoutCompetitionsError).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.layoutNewsError).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.layoutErrorMedia).getVisibility() == View.VISIBLE);
        // All three error layouts hold a tvError view, which errorText reads.
        for (int layout : new int[]{R.id.layoutCompetitionsError, R.id.layoutNewsError, R.id.layoutErrorMedia}) {
            assertEquals("No internet connection", errorText(home.findViewById(layout)));
        }
        assertEquals(View.GONE, home.findViewById(R.id.tvViewAllNews).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvViewAllMedia).getVisibility());
        // apiRequests keeps only /api/ paths, so this checks that no API call was made.
        assertTrue(apiRequests().isEmpty());
    }

    // Promo tiles: camera filter opens the Unity scene once permitted; a missing app goes to the store
    @Test
    public void homePromoTilesOpenCameraFilterAndStoreListing() {
        // Permissions are granted before launch so the camera tile can open the Unity activity
        // directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = launch(HomeActivity.class);
        // Activities started while home opens are drained first, so nextActivity returns the one
        // the tile starts.
        drainStartedActivities();
        home.findViewById(R.id.clCameraFilter).performClick();
        Intent filter = nextActivity();
        assertEquals("com.unity3d.player.UnityPlayerActivity", filter.getComponent().getClassName());
        assertEquals("CameraFilters", filter.getStringExtra("SceneName"));

        home.findViewById(R.id.clBeatTheGoalie).performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the Beat the Goalie app not present, the tile opens its store listing instead.
        assertEquals("market://details?id=com.ihf.beatthegoalie", store.getDataString());
    }

    @Test
    public void browseCompetitionsByGroupAndOpenOne() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionsMainFragment main = openCompetitionsTab(home);
        TabLayout tabs = main.requireView().findViewById(R.id.tlCompetitionTabs);
        // Tab order is Upcoming, Men, Women, Trophy, and page 0 (Upcoming) lists only the Coastal
        // cup.
        assertEquals("Upcoming|Men|Women|Trophy|", titles(tabs));
        assertEquals("Coastal Women's Beach Handball Cup|", texts(pageList(main, 0), R.id.tvCompetitionTitle));

        // Selecting tab 1 shows the Men page, and pageList waits until its list has rows.
        tabs.getTabAt(1).select();
        RecyclerView men = pageList(main, 1);
        assertEquals(NORTHLAND + "|", texts(men, R.id.tvCompetitionTitle));
        men.getChildAt(0).performClick();
        waitShown(home, CompetitionDetailsFragment.class);
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
        // Opening the hub must request the banner of competition 101.
        waitUntil("hub request", () -> requests().contains("GET /api/v1/competitions/101/banner"));
    }

    // Error paths: offline, then the server unreachable
    @Test
    public void competitionsTabShowsNoNetworkAndFailureStates() {
        setOnline(false);
        HomeActivity offline = launch(HomeActivity.class);
        offline.findViewById(R.id.competitionFragment).performClick();
        CompetitionsMainFragment main = waitShown(offline, CompetitionsMainFragment.class);
        View error = main.requireView().findViewById(R.id.errorHolder);
        waitUntil("offline error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", errorText(error));
        assertEquals(View.GONE, main.requireView().findViewById(R.id.vpCompetitionTabs).getVisibility());
        // The grouped competitions call must not be made while offline.
        assertFalse(requests().contains("GET /api/v1/competitions_grouped"));

        setOnline(true);
        // Back online with the server shut down, the call fails, and the same errorHolder must
        // show the generic failure text.
        server.shutdown();
        HomeActivity down = launch(HomeActivity.class);
        down.findViewById(R.id.competitionFragment).performClick();
        CompetitionsMainFragment failed = waitShown(down, CompetitionsMainFragment.class);
        View failure = failed.requireView().findViewById(R.id.errorHolder);
        waitUntil("failure error", () -> failure.getVisibility() == View.VISIBLE
                && "Something went wrong".equals(errorText(failure)));
    }

    @Test
    public void trophyExplorerLeadsFromTrophyTabToAContinentalCompetition() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionsMainFragment main = openCompetitionsTab(home);
        ((TabLayout) main.requireView().findViewById(R.id.tlCompetitionTabs)).getTabAt(3).select();
        // Tab 3 is Trophy, and it lists only the World Club Trophy.
        RecyclerView trophies = pageList(main, 3);
        assertEquals("World Club Trophy|", texts(trophies, R.id.tvCompetitionTitle));
        trophies.getChildAt(0).performClick();

        TrophyHomeFragment trophyHome = waitShown(home, TrophyHomeFragment.class);
        View button = trophyHome.requireView().findViewById(R.id.btnTrophyMap);
        // The test waits for the map button to be enabled before checking the map request and
        // clicking it.
        waitUntil("trophy map loaded", button::isEnabled);
        assertEquals("World Club Trophy", text(trophyHome.requireView(), R.id.tvCompetitionName));
        // The shown date range is the two day(...) values joined by " - ".
        assertEquals(day(-20) + " - " + day(60), text(trophyHome.requireView(), R.id.tvCompetitionDate));
        assertTrue(requests().contains("GET /api/v1/trophy_competitions/201/map"));
        button.performClick();

        TrophyMapFragment map = waitShown(home, TrophyMapFragment.class);
        // Slides through Asia and Africa to Europe in order, each step waiting for the continent
        // name to change.
        for (String continent : new String[]{"Asia", "Africa", "Europe"}) slideTo(map, continent);
        View card = map.requireView().findViewById(R.id.layout_continental_competition);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Europe has its own continental competition, and its Explore button opens competition
        // 202.
        assertEquals("Continental Trophy North", text(card, R.id.tvCompetitionName));
        assertEquals(day(-20) + " - " + day(-10), text(card, R.id.tvCompetitionDate));
        card.findViewById(R.id.btnExplore).performClick();
        waitShown(home, CompetitionDetailsFragment.class);
        assertEquals("202", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
    }

    // Map rules: continent without own competition, continent without zones, tapping a zone
    @Test
    public void trophyMapShowsZonesPerContinentAndEmptyState() {
        HomeActivity home = launch(HomeActivity.class);
        // Opens the trophy home for id 201 directly, bypassing the competitions tab.
        TrophyHomeFragment.Companion.openFragment(home, "World Club Trophy", "201");
        View button = waitShown(home, TrophyHomeFragment.class).requireView().findViewById(R.id.btnTrophyMap);
        waitUntil("trophy map loaded", button::isEnabled);
        button.performClick();
        TrophyMapFragment map = waitShown(home, TrophyMapFragment.class);
        View view = map.requireView();
        RecyclerView zones = view.findViewById(R.id.rvZones);

        // Asia has no competition of its own, so the card is hidden, but the zone list shows one
        // zone.
        slideTo(map, "Asia");
        assertEquals(View.GONE, view.findViewById(R.id.layout_continental_competition).getVisibility());
        assertEquals(View.VISIBLE, zones.getVisibility());
        waitUntil("zones", () -> zones.getChildCount() == 1);
        assertEquals("Eastern Zone Trophy", text(zones.getChildAt(0), R.id.tvCompetitionName));

        // Africa has neither a competition nor zones, so the zone list is hidden and errorHolder
        // shows the empty message.
        slideTo(map, "Africa");
        assertEquals(View.GONE, zones.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.errorHolder).getVisibility());
        assertEquals("No items found", errorText(view.findViewById(R.id.errorHolder)));

        // Returning to Asia reloads its single zone row before it is tapped, and the zone opens as
        // competition 203.
        slideTo(map, "Asia");
        waitUntil("zones", () -> zones.getChildCount() == 1);
        zones.getChildAt(0).performClick();
        waitShown(home, CompetitionDetailsFragment.class);
        assertEquals("203", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
    }

    @Test
    public void competitionHubTurnsSectionsIntoTabs() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, NORTHLAND, "101");
        CompetitionDetailsFragment hub = waitShown(home, CompetitionDetailsFragment.class);
        TabLayout tabs = hubTabs(hub);
        // Eleven tabs are built for 101, in the order shown; toolbar title is the name passed to
        // openFragment.
        assertEquals("Home|Matches|Groups|Main round|Consolation round|President's Cup|Teams|Statistics|"
                + "Nominations|News|Media centre|", titles(tabs));
        assertEquals(NORTHLAND, ((Toolbar) hub.requireView().findViewById(R.id.toolBar)).getTitle().toString());

        // Tab 6 is Teams; selecting it must request that competition's teams and show a
        // TeamsFragment page.
        tabs.getTabAt(6).select();
        waitUntil("teams request", () -> count("GET /api/v1/competitions/101/teams?") > 0);
        ViewPager pager = hub.requireView().findViewById(R.id.vpMainTabs);
        assertTrue(((CompetitionDetailsPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof TeamsFragment);
    }

    // Rules: disabled and unknown sections are left out; a banner without sections gives all tabs
    @Test
    public void competitionHubSectionRules() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, "Coastal", "102");
        // For 102, disabled and unknown sections are left out, leaving six tabs.
        assertEquals("Home|Matches|Groups|Teams|News|Media centre|",
                titles(hubTabs(waitShown(home, CompetitionDetailsFragment.class))));

        CompetitionDetailsFragment.Companion.openFragment(home, null, "Eastern Zone Trophy", "203");
        // Waiting for 203's banner request first keeps waitShown from returning the 102 hub that
        // is still on screen.
        waitUntil("zone hub", () -> requests().contains("GET /api/v1/competitions/203/banner"));
        CompetitionDetailsFragment zone = waitShown(home, CompetitionDetailsFragment.class);
        // This order differs from 101's, so the tab order follows what each banner answer gives.
        assertEquals("Home|News|Matches|Teams|Groups|Main round|President's Cup|Media centre|Statistics|Nominations|",
                titles(hubTabs(zone)));
    }

    // News, albums and today's matches of the competition; a live match polls every 30 s
    @Test
    public void competitionOverviewShowsContentAndPollsLiveMatches() {
        // Installed before launch so the overview's live poll is scheduled on the test clock.
        TestScheduler pollClock = pollOnTestClock();
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, NORTHLAND, "101");
        View overview = overview(waitShown(home, CompetitionDetailsFragment.class)).requireView();
        RecyclerView today = overview.findViewById(R.id.rvTodayMatches);
        waitUntil("overview", () -> today.getChildCount() > 0 && list(overview, R.id.rvNews).getChildCount() > 0
                && list(overview, R.id.rvMediaCenter).getChildCount() > 0);
        // Adapter item count is checked rather than child count, which covers only laid-out rows.
        assertEquals(3, list(overview, R.id.rvNews).getAdapter().getItemCount());
        assertEquals("Kestria and Lunaria meet for first place in Group B",
                texts(list(overview, R.id.rvNews), R.id.tvTitle).split("\\|")[0]);
        assertEquals("Fans in Harbor Arena|Opening match gallery|", texts(list(overview, R.id.rvMediaCenter), R.id.tvMediaTitle));
        // Today's matches are grouped: each row of rvTodayMatches holds a nested rvMatchesGrouped
        // list.
        RecyclerView matches = today.getChildAt(0).findViewById(R.id.rvMatchesGrouped);
        waitUntil("today's match", () -> matches.getChildCount() == 1);
        assertEquals("Kestria", text(matches.getChildAt(0), R.id.txtTeamAName));
        assertEquals("Lunaria", text(matches.getChildAt(0), R.id.txtTeamBName));
        assertEquals("Live - 2nd half - 41'", text(matches.getChildAt(0), R.id.tvMatchStatus));

        // The first stage object is kept so a refresh can be detected by identity, since a poll
        // replaces it with a new object.
        Object shownStage = ((BaseAdapter<?>) today.getAdapter()).getData().get(0);
        // At 29 s the 30 s poll has not fired, so the same object must still be shown; one more
        // second makes it fire.
        pollClock.advanceTimeBy(29, TimeUnit.SECONDS);
        settle(300);
        assertSame(shownStage, ((BaseAdapter<?>) today.getAdapter()).getData().get(0));
        pollClock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil("live refresh", () -> ((BaseAdapter<?>) today.getAdapter()).getData().get(0) != shownStage);
        // The refresh replaces the data rather than appending to it, so the count stays 1.
        assertEquals(1, ((BaseAdapter<?>) today.getAdapter()).getItemCount());
    }

    // Branch: no match today shows the no-matches state and starts no polling
    @Test
    public void competitionOverviewWithoutMatchesTodayDoesNotPoll() {
        TestScheduler pollClock = pollOnTestClock();
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, "Coastal", "102");
        View overview = overview(waitShown(home, CompetitionDetailsFragment.class)).requireView();
        waitUntil("no matches today", () -> overview.findViewById(R.id.layoutMatchesNoData).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.no_matches_today), errorText(overview.findViewById(R.id.layoutMatchesNoData)));
        assertEquals(View.GONE, overview.findViewById(R.id.tvViewAllMatches).getVisibility());
        settle(300);
        // The fixture request count is taken after settling, so the load that runs as the screen
        // opens is already included.
        long before = count("/competitions/102/competition_fixtures_grouped");
        // Sixty seconds of test time would cover two 30 s polls, so an unchanged count shows that
        // no poll was started.
        pollClock.advanceTimeBy(60, TimeUnit.SECONDS);
        settle(300);
        assertEquals(before, count("/competitions/102/competition_fixtures_grouped"));
    }

    // The server offers AR for 101, but the ARCore stand-in reports an unsupported device
    @Test
    public void arMenuStaysHiddenOnUnsupportedDevice() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, NORTHLAND, "101");
        CompetitionDetailsFragment hub = waitShown(home, CompetitionDetailsFragment.class);
        CompetitionHomeFragment overview = overview(hub);
        // The AR request is waited for first, then the overview hiding its menu, so the toolbar is
        // read only after the device check has answered.
        waitUntil("AR check", () -> requests().contains("GET /api/v1/competitions/101/competition_has_ar"));
        waitUntil("AR answer", () -> !overview.isMenuVisible());
        Toolbar toolbar = hub.requireView().findViewById(R.id.toolBar);
        assertNull(toolbar.getMenu().findItem(R.id.menuAR));
    }

    // ------------------------------------------------------------------ helpers

    /** Periodic io tasks (the app's 30 s polls) run on a test clock; everything else stays real. */
    private TestScheduler pollOnTestClock() {
        // Only schedulePeriodicallyDirect is moved to this clock. Workers and one-shot delayed
        // tasks still go to the real io scheduler, so ordinary network calls keep running on
        // threads.
        TestScheduler clock = new TestScheduler();
        // Captured before the handler is installed; calling Schedulers.io() afterwards would
        // return the wrapper itself.
        Scheduler real = Schedulers.io();
        // The handler ignores the default scheduler s passed in and returns a wrapper around the
        // one captured above.
        RxJavaPlugins.setIoSchedulerHandler(s -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return real.createWorker();
            }

            @Override
            public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
                return real.scheduleDirect(run, delay, unit);
            }

            @Override
            public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
                // Periodic tasks run only when the returned clock is advanced; advanceTimeBy(30,
                // SECONDS) fires a 30 s poll once.
                return clock.schedulePeriodicallyDirect(run, initialDelay, period, unit);
            }
        });
        return clock;
    }

    private CompetitionsMainFragment openCompetitionsTab(HomeActivity home) {
        home.findViewById(R.id.competitionFragment).performClick();
        CompetitionsMainFragment main = waitShown(home, CompetitionsMainFragment.class);
        // Returns only once at least one tab exists, so callers can select tabs by index at once.
        waitUntil("competition tabs", () -> ((TabLayout) main.requireView().findViewById(R.id.tlCompetitionTabs)).getTabCount() > 0);
        return main;
    }

    /** The list of one page of the competitions pager, once it shows rows. */
    private RecyclerView pageList(CompetitionsMainFragment main, int position) {
        ViewPager pager = main.requireView().findViewById(R.id.vpCompetitionTabs);
        CompetitionsMainPagerAdapter adapter = (CompetitionsMainPagerAdapter) pager.getAdapter();
        BooleanSupplier ready = () -> {
            // The page fragment may be null or have no view right after its tab is selected, so
            // each step is checked before reading rvList.
            Fragment page = adapter.getFragments()[position];
            return page != null && page.getView() != null
                    && ((RecyclerView) page.requireView().findViewById(R.id.rvList)).getChildCount() > 0;
        };
        waitUntil("page " + position, ready);
        // getFragments() is indexed by tab position, so position 3 is the Trophy page.
        return adapter.getFragments()[position].requireView().findViewById(R.id.rvList);
    }

    private TabLayout hubTabs(CompetitionDetailsFragment hub) {
        TabLayout tabs = hub.requireView().findViewById(R.id.tlMainTabs);
        // Tabs appear after loading; callers get the layout only once it has at least one tab.
        waitUntil("hub tabs", () -> tabs.getTabCount() > 0);
        return tabs;
    }

    private CompetitionHomeFragment overview(CompetitionDetailsFragment hub) {
        // Called for its wait, so the pager adapter is filled before item 0 is read.
        hubTabs(hub);
        ViewPager pager = hub.requireView().findViewById(R.id.vpMainTabs);
        Fragment first = ((CompetitionDetailsPagerAdapter) pager.getAdapter()).getItem(0);
        waitUntil("overview view", () -> first.getView() != null);
        // Item 0 of the hub pager is the overview, and the cast fails if the first tab is some
        // other fragment.
        return (CompetitionHomeFragment) first;
    }

    /** Taps the slider item of the continent next to the centred one and waits until it is selected. */
    private void slideTo(TrophyMapFragment map, String continent) {
        View view = map.requireView();
        RecyclerView slider = view.findViewById(R.id.rvContinents);
        // Slider positions follow this array: North America 0, Asia 1, Africa 2, Europe 3. The
        // name is matched against the app's strings, so "Europe" gives position 3.
        int[] continents = {R.string.north_america, R.string.asia, R.string.africa, R.string.europe};
        // Remains -1 when the name matches none of the four strings.
        int target = -1;
        for (int i = 0; i < continents.length; i++) if (app().getString(continents[i]).equals(continent)) target = i;
        // Copied into an effectively final local so the lambdas below can capture it.
        int position = target;
        // The item must be laid out as a view holder before it can be clicked.
        waitFor("slider item " + continent, () -> slider.findViewHolderForAdapterPosition(position) != null);
        slider.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Selection is confirmed by the continent name label, not by the click alone.
        waitFor(continent + " selected", () -> continent.contentEquals(text(view, R.id.tvContinentName)));
    }

    private void drainStartedActivities() {
        // Pending main-looper work runs first, so activities started during it are queued before
        // the loop pops them until null.
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // skip activities started while opening the screen
        }
    }

    private List<String> apiRequests() {
        // Keeps only /api/ paths, dropping image and other static fetches.
        return requests().stream().filter(r -> r.contains("/api/")).collect(Collectors.toList());
    }

    private long count(String part) {
        // Counts API requests that contain part; a part ending in '?' matches only calls that
        // carry query parameters.
        return apiRequests().stream().filter(r -> r.contains(part)).count();
    }

    private static RecyclerView list(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static String errorText(View errorLayout) {
        return text(errorLayout, R.id.tvError);
    }

    private static String titles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        // Three tabs A, B and C give "A|B|C|".
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        return titles.toString();
    }

    /** Texts of one view in each shown row of a list, each followed by '|'. */
    private static String texts(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        // Only laid-out rows are visited, so a long list yields just its visible part.
        for (int i = 0; i < list.getChildCount(); i++) texts.append(text(list.getChildAt(i), id)).append('|');
        return texts.toString();
    }
}
