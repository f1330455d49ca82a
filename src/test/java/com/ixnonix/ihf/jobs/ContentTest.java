package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.data.models.fan_photos.Photo;
import com.ixnonix.ihf.data.shared_preferences.PreferencesDataSource;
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
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs J21 (teams, team details, player), J24 (news), J25 (media centre) and J27 (alerts), each
 * driven from HomeActivity through the app's own fragments and navigation.
 */
public class ContentTest extends AppTest {

    /** The user has answered Home's notification prompt. */
    @Before
    public void notificationsAllowed() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    // J21: the competition's Teams tab lists its teams; a team opens its details with coach, files
    // (a file tap queues a download) and players; a player opens the player profile.
    @Test
    public void teamsTabOpensTeamDetailsFilesAndPlayerProfile() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        TeamsFragment teams = openCompetitionTab(home, R.string.teams, TeamsFragment.class);

        RecyclerView list = teams.requireView().findViewById(R.id.rvList);
        waitUntil("the teams of the competition", () -> list.getAdapter().getItemCount() == 6);
        rowWithText(list, "Nordhavn").performClick();

        TeamDetailsFragment details = shownFragment(home, TeamDetailsFragment.class);
        waitUntil("the coach", () -> text(details.requireView(), R.id.tvCoachName).equals("Ilse Varnum"));
        RecyclerView files = details.requireView().findViewById(R.id.rvTeamsFiles);
        waitUntil("three team files", () -> files.getChildCount() == 3);
        rowWithText(files, app().getString(R.string.team_roster)).performClick();
        // (Robolectric numbers downloads from 0, so the app's "id > 0" check toasts a failure here;
        // a real DownloadManager's ids start at 1.)
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        waitUntil("the queued download", () -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(server.getOrigin() + "/files/roster_101_2.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        RecyclerView players = details.requireView().findViewById(R.id.rvExpandCollapse);
        waitUntil("the players", () -> rowWithText(players, "Oskar") != null);
        rowWithText(players, "Oskar").performClick();
        PlayerProfileFragment profile = shownFragment(home, PlayerProfileFragment.class);
        waitUntil("the profile", () -> text(profile.requireView(), R.id.tvCountryName).equals("Nordhavn"));
        assertEquals("9", text(profile.requireView(), R.id.tvPlayerNum));
        assertEquals(View.VISIBLE, profile.requireView().findViewById(R.id.playerProfileLayout).getVisibility());
    }

    // J21 view-all: the team's statistics tab shows its matches and "view all" opens the full list.
    @Test
    public void teamStatisticsViewAllListsAllTeamMatches() {
        HomeActivity home = launch(HomeActivity.class);
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        RecyclerView list = openCompetitionTab(home, R.string.teams, TeamsFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the teams", () -> rowWithText(list, "Nordhavn") != null);
        rowWithText(list, "Nordhavn").performClick();
        TeamDetailsFragment details = shownFragment(home, TeamDetailsFragment.class);
        TabLayout tabs = details.requireView().findViewById(R.id.tlMainTabs);
        tabs.getTabAt(1).select();
        TeamStatisticsFragment statistics = childOf(details, TeamStatisticsFragment.class);
        View viewAll = statistics.requireView().findViewById(R.id.txtViewAll);
        waitUntil("the view-all link", () -> viewAll.getVisibility() == View.VISIBLE);
        viewAll.performClick();

        ViewAllMatchesFragment all = shownFragment(home, ViewAllMatchesFragment.class);
        RecyclerView matches = all.requireView().findViewById(R.id.rvList);
        waitUntil("the three matches of Nordhavn", () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 3);
    }

    // J24: Home's "view all" opens the news list; an item opens the article.
    @Test
    public void newsListOpensArticle() {
        HomeActivity home = launch(HomeActivity.class);
        NewsFragment news = openAllNews(home);
        RecyclerView list = news.requireView().findViewById(R.id.rvList);
        waitUntil("all news items", () -> list.getAdapter().getItemCount() == 5);
        rowWithText(list, "Beach Cup schedule announced").performClick();

        NewsDetailsFragment article = shownFragment(home, NewsDetailsFragment.class);
        waitUntil("the article title", () -> text(article.requireView(), R.id.txtTitle).equals("Beach Cup schedule announced"));
        assertTrue(requests().contains("GET /api/v1/news/3"));
    }

    // J24 paging and pull to refresh: a refresh starts again at page 0 and replaces the list, each
    // scroll to the end loads the next page, and paging stops once totalcount items are shown.
    @Test
    public void newsPagingStopsAtTotalCountAndRefreshReplacesList() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        NewsFragment news = openAllNews(home);
        RecyclerView list = news.requireView().findViewById(R.id.rvList);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 5);

        // The server has 5 news items; with pages of 4 (more than the screen holds) there are two.
        news.newsViewModel.setPageSize(4);
        pullToRefresh(news.requireView().findViewById(R.id.swipeRefresh));
        waitUntil("the refreshed first page", () -> list.getAdapter().getItemCount() == 4);
        list.scrollBy(0, 10_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 5);
        long calls = newsPageCalls();
        list.scrollBy(0, -10_000);
        list.scrollBy(0, 10_000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(calls, newsPageCalls());
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(requests().contains("GET /api/v1/news?pageIndex=0&pageSize=4"));
        assertTrue(requests().contains("GET /api/v1/news?pageIndex=1&pageSize=4"));
    }

    // J24 error paths: an unknown article shows the server's message; offline, the list shows the
    // no-internet state without calling the server.
    @Test
    public void newsShowsServerErrorAndNoNetworkStates() {
        HomeActivity home = launch(HomeActivity.class);
        NewsDetailsFragment.Companion.openFragment(home.findViewById(R.id.navHostFragment), 99);
        NewsDetailsFragment article = shownFragment(home, NewsDetailsFragment.class);
        waitUntil("the server's message",
                () -> text(article.requireView(), R.id.tvError).equals("This news item does not exist."));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = requests().size();
        NewsFragment.Companion.openFragment(home.findViewById(R.id.navHostFragment), null, null, true, "HOME");
        NewsFragment news = shownFragment(home, NewsFragment.class);
        waitUntil("the no-internet message",
                () -> text(news.requireView(), R.id.tvError).equals(app().getString(R.string.noInternet)));
        assertEquals(View.VISIBLE, news.requireView().findViewById(R.id.errorHolder).getVisibility());
        assertEquals(before, requests().size());
    }

    // J25: Home's "view all" opens the media centre; an album shows its photos and videos; a photo
    // opens the full-screen viewer at that photo and a video opens an ACTION_VIEW intent.
    @Test
    public void mediaCentreAlbumOpensPhotoViewerAndVideo() {
        HomeActivity home = launch(HomeActivity.class);
        homeTabView(home).findViewById(R.id.tvViewAllMedia).performClick();
        MediaCenterFragment centre = shownFragment(home, MediaCenterFragment.class);
        RecyclerView albums = centre.requireView().findViewById(R.id.rvList);
        waitUntil("all albums", () -> albums.getAdapter().getItemCount() == 3);
        rowWithText(albums, "Opening match gallery").performClick();

        MediaDetailsFragment album = shownFragment(home, MediaDetailsFragment.class);
        waitUntil("the album title", () -> text(album.requireView(), R.id.tvMediaTitle).equals("Opening match gallery"));
        RecyclerView photos = childOf(album, PhotosFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the three photos", () -> photos.getChildCount() == 3);
        photos.getChildAt(1).performClick();
        Intent viewer = startedActivity();
        assertEquals(ViewPagerImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("PHOTO_INDEX", -1));
        ArrayList<Photo> shown = viewer.getParcelableArrayListExtra("PHOTOS");
        assertEquals(server.getOrigin() + "/img/album_1_2.jpg", shown.get(1).getImgURL());
        ViewPagerImageViewerActivity activity = launch(ViewPagerImageViewerActivity.class, viewer);
        ViewPager pages = activity.findViewById(R.id.vpImages);
        waitUntil("the viewer pages", () -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        album.requireView().findViewById(R.id.tvVideos).performClick();
        RecyclerView videos = childOf(album, VideosFragment.class).requireView().findViewById(R.id.rvList);
        waitUntil("the video", () -> rowWithText(videos, "Highlights: Valdoria - Nordhavn") != null);
        rowWithText(videos, "Highlights: Valdoria - Nordhavn").performClick();
        Intent video = startedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.sports-portal.example/highlights/1001", String.valueOf(video.getData()));
    }

    // J27: the Alerts tab lists the device's notifications (and the user's own once logged in);
    // a match alert opens the match centre, a competition alert the competition, a trophy alert
    // the trophy home.
    @Test
    public void alertsTabOpensMatchCentreAndCompetitions() {
        logIn("anna.berg", PASSWORD);
        // the push token that registering the device (J2) stores
        new PreferencesDataSource(app(), new Gson()).setDeviceToken("device-1");
        HomeActivity home = follow(HomeActivity.class);
        RecyclerView list = openAlerts(home);
        waitUntil("the four alerts of anna.berg", () -> list.getAdapter().getItemCount() == 4);
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/get/notifications?deviceID=device-1&userID=1")));

        rowWithText(list, "Kestria - Lunaria has started").performClick();
        shownFragment(home, MatchCenterFragment.class);
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());

        RecyclerView again = openAlerts(home);
        waitUntil("the alerts again", () -> rowWithText(again, "The Beach Cup schedule is out") != null);
        rowWithText(again, "The Beach Cup schedule is out").performClick();
        shownFragment(home, CompetitionDetailsFragment.class);
        assertEquals("102", Constants.Network.INSTANCE.getCURRENT_COMPETITION());

        RecyclerView third = openAlerts(home);
        waitUntil("the alerts once more", () -> rowWithText(third, "The trophy draw is complete") != null);
        rowWithText(third, "The trophy draw is complete").performClick();
        shownFragment(home, TrophyHomeFragment.class);
    }

    // ------------------------------------------------------------------ helpers

    private Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends Fragment> T shownFragment(HomeActivity home, Class<T> type) {
        waitUntil(type.getSimpleName() + " to show",
                () -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    private <T extends Fragment> T childOf(Fragment parent, Class<T> type) {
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

    private View homeTabView(HomeActivity home) {
        waitUntil("the home tab", () -> current(home) != null && current(home).getView() != null);
        return current(home).requireView();
    }

    private NewsFragment openAllNews(HomeActivity home) {
        homeTabView(home).findViewById(R.id.tvViewAllNews).performClick();
        return shownFragment(home, NewsFragment.class);
    }

    private RecyclerView openAlerts(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.alertsFragment);
        return shownFragment(home, AlertsFragment.class).requireView().findViewById(R.id.rvList);
    }

    /** Selects the competition tab with this title and returns its fragment. */
    private <T extends Fragment> T openCompetitionTab(HomeActivity home, int title, Class<T> type) {
        CompetitionDetailsFragment competition = shownFragment(home, CompetitionDetailsFragment.class);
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
        return childOf(competition, type);
    }

    /** The next activity the app starts, leaving out the system's permission prompts. */
    private Intent startedActivity() {
        Intent[] found = new Intent[1];
        waitUntil("an activity to start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The direct child of the list that shows this text somewhere inside it, or null. */
    private static View rowWithText(RecyclerView list, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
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

    /** What the user's pull gesture ends in: the layout's refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private long newsPageCalls() {
        return requests().stream().filter(r -> r.startsWith("GET /api/v1/news?")).count();
    }

    /** A copy of the calls the server has had (it adds to them under its own lock). */
    private List<String> requests() {
        synchronized (server) {
            return new ArrayList<>(server.getRequests());
        }
    }
}
