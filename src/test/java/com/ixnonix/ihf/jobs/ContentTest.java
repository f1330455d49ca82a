/*
 * Robolectric tests that drive HomeActivity the way a user does. They click rows, tabs and links,
 * wait for the fragment each step shows, and check both the rendered views and the requests the
 * stub server recorded. Each test starts from a fresh Home. Content is reached through Home's
 * view-all links, by opening competition 101 directly, or, for alerts, after a login. Loading is
 * asynchronous, so every step that depends on a response polls with waitUntil before asserting.
 * The private helpers at the end hold the navigation steps several tests repeat.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.data.models.fan_photos.Photo;
import com.ixnonix.ihf.ui.alrets.AlertsFragment;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment;
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerActivity;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment;
import com.ixnonix.ihf.ui.media.media_details.photos.PhotosFragment;
import com.ixnonix.ihf.ui.media.media_details.videos.VideosFragment;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterFragment;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsFragment;
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment;
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment;
import com.ixnonix.ihf.ui.teams.teams_details.TeamDetailsFragment;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsFragment;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches.ViewAllMatchesFragment;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsFragment;
import com.ixnonix.ihf.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * Teams, team details and player, news, media centre and alerts, each
 * driven from HomeActivity through the app's own fragments and navigation.
 */
public class ContentTest extends AppTest {

    /** The user has answered Home's notification prompt. */
    @Before
    public void notificationsAllowed() {
        // Granted before every test, so the notification permission is already held when Home
        // starts.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    // The competition's Teams tab lists its teams; a team opens its details with coach, files
    // (a file tap queues a download) and players; a player opens the player profile.
    @Test
    public void teamsTabOpensTeamDetailsFilesAndPlayerProfile() {
        HomeActivity home = launch(HomeActivity.class);
        // Opens the details of competition 101 with the first two arguments null; every team used
        // below belongs to that competition.
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        // selectTab switches the competition details to their Teams tab and returns the fragment
        // shown there, typed as TeamsFragment.
        TeamsFragment teams = selectTab(home, R.string.teams, TeamsFragment.class);

        RecyclerView list = teams.requireView().findViewById(R.id.rvList);
        // Counting adapter items rather than child views checks that all six teams arrived, not
        // only those laid out on screen.
        waitUntil("the teams of the competition", () -> list.getAdapter().getItemCount() == 6);
        // rowWithText finds the row carrying that text; a click on it is what navigates to the
        // team.
        rowWithText(list, "Nordhavn").performClick();

        TeamDetailsFragment details = waitShown(home, TeamDetailsFragment.class);
        // The coach name fills in only after the team request returns, so it is polled rather than
        // read once.
        waitUntil("the coach", () -> text(details.requireView(), R.id.tvCoachName).equals("Ilse Varnum"));
        RecyclerView files = details.requireView().findViewById(R.id.rvTeamsFiles);
        // Here the child count is the number of laid-out file rows; this team has three.
        waitUntil("three team files", () -> files.getChildCount() == 3);
        // Tapping the roster row hands its URL to the system DownloadManager, whose Robolectric
        // shadow records the request instead of downloading.
        rowWithText(files, app().getString(R.string.team_roster)).performClick();
        // (Robolectric numbers downloads from 0, so the app's "id > 0" check toasts a failure here;
        // a real DownloadManager's ids start at 1.)
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one recorded request means the tap queued a single download.
        waitUntil("the queued download", () -> shadowOf(downloads).getRequestCount() == 1);
        // The queued URI is resolved against the stub server's origin; the expected path is the
        // roster file the server lists for this team.
        assertEquals(server.getOrigin() + "/files/roster_101_2.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        RecyclerView players = details.requireView().findViewById(R.id.rvExpandCollapse);
        // rowWithText stays null until a row with that text is bound, so this also waits for the
        // player list to load.
        waitUntil("the players", () -> rowWithText(players, "Oskar") != null);
        rowWithText(players, "Oskar").performClick();
        PlayerProfileFragment profile = waitShown(home, PlayerProfileFragment.class);
        // The country field shows the team name, Nordhavn, once the profile data is in.
        waitUntil("the profile", () -> text(profile.requireView(), R.id.tvCountryName).equals("Nordhavn"));
        assertEquals("9", text(profile.requireView(), R.id.tvPlayerNum));
        // Checks that the profile container itself is visible, not only the text views inside it.
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.playerProfileLayout).getVisibility());
    }

