/*
 * Defines the app's Dagger graph by combining the app-wide module with the networking, push and
 * per-screen modules, and gives one members-injection method for each push service and view-model
 * factory listed. Dagger generates the implementation at build time. Callers pass an object they
 * have already built to inject, which fills that object's @Inject fields from the graph. Because
 * AppModule takes the Application in its constructor, the generated builder must be given an
 * AppModule instance before build(). Bindings marked @Singleton live as long as the component
 * instance, so they are shared app-wide only if the component is built once and reused.
 */
package com.ixnonix.ihf.di

import com.ixnonix.ihf.networking.RetrofitModule
import com.ixnonix.ihf.push.PushNotificationModule
import com.ixnonix.ihf.push.PushNotificationsService
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenModule
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenService
import com.ixnonix.ihf.ui.alrets.AlertsModule
import com.ixnonix.ihf.ui.alrets.AlertsViewModelFactory
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityModule
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModelFactory
import com.ixnonix.ihf.ui.change_password.ChangePasswordModule
import com.ixnonix.ihf.ui.change_password.ChangePasswordViewModelFactory
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory
import com.ixnonix.ihf.ui.competitions.CompetitionsMainModule
import com.ixnonix.ihf.ui.competitions.CompetitionsMainViewModelFactory
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsModule
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsViewModelFactory
import com.ixnonix.ihf.ui.competitions.competitionList.CompetitionListViewModelFactory
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionHomeViewModelFactory
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapModule
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapViewModelFactory
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeModule
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeViewModelFactory
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyViewModelFactory
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundModule
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundViewModelFactory
import com.ixnonix.ihf.ui.fan_photos.FanPhotosModule
import com.ixnonix.ihf.ui.fan_photos.FanPhotosViewModelFactory
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadViewModelFactory
import com.ixnonix.ihf.ui.favorites.FavoritesModule
import com.ixnonix.ihf.ui.favorites.FavoritesViewModelFactory
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsModule
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModelFactory
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsModule
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModelFactory
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordModule
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordViewModelFactory
import com.ixnonix.ihf.ui.full_image_viewer.PhotoViewModelFactory
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerViewModelFactory
import com.ixnonix.ihf.ui.groups.GroupsModule
import com.ixnonix.ihf.ui.groups.GroupsViewModelFactory
import com.ixnonix.ihf.ui.home.HomeViewModelFactory
import com.ixnonix.ihf.ui.login.LoginModule
import com.ixnonix.ihf.ui.login.LoginViewModelFactory
import com.ixnonix.ihf.ui.lookup_country.CountriesModule
import com.ixnonix.ihf.ui.lookup_country.CountriesViewModelFactory
import com.ixnonix.ihf.ui.main_round.MainRoundModule
import com.ixnonix.ihf.ui.main_round.MainRoundViewModelFactory
import com.ixnonix.ihf.ui.matches.MatchesModule
import com.ixnonix.ihf.ui.matches.MatchesViewModelFactory
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterModule
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModelFactory
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterViewModelFactory
import com.ixnonix.ihf.ui.matches.voting.VotingModule
import com.ixnonix.ihf.ui.matches.voting.VotingViewModelFactory
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsModule
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsViewModelFactory
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterModule
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModelFactory
import com.ixnonix.ihf.ui.media_chooser.MediaChooserViewModelFactory
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsModule
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsViewModelFactory
import com.ixnonix.ihf.ui.news.news_listing.NewsModule
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModelFactory
import com.ixnonix.ihf.ui.nominations.NominationsModule
import com.ixnonix.ihf.ui.nominations.NominationsViewModelFactory
import com.ixnonix.ihf.ui.president_cup.PresidentCupModule
import com.ixnonix.ihf.ui.president_cup.PresidentCupViewModelFactory
import com.ixnonix.ihf.ui.profile.ProfileModule
import com.ixnonix.ihf.ui.profile.ProfileViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.addTeam.EditFavoriteTeamsViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.competitions.FavoriteCompetitionsViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteModule
import com.ixnonix.ihf.ui.profile.favorite.edit.competitions.EditFavoriteCompetitionsViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.team.FavoriteTeamsViewModelFactory
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileModule
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileViewModelFactory
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataModule
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataViewModelFactory
import com.ixnonix.ihf.ui.registration.RegistrationModule
import com.ixnonix.ihf.ui.registration.RegistrationViewModelFactory
import com.ixnonix.ihf.ui.splash.SplashModule
import com.ixnonix.ihf.ui.splash.SplashViewModelFactory
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsModule
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsViewModelFactory
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsModule
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsViewModelFactory
import com.ixnonix.ihf.ui.teams.player.PlayerModule
import com.ixnonix.ihf.ui.teams.player.PlayerViewModelFactory
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsModule
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsViewModelFactory
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsModule
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsViewModelFactory
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsModule
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsViewModelFactory
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches.ViewAllMatchesViewModelFactory
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics.ViewAllStatisticsViewModelFactory
import com.ixnonix.ihf.ui.tutorials.TutorialsModule
import com.ixnonix.ihf.ui.tutorials.TutorialsViewModelFactory
import com.ixnonix.ihf.ui.tutorials.tutorial.TutorialViewModelFactory

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, RetrofitModule::class, NewsModule::class, GroupsModule::class, TeamsModule::class, NewsDetailsModule::class, MatchCenterModule::class, TeamDetailsModule::class, PlayerModule::class, LoginModule::class, SplashModule::class, StatisticsModule::class, MediaCenterModule::class, MatchesModule::class, TeamStatisticsModule::class, NominationsModule::class,AllTeamsModule::class,AllCompetitionsModule::class,FavoritesModule::class,FanPhotosModule::class,MediaDetailsModule::class,AllStatisticsModule::class,VotingModule::class,AlertsModule::class,ChangePasswordModule::class,UserProfileDataModule::class,ForgetPasswordModule::class,CompetitionsMainModule::class,RegistrationModule::class,CountriesModule::class, RegisterDeviceTokenModule::class, UpdateProfileModule::class, ProfileModule::class, PushNotificationModule::class,EditFavoriteModule::class,AugmentRealityModule::class,MainRoundModule::class,TutorialsModule::class,TrophyHomeModule::class,TrophyMapModule::class,CompetitionDetailsModule::class,PresidentCupModule::class,ConsolationRoundModule::class])
interface AppComponent  {
    fun inject(firebaseMessaging: PushNotificationsService)
    /**
     * Each call injects only into the given instance. Calling it again on the same object
     * re-assigns its fields, reusing scoped objects and creating fresh unscoped ones.
     */
    fun inject(registerDeviceTokenService: RegisterDeviceTokenService)
    fun inject(alertsViewModelFactory: AlertsViewModelFactory)
    fun inject(augmentRealityViewModelFactory: AugmentRealityViewModelFactory)
    fun inject(changePasswordViewModelFactory: ChangePasswordViewModelFactory)
    fun inject(refreshViewModelFactory: RefreshViewModelFactory)
    fun inject(competitionsMainViewModelFactory: CompetitionsMainViewModelFactory)
    fun inject(competitionDetailsViewModelFactory: CompetitionDetailsViewModelFactory)
    fun inject(competitionListViewModelFactory: CompetitionListViewModelFactory)
    /**
     * This parameter name matches the one on the HomeViewModelFactory overload below. Dagger
     * ignores parameter names and tells the two overloads apart only by parameter type.
     */
    fun inject(homeViewModelFactory: CompetitionHomeViewModelFactory)
    fun inject(trophyMapViewModelFactory: TrophyMapViewModelFactory)
    fun inject(trophyHomeViewModelFactory: TrophyHomeViewModelFactory)
    fun inject(competitionTrophyViewModelFactory: CompetitionTrophyViewModelFactory)
    fun inject(consolationRoundViewModelFactory: ConsolationRoundViewModelFactory)
    fun inject(fanPhotosViewModelFactory: FanPhotosViewModelFactory)
    fun inject(uploadViewModelFactory: UploadViewModelFactory)
    fun inject(favoritesViewModelFactory: FavoritesViewModelFactory)
    fun inject(allCompetitionsViewModelFactory: AllCompetitionsViewModelFactory)
    fun inject(allTeamsViewModelFactory: AllTeamsViewModelFactory)
    fun inject(forgetPasswordViewModelFactory: ForgetPasswordViewModelFactory)
    fun inject(photoViewModelFactory: PhotoViewModelFactory)
     fun inject(viewPagerImageViewerViewModelFactory: ViewPagerImageViewerViewModelFactory)
    fun inject(groupsViewModelFactory: GroupsViewModelFactory)
    fun inject(homeViewModelFactory: HomeViewModelFactory)
    fun inject(loginViewModelFactory: LoginViewModelFactory)
    fun inject(countriesViewModelFactory: CountriesViewModelFactory)
    fun inject(mainRoundViewModelFactory: MainRoundViewModelFactory)
    fun inject(matchesViewModelFactory: MatchesViewModelFactory)
    fun inject(matchCenterViewModelFactory: MatchCenterViewModelFactory)
    fun inject(matchesFilterViewModelFactory: MatchesFilterViewModelFactory)
    fun inject(votingViewModelFactory: VotingViewModelFactory)
    fun inject(mediaCenterDetailsViewModelFactory: MediaDetailsViewModelFactory)
    fun inject(mediaCenterViewModelFactory: MediaCenterViewModelFactory)
    fun inject(mediaChooserViewModelFactory: MediaChooserViewModelFactory)
    fun inject(newsDetailsViewModelFactory: NewsDetailsViewModelFactory)
    fun inject(newsViewModelFactory: NewsViewModelFactory)
    fun inject(nominationsViewModelFactory: NominationsViewModelFactory)
    fun inject(presidentCupViewModelFactory: PresidentCupViewModelFactory)
    fun inject(profileViewModelFactory: ProfileViewModelFactory)
    fun inject(editFavoriteTeamsViewModelFactory: EditFavoriteTeamsViewModelFactory)
    fun inject(favoriteCompetitionsViewModelFactory: FavoriteCompetitionsViewModelFactory)
    fun inject(editFavoriteCompetitionsViewModelFactory: EditFavoriteCompetitionsViewModelFactory)
    fun inject(favoriteTeamsViewModelFactory: FavoriteTeamsViewModelFactory)
    fun inject(updateProfileViewModelFactory: UpdateProfileViewModelFactory)
    fun inject(userProfileDataViewModelFactory: UserProfileDataViewModelFactory)
    fun inject(registrationViewModelFactory: RegistrationViewModelFactory)
    fun inject(splashViewModelFactory: SplashViewModelFactory)
    fun inject(statisticsViewModelFactory: StatisticsViewModelFactory)
    fun inject(allStatisticsViewModelFactory: AllStatisticsViewModelFactory)
    fun inject(playerViewModelFactory: PlayerViewModelFactory)
    fun inject(teamsViewModelFactory: TeamsViewModelFactory)
    fun inject(teamDetailsViewModelFactory: TeamDetailsViewModelFactory)
    fun inject(teamStatisticsViewModelFactory: TeamStatisticsViewModelFactory)
    fun inject(viewAllMatchesViewModelFactory: ViewAllMatchesViewModelFactory)
    fun inject(viewAllStatisticsViewModelFactory: ViewAllStatisticsViewModelFactory)
    fun inject(tutorialsViewModelFactory: TutorialsViewModelFactory)
    fun inject(tutorialViewModelFactory: TutorialViewModelFactory)
}