    // View-all: the team's statistics tab shows its matches and "view all" opens the full list.
    @Test
    public void teamStatisticsViewAllListsAllTeamMatches() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        // Same route as the previous test in one line: competition 101, Teams tab, then its list.
        RecyclerView list = selectTab(home, R.string.teams, TeamsFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the teams", () -> rowWithText(list, "Nordhavn") != null);
        rowWithText(list, "Nordhavn").performClick();
        TeamDetailsFragment details = waitShown(home, TeamDetailsFragment.class);
        TabLayout tabs = details.requireView().findViewById(R.id.tlMainTabs);
        // Tab index 1 holds the statistics; selecting it creates TeamStatisticsFragment as a child
        // of the details fragment, which waitChild then finds.
        tabs.getTabAt(1).select();
        TeamStatisticsFragment statistics = waitChild(details, TeamStatisticsFragment.class);
        View viewAll = statistics.requireView().findViewById(R.id.txtViewAll);
        // Waiting for visibility keeps the click from landing before the statistics have loaded.
        waitUntil("the view-all link", () -> viewAll.getVisibility() == View.VISIBLE);
        viewAll.performClick();

        ViewAllMatchesFragment all = waitShown(home, ViewAllMatchesFragment.class);
        RecyclerView matches = all.requireView().findViewById(R.id.rvList);
        // The adapter can still be null before the fragment binds its data, hence the null check
        // before counting.
        waitUntil("the three matches of Nordhavn", () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 3);
    }

    // Home's "view all" opens the news list; an item opens the article.
    @Test
    public void newsListOpensArticle() {
        HomeActivity home = launch(HomeActivity.class);
        // openAllNews goes through Home's view-all news link and waits for NewsFragment.
        NewsFragment news = openAllNews(home);
        RecyclerView list = news.requireView().findViewById(R.id.rvList);
        // Five items is the server's whole news set, loaded as one first page at the default page
        // size.
        waitUntil("all news items", () -> list.getAdapter().getItemCount() == 5);
        rowWithText(list, "Beach Cup schedule announced").performClick();

        NewsDetailsFragment article = waitShown(home, NewsDetailsFragment.class);
        waitUntil("the article title", () -> text(article.requireView(), R.id.txtTitle).equals("Beach Cup schedule announced"));
        // The details screen requests the article by its id; 3 is this item's id on the stub
        // server.
        assertTrue(requests().contains("GET /api/v1/news/3"));
        // day(-1) is the helper's formatted date one day back, which the header must show.
        assertEquals(day(-1), text(article.requireView(), R.id.txtMatchesHeader));
    }

    // Paging and pull to refresh: a refresh starts again at page 0 and replaces the list, each
    // scroll to the end loads the next page, and paging stops once totalcount items are shown.
    @Test
    public void newsPagingStopsAtTotalCountAndRefreshReplacesList() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        NewsFragment news = openAllNews(home);
        RecyclerView list = news.requireView().findViewById(R.id.rvList);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 5);

        // The server has 5 news items; with pages of 4 (more than the screen holds) there are two.
        news.newsViewModel.setPageSize(4);
        // Refreshing after the size change reloads from page 0 with pages of 4, replacing the five
        // items with four.
        pullToRefresh(news.requireView().findViewById(R.id.swipeRefresh));
        waitUntil("the refreshed first page", () -> list.getAdapter().getItemCount() == 4);
        // Scrolling far past the end loads the next page; page 1 at size 4 holds only the fifth
        // item, so the count goes from 4 to 5.
        list.scrollBy(0, 10_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 5);
        // The number of news list requests recorded so far, compared again below.
        long calls = calls("GET /api/v1/news?");
        // Scrolling back up and down again reaches the end a second time, which would fetch a
        // third page if paging had not stopped.
        list.scrollBy(0, -10_000);
        list.scrollBy(0, 10_000);
        // idle runs pending main-looper work, the sleep gives any asynchronous load time to start,
        // and the second idle handles what it posted, so a late request would still be counted.
        idle();
        Thread.sleep(300);
        idle();
        // An unchanged count shows no request followed once all five items were shown.
        assertEquals(calls, calls("GET /api/v1/news?"));
        assertEquals(5, list.getAdapter().getItemCount());
        // Both pages were requested with the new size: page 0 by the refresh and page 1 by the
        // scroll.
        assertTrue(requests().contains("GET /api/v1/news?pageIndex=0&pageSize=4"));
        assertTrue(requests().contains("GET /api/v1/news?pageIndex=1&pageSize=4"));
    }

    // Error paths: an unknown article shows the server's message; offline, the list shows the
    // no-internet state without calling the server.
    @Test
    public void newsShowsServerErrorAndNoNetworkStates() {
        HomeActivity home = launch(HomeActivity.class);
        // Opens article 99 directly through the nav host; the stub server answers that id with an
        // error.
        NewsDetailsFragment.Companion.openFragment(home.findViewById(R.id.navHostFragment), 99);
        NewsDetailsFragment article = waitShown(home, NewsDetailsFragment.class);
        // tvError must carry the text from the server's error response, not a generic message.
        waitUntil("the server's message",
                () -> text(article.requireView(), R.id.tvError).equals("This news item does not exist."));

        setOnline(false);
        // Request count taken before opening the list, to show the offline path makes no call.
        int before = requests().size();
        NewsFragment.Companion.openFragment(home.findViewById(R.id.navHostFragment), null, null, true, "HOME");
        NewsFragment news = waitShown(home, NewsFragment.class);
        waitUntil("the no-internet message",
                () -> text(news.requireView(), R.id.tvError).equals(app().getString(R.string.noInternet)));
        // Both the message and its holder must show, since text alone could sit in a hidden view.
        assertEquals(View.VISIBLE, news.requireView().findViewById(R.id.errorHolder).getVisibility());
        // Equal counts mean the fragment checked connectivity before calling the server.
        assertEquals(before, requests().size());
    }

    // Home's "view all" opens the media centre; an album shows its photos and videos; a photo
    // opens the full-screen viewer at that photo and a video opens an ACTION_VIEW intent.
    @Test
    public void mediaCentreAlbumOpensPhotoViewerAndVideo() {
        HomeActivity home = launch(HomeActivity.class);
        // The link sits inside Home's first tab, whose view homeTabView waits for before the
        // click.
        homeTabView(home).findViewById(R.id.tvViewAllMedia).performClick();
        MediaCenterFragment centre = waitShown(home, MediaCenterFragment.class);
        RecyclerView albums = centre.requireView().findViewById(R.id.rvList);
        waitUntil("all albums", () -> albums.getAdapter().getItemCount() == 3);
        rowWithText(albums, "Opening match gallery").performClick();

        MediaDetailsFragment album = waitShown(home, MediaDetailsFragment.class);
        waitUntil("the album title", () -> text(album.requireView(), R.id.tvMediaTitle).equals("Opening match gallery"));
        // The album's photos live in a child PhotosFragment, found with waitChild once it is
        // created.
        RecyclerView photos = waitChild(album, PhotosFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the three photos", () -> photos.getChildCount() == 3);
        // The second photo, index 1, is tapped so that the viewer's start index is checked as
        // non-zero.
        photos.getChildAt(1).performClick();
        // startedActivity returns the intent the click started without running it; the viewer is
        // launched from it further down.
        Intent viewer = startedActivity();
        assertEquals(ViewPagerImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("PHOTO_INDEX", -1));
        ArrayList<Photo> shown = viewer.getParcelableArrayListExtra("PHOTOS");
        // The extra carries the whole album, so index 1 is the tapped photo, its URL built on the
        // stub server's origin.
        assertEquals(server.getOrigin() + "/img/album_1_2.jpg", shown.get(1).getImgURL());
        // Launching with the captured intent gives the activity the same extras, so its pager
        // should hold three pages and sit on page 1.
        ViewPagerImageViewerActivity activity = launch(ViewPagerImageViewerActivity.class, viewer);
        ViewPager pages = activity.findViewById(R.id.vpImages);
        waitUntil("the viewer pages", () -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // tvVideos switches the album to its videos, which appear in a child VideosFragment.
        album.requireView().findViewById(R.id.tvVideos).performClick();
        RecyclerView videos = waitChild(album, VideosFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the video", () -> rowWithText(videos, "Highlights: Valdoria - Nordhavn") != null);
        rowWithText(videos, "Highlights: Valdoria - Nordhavn").performClick();
        // The video opens outside the app as ACTION_VIEW on its URL, not as an in-app screen.
        Intent video = startedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.sports-portal.example/highlights/1001", String.valueOf(video.getData()));
    }

    // The Alerts tab lists the device's notifications (and the user's own once logged in);
    // a match alert opens the match centre, a competition alert the competition, a trophy alert
    // the trophy home.
    @Test
    public void alertsTabOpensMatchCentreAndCompetitions() {
        // Logging in makes the alerts request carry the user's id, 1 for anna.berg, next to the
        // device id.
        logIn("anna.berg", PASSWORD);
        // the push token that registering the device stores
        prefs().setDeviceToken("device-1");
        // follow obtains the HomeActivity that the login leads to, so the session set up above is
        // the one in use.
        HomeActivity home = follow(HomeActivity.class);
        RecyclerView list = openAlerts(home);
        waitUntil("the four alerts of anna.berg", () -> list.getAdapter().getItemCount() == 4);
        // requested checks the exact query, so both the stored device token and the user's id must
        // reach the server.
        assertTrue(requested("GET /api/v1/get/notifications?deviceID=device-1&userID=1"));

        rowWithText(list, "Kestria - Lunaria has started").performClick();
        // Besides showing the match centre, a match alert sets the current competition to the
        // match's competition, here 101.
        waitShown(home, MatchCenterFragment.class);
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());

        // Each alert click navigates away, so the Alerts tab is selected again and its list looked
        // up anew instead of reusing the earlier screen's list.
        RecyclerView again = openAlerts(home);
        waitUntil("the alerts again", () -> rowWithText(again, "The Beach Cup schedule is out") != null);
        rowWithText(again, "The Beach Cup schedule is out").performClick();
        waitShown(home, CompetitionDetailsFragment.class);
        // The competition alert switches the current competition to 102, the one it refers to.
        assertEquals("102", Constants.Network.INSTANCE.getCURRENT_COMPETITION());

        RecyclerView third = openAlerts(home);
        waitUntil("the alerts once more", () -> rowWithText(third, "The trophy draw is complete") != null);
        rowWithText(third, "The trophy draw is complete").performClick();
        waitShown(home, TrophyHomeFragment.class);
    }

    // ------------------------------------------------------------------ helpers

    private View homeTabView(HomeActivity home) {
        // The displayed fragment and its view are created asynchronously, so both are polled for
        // before use; shown(home) gives the fragment currently displayed.
        waitUntil("the home tab", () -> shown(home) != null && shown(home).getView() != null);
        return shown(home).requireView();
    }

    private NewsFragment openAllNews(HomeActivity home) {
        // tvViewAllNews is a link in the home tab's layout, not in the activity's own views.
        homeTabView(home).findViewById(R.id.tvViewAllNews).performClick();
        return waitShown(home, NewsFragment.class);
    }

    /**
     * Selecting the Alerts item in the bottom navigation opens the tab; the returned list is the
     * rvList inside AlertsFragment.
     */
    private RecyclerView openAlerts(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.alertsFragment);
        return waitShown(home, AlertsFragment.class).requireView().findViewById(R.id.rvList);
    }

    /** What the user's pull gesture ends in: the layout's refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private field; if the library renames it, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // Needed because the field is private; without it, get throws IllegalAccessException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
