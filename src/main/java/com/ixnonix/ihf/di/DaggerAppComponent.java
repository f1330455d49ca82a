/*
 * Assembles the app's dependency graph with Dagger and injects it into view-model factories and
 * two services. A Builder collects module objects, and the private constructor stores them.
 * initialize() then wires cached providers for the Context, an OkHttpClient, a Retrofit instance,
 * the API interface, a remote data source, Gson and a preferences data source. Each public inject
 * overload hands an object to a private helper, which fills its fields through the matching
 * MembersInjector. Repositories come from private getters that call a module's static provide
 * method with the cached sources on every request, so two injected objects share those sources but
 * never a repository made here. Everything hangs on initialize() having run inside the
 * constructor, before any inject or getter call.
 */
package com.ixnonix.ihf.di;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;
import com.ixnonix.ihf.networking.HeadersInterceptor;
import com.ixnonix.ihf.networking.RetrofitApisInterface;
import com.ixnonix.ihf.networking.RetrofitModule;
import com.ixnonix.ihf.networking.RetrofitModule_ProvideApiInterfaceFactory;
import com.ixnonix.ihf.networking.RetrofitModule_ProvideHeadersInterceptorFactory;
import com.ixnonix.ihf.networking.RetrofitModule_ProvideLoggingInterceptorFactory;
import com.ixnonix.ihf.networking.RetrofitModule_ProvideOkHttpFactory;
import com.ixnonix.ihf.networking.RetrofitModule_ProvideRetrofitFactory;
import com.ixnonix.ihf.push.PushNotificationModule;
import com.ixnonix.ihf.push.PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.push.PushNotificationRepository;
import com.ixnonix.ihf.push.PushNotificationsService;
import com.ixnonix.ihf.push.PushNotificationsService_MembersInjector;
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenModule;
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenRepository;
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenService;
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenService_MembersInjector;
import com.ixnonix.ihf.ui.alrets.AlertsModule;
import com.ixnonix.ihf.ui.alrets.AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.alrets.AlertsRepository;
import com.ixnonix.ihf.ui.alrets.AlertsViewModelFactory;
import com.ixnonix.ihf.ui.alrets.AlertsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityModule;
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityRepository;
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModelFactory;
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.change_password.ChangePasswordModule;
import com.ixnonix.ihf.ui.change_password.ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.change_password.ChangePasswordRepository;
import com.ixnonix.ihf.ui.change_password.ChangePasswordViewModelFactory;
import com.ixnonix.ihf.ui.change_password.ChangePasswordViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory;
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainModule;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainModule_ProvideCompetitionRepositoryFactory;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainViewModelFactory;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsModule;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsRepository;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsViewModelFactory;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.competitionList.CompetitionListViewModelFactory;
import com.ixnonix.ihf.ui.competitions.competitionList.CompetitionListViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionHomeViewModelFactory;
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionHomeViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapModule;
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapModule_ProvideTrophyHomeRepositoryFactory;
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapViewModelFactory;
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeModule;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeModule_ProvideTrophyHomeRepositoryFactory;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeRepository;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeViewModelFactory;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyRepository;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyViewModelFactory;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundModule;
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory;
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundRepository;
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundViewModelFactory;
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosModule;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosModule_ProvideFanPhotosRepositoryFactory;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosRepository;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosViewModelFactory;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadViewModelFactory;
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.favorites.FavoritesModule;
import com.ixnonix.ihf.ui.favorites.FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.favorites.FavoritesRepository;
import com.ixnonix.ihf.ui.favorites.FavoritesViewModelFactory;
import com.ixnonix.ihf.ui.favorites.FavoritesViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsModule;
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsRepository;
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModelFactory;
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsModule;
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsRepository;
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModelFactory;
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordModule;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordRepository;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordViewModelFactory;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.full_image_viewer.PhotoViewModelFactory;
import com.ixnonix.ihf.ui.full_image_viewer.PhotoViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerViewModelFactory;
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.groups.GroupsModule;
import com.ixnonix.ihf.ui.groups.GroupsModule_ProvideGroupsRepositoryFactory;
import com.ixnonix.ihf.ui.groups.GroupsRepository;
import com.ixnonix.ihf.ui.groups.GroupsViewModelFactory;
import com.ixnonix.ihf.ui.groups.GroupsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.home.HomeViewModelFactory;
import com.ixnonix.ihf.ui.home.HomeViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.login.LoginModule;
import com.ixnonix.ihf.ui.login.LoginModule_ProvideLoginRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.login.LoginRepository;
import com.ixnonix.ihf.ui.login.LoginViewModelFactory;
import com.ixnonix.ihf.ui.login.LoginViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.lookup_country.CountriesModule;
import com.ixnonix.ihf.ui.lookup_country.CountriesModule_ProvideCountriesRepositoryFactory;
import com.ixnonix.ihf.ui.lookup_country.CountriesRepository;
import com.ixnonix.ihf.ui.lookup_country.CountriesViewModelFactory;
import com.ixnonix.ihf.ui.lookup_country.CountriesViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.main_round.MainRoundModule;
import com.ixnonix.ihf.ui.main_round.MainRoundModule_ProvideMainRoundRepositoryFactory;
import com.ixnonix.ihf.ui.main_round.MainRoundRepository;
import com.ixnonix.ihf.ui.main_round.MainRoundViewModelFactory;
import com.ixnonix.ihf.ui.main_round.MainRoundViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.matches.MatchesModule;
import com.ixnonix.ihf.ui.matches.MatchesModule_ProvideMatchesFilterRepositoryFactory;
import com.ixnonix.ihf.ui.matches.MatchesModule_ProvideMatchesRepositoryFactory;
import com.ixnonix.ihf.ui.matches.MatchesRepository;
import com.ixnonix.ihf.ui.matches.MatchesViewModelFactory;
import com.ixnonix.ihf.ui.matches.MatchesViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterModule;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterModule_ProvideMatchCenterRepositoryFactory;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterRepository;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModelFactory;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterRepository;
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterViewModelFactory;
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.matches.voting.VotingModule;
import com.ixnonix.ihf.ui.matches.voting.VotingModule_ProvideVotingRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.matches.voting.VotingRepository;
import com.ixnonix.ihf.ui.matches.voting.VotingViewModelFactory;
import com.ixnonix.ihf.ui.matches.voting.VotingViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsModule;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsRepository;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsViewModelFactory;
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterModule;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterRepository;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModelFactory;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.media_chooser.MediaChooserViewModelFactory;
import com.ixnonix.ihf.ui.media_chooser.MediaChooserViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsModule;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsModule_ProvideNewsRepositoryFactory;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsRepository;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsViewModelFactory;
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.news.news_listing.NewsModule;
import com.ixnonix.ihf.ui.news.news_listing.NewsModule_ProvideNewsRepositoryFactory;
import com.ixnonix.ihf.ui.news.news_listing.NewsRepository;
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModelFactory;
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.nominations.NominationsModule;
import com.ixnonix.ihf.ui.nominations.NominationsModule_ProvideNominationsRepositoryFactory;
import com.ixnonix.ihf.ui.nominations.NominationsRepository;
import com.ixnonix.ihf.ui.nominations.NominationsViewModelFactory;
import com.ixnonix.ihf.ui.nominations.NominationsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.president_cup.PresidentCupModule;
import com.ixnonix.ihf.ui.president_cup.PresidentCupModule_ProvidePresidentCupRepositoryFactory;
import com.ixnonix.ihf.ui.president_cup.PresidentCupRepository;
import com.ixnonix.ihf.ui.president_cup.PresidentCupViewModelFactory;
import com.ixnonix.ihf.ui.president_cup.PresidentCupViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.ProfileModule;
import com.ixnonix.ihf.ui.profile.ProfileModule_ProvideProfileRepositoryFactory;
import com.ixnonix.ihf.ui.profile.ProfileRepository;
import com.ixnonix.ihf.ui.profile.ProfileViewModelFactory;
import com.ixnonix.ihf.ui.profile.ProfileViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.favorite.addTeam.EditFavoriteTeamsViewModelFactory;
import com.ixnonix.ihf.ui.profile.favorite.addTeam.EditFavoriteTeamsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.favorite.competitions.FavoriteCompetitionsViewModelFactory;
import com.ixnonix.ihf.ui.profile.favorite.competitions.FavoriteCompetitionsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteModule;
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteModule_ProvideCompetitionsRepositoryFactory;
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository;
import com.ixnonix.ihf.ui.profile.favorite.edit.competitions.EditFavoriteCompetitionsViewModelFactory;
import com.ixnonix.ihf.ui.profile.favorite.edit.competitions.EditFavoriteCompetitionsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.favorite.team.FavoriteTeamsViewModelFactory;
import com.ixnonix.ihf.ui.profile.favorite.team.FavoriteTeamsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileModule;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileModule_ProvideUpdateProfileRepositoryFactory;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileRepository;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileViewModelFactory;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataModule;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataModule_ProvideProfileRepositoryFactory;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataRepository;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataViewModelFactory;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.registration.RegistrationModule;
import com.ixnonix.ihf.ui.registration.RegistrationModule_ProvideRegistrationRepositoryFactory;
import com.ixnonix.ihf.ui.registration.RegistrationRepository;
import com.ixnonix.ihf.ui.registration.RegistrationViewModelFactory;
import com.ixnonix.ihf.ui.registration.RegistrationViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.splash.SplashModule;
import com.ixnonix.ihf.ui.splash.SplashModule_ProvideSplashRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.splash.SplashRepository;
import com.ixnonix.ihf.ui.splash.SplashViewModelFactory;
import com.ixnonix.ihf.ui.splash.SplashViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsModule;
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsModule_ProvideStatisticsRepositoryFactory;
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsRepository;
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsViewModelFactory;
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsModule;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsModule_ProvideAllStatisticsRepositoryFactory;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsRepository;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsViewModelFactory;
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.player.PlayerModule;
import com.ixnonix.ihf.ui.teams.player.PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.teams.player.PlayerRepository;
import com.ixnonix.ihf.ui.teams.player.PlayerViewModelFactory;
import com.ixnonix.ihf.ui.teams.player.PlayerViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsModule;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsRepository;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsViewModelFactory;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsModule;
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory;
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsRepository;
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsViewModelFactory;
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsModule;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsModule_ProvideStatisticsModuleFactory;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsRepository;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsViewModelFactory;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches.ViewAllMatchesViewModelFactory;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches.ViewAllMatchesViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics.ViewAllStatisticsViewModelFactory;
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics.ViewAllStatisticsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.tutorials.TutorialsModule;
import com.ixnonix.ihf.ui.tutorials.TutorialsModule_ProvideTutorialRepositoryFactory;
import com.ixnonix.ihf.ui.tutorials.TutorialsRepository;
import com.ixnonix.ihf.ui.tutorials.TutorialsViewModelFactory;
import com.ixnonix.ihf.ui.tutorials.TutorialsViewModelFactory_MembersInjector;
import com.ixnonix.ihf.ui.tutorials.tutorial.TutorialViewModelFactory;
import com.ixnonix.ihf.ui.tutorials.tutorial.TutorialViewModelFactory_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implements AppComponent by keeping every module reference plus nine provider fields in one
 * object, which can only be created through builder().build() because the constructor is private.
 * Each component instance owns its own DoubleCheck caches. Two components built separately
 * therefore hold distinct OkHttpClient, Retrofit, remote data source and preferences data source
 * objects, even when they were given the same module objects.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Module objects are kept as fields because the repository getters and inject helpers pass them
   * as the first argument to static provide methods on every request. RetrofitModule has no field:
   * it is read only while initialize() builds the network providers, and nothing after
   * construction touches it.
   */
  private final MatchCenterModule matchCenterModule;

  /**
   * Kept after initialize() because three inject helpers (match center, nominations and team
   * details) call the DownloadHelper provide method with this module directly. Each of those calls
   * asks the module again; this class caches no DownloadHelper.
   */
  private final AppModule appModule;

  /**
   * Read only by getTeamsRepository, which makes a new TeamsRepository from it on every call.
   */
  private final TeamsModule teamsModule;

  private final NewsModule newsModule;

  /**
   * Backs two getters, getMatchesRepository and getMatchesFilterRepository. A MatchesModule passed
   * to the builder therefore shapes both the matches factory and the matches filter factory.
   */
  private final MatchesModule matchesModule;

  private final NewsDetailsModule newsDetailsModule;

  private final NominationsModule nominationsModule;

  private final MediaCenterModule mediaCenterModule;

  private final MediaDetailsModule mediaDetailsModule;

  /**
   * Used by getTeamDetailsRepository; the team details helper also receives a DownloadHelper from
   * appModule alongside that repository.
   */
  private final TeamDetailsModule teamDetailsModule;

  private final GroupsModule groupsModule;

  private final PlayerModule playerModule;

  private final LoginModule loginModule;

  private final SplashModule splashModule;

  /**
   * Read by getRegisterDeviceTokenRepository, which has two callers: the splash factory helper and
   * the RegisterDeviceTokenService helper.
   */
  private final RegisterDeviceTokenModule registerDeviceTokenModule;

  private final VotingModule votingModule;

  /**
   * Backs both getCompetitionsMainRepository and getCompetitionTrophyRepository. Through the first
   * it also feeds the home factory, so this one module object reaches three injection paths.
   */
  private final CompetitionsMainModule competitionsMainModule;

  /**
   * Used through the provide method named provideCompetitionHomeRepository, which returns the
   * CompetitionDetailsRepository given to the competition details factory.
   */
  private final CompetitionDetailsModule competitionDetailsModule;

  private final TeamStatisticsModule teamStatisticsModule;

  private final StatisticsModule statisticsModule;

  private final AlertsModule alertsModule;

  private final ChangePasswordModule changePasswordModule;

  private final FanPhotosModule fanPhotosModule;

  private final ForgetPasswordModule forgetPasswordModule;

  private final RegistrationModule registrationModule;

  private final CountriesModule countriesModule;

  private final PushNotificationModule pushNotificationModule;

  private final AllStatisticsModule allStatisticsModule;

  private final UpdateProfileModule updateProfileModule;

  private final UserProfileDataModule userProfileDataModule;

  /**
   * Read by getFavoritesRepository, which four inject helpers call, so this module object reaches
   * more factories than any other feature module here.
   */
  private final FavoritesModule favoritesModule;

  private final ProfileModule profileModule;

  private final AllTeamsModule allTeamsModule;

  private final AllCompetitionsModule allCompetitionsModule;

  /**
   * One module and one getter serve two consumers, the edit-favorite teams and edit-favorite
   * competitions factories; each gets its own repository built from it.
   */
  private final EditFavoriteModule editFavoriteModule;

  private final AugmentRealityModule augmentRealityModule;

  private final MainRoundModule mainRoundModule;

  private final TutorialsModule tutorialsModule;

  private final TrophyHomeModule trophyHomeModule;

  /**
   * The only module whose repository provide call takes no Context or data source.
   * injectTrophyMapViewModelFactory calls it directly, with no private getter in between.
   */
  private final TrophyMapModule trophyMapModule;

  private final PresidentCupModule presidentCupModule;

  private final ConsolationRoundModule consolationRoundModule;

  /**
   * Provider fields are not final because initialize(), not the constructor body, assigns them,
   * and Java only lets the constructor or an initializer set a final field. All nine are non-null
   * once the constructor returns. This one is wrapped in DoubleCheck, so every get() yields the
   * same Context object for this component.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to the module's provide method. Within
   * this class it is handed only to the OkHttp factory in initialize().
   */
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * Uncached like the logging provider, and likewise passed only to the OkHttp factory.
   */
  private Provider<HeadersInterceptor> provideHeadersInterceptorProvider;

  /**
   * Cached. Every repository getter except getPushNotificationRepository, getProfileRepository and
   * getTutorialsRepository reads it, so all those repositories work through one IRemoteDataSource
   * per component.
   */
  private Provider<IRemoteDataSource> provideRemoteDataSource$app_liveReleaseProvider;

  /**
   * Cached, built from the Retrofit provider. Its only consumer in this class is the remote data
   * source provider.
   */
  private Provider<RetrofitApisInterface> provideApiInterfaceProvider;

  /**
   * Cached, built from the OkHttp provider; only the API interface provider reads it here.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Cached client built from the two interceptor providers; one per component, shared through the
   * single Retrofit instance.
   */
  private Provider<OkHttpClient> provideOkHttpProvider;

  /**
   * Cached. Within this class its only consumer is the preferences data source provider.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Cached, built from the Context and Gson providers. Every getter whose repository needs stored
   * preferences reads it, for example login, splash, favorites, profile and tutorials.
   */
  private Provider<IPreferencesDataSource> providePreferencesDataSource$app_liveReleaseProvider;

  /**
   * Private, so builder().build() is the only way in. By the time this runs, build() has rejected
   * a missing AppModule, and the setters have rejected nulls, so every argument is non-null. Every
   * module type differs from the others, so any argument passed in the wrong position would fail
   * to compile rather than silently miswire the graph.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      RetrofitModule retrofitModuleParam,
      NewsModule newsModuleParam,
      GroupsModule groupsModuleParam,
      TeamsModule teamsModuleParam,
      NewsDetailsModule newsDetailsModuleParam,
      MatchCenterModule matchCenterModuleParam,
      TeamDetailsModule teamDetailsModuleParam,
      PlayerModule playerModuleParam,
      LoginModule loginModuleParam,
      SplashModule splashModuleParam,
      StatisticsModule statisticsModuleParam,
      MediaCenterModule mediaCenterModuleParam,
      MatchesModule matchesModuleParam,
      TeamStatisticsModule teamStatisticsModuleParam,
      NominationsModule nominationsModuleParam,
      AllTeamsModule allTeamsModuleParam,
      AllCompetitionsModule allCompetitionsModuleParam,
      FavoritesModule favoritesModuleParam,
      FanPhotosModule fanPhotosModuleParam,
      MediaDetailsModule mediaDetailsModuleParam,
      AllStatisticsModule allStatisticsModuleParam,
      VotingModule votingModuleParam,
      AlertsModule alertsModuleParam,
      ChangePasswordModule changePasswordModuleParam,
      UserProfileDataModule userProfileDataModuleParam,
      ForgetPasswordModule forgetPasswordModuleParam,
      CompetitionsMainModule competitionsMainModuleParam,
      RegistrationModule registrationModuleParam,
      CountriesModule countriesModuleParam,
      RegisterDeviceTokenModule registerDeviceTokenModuleParam,
      UpdateProfileModule updateProfileModuleParam,
      ProfileModule profileModuleParam,
      PushNotificationModule pushNotificationModuleParam,
      EditFavoriteModule editFavoriteModuleParam,
      AugmentRealityModule augmentRealityModuleParam,
      MainRoundModule mainRoundModuleParam,
      TutorialsModule tutorialsModuleParam,
      TrophyHomeModule trophyHomeModuleParam,
      TrophyMapModule trophyMapModuleParam,
      CompetitionDetailsModule competitionDetailsModuleParam,
      PresidentCupModule presidentCupModuleParam,
      ConsolationRoundModule consolationRoundModuleParam) {
    // The module fields are set before initialize() runs. initialize() reads only its parameters,
    // but the getters and inject helpers read these fields later.
    this.matchCenterModule = matchCenterModuleParam;
    this.appModule = appModuleParam;
    this.teamsModule = teamsModuleParam;
    this.newsModule = newsModuleParam;
    this.matchesModule = matchesModuleParam;
    this.newsDetailsModule = newsDetailsModuleParam;
    this.nominationsModule = nominationsModuleParam;
    this.mediaCenterModule = mediaCenterModuleParam;
    this.mediaDetailsModule = mediaDetailsModuleParam;
    this.teamDetailsModule = teamDetailsModuleParam;
    this.groupsModule = groupsModuleParam;
    this.playerModule = playerModuleParam;
    this.loginModule = loginModuleParam;
    this.splashModule = splashModuleParam;
    this.registerDeviceTokenModule = registerDeviceTokenModuleParam;
    this.votingModule = votingModuleParam;
    this.competitionsMainModule = competitionsMainModuleParam;
    this.competitionDetailsModule = competitionDetailsModuleParam;
    this.teamStatisticsModule = teamStatisticsModuleParam;
    this.statisticsModule = statisticsModuleParam;
    this.alertsModule = alertsModuleParam;
    this.changePasswordModule = changePasswordModuleParam;
    this.fanPhotosModule = fanPhotosModuleParam;
    this.forgetPasswordModule = forgetPasswordModuleParam;
    this.registrationModule = registrationModuleParam;
    this.countriesModule = countriesModuleParam;
    this.pushNotificationModule = pushNotificationModuleParam;
    this.allStatisticsModule = allStatisticsModuleParam;
    this.updateProfileModule = updateProfileModuleParam;
    this.userProfileDataModule = userProfileDataModuleParam;
    this.favoritesModule = favoritesModuleParam;
    this.profileModule = profileModuleParam;
    this.allTeamsModule = allTeamsModuleParam;
    this.allCompetitionsModule = allCompetitionsModuleParam;
    this.editFavoriteModule = editFavoriteModuleParam;
    this.augmentRealityModule = augmentRealityModuleParam;
    this.mainRoundModule = mainRoundModuleParam;
    this.tutorialsModule = tutorialsModuleParam;
    this.trophyHomeModule = trophyHomeModuleParam;
    this.trophyMapModule = trophyMapModuleParam;
    this.presidentCupModule = presidentCupModuleParam;
    this.consolationRoundModule = consolationRoundModuleParam;
    // Called last so every provider field is filled before the component is handed back. Nothing
    // can call a getter or inject method earlier, because the constructor does not publish this
    // before returning.
    initialize(
        appModuleParam,
        retrofitModuleParam,
        newsModuleParam,
        groupsModuleParam,
        teamsModuleParam,
        newsDetailsModuleParam,
        matchCenterModuleParam,
        teamDetailsModuleParam,
        playerModuleParam,
        loginModuleParam,
        splashModuleParam,
        statisticsModuleParam,
        mediaCenterModuleParam,
        matchesModuleParam,
        teamStatisticsModuleParam,
        nominationsModuleParam,
        allTeamsModuleParam,
        allCompetitionsModuleParam,
        favoritesModuleParam,
        fanPhotosModuleParam,
        mediaDetailsModuleParam,
        allStatisticsModuleParam,
        votingModuleParam,
        alertsModuleParam,
        changePasswordModuleParam,
        userProfileDataModuleParam,
        forgetPasswordModuleParam,
        competitionsMainModuleParam,
        registrationModuleParam,
        countriesModuleParam,
        registerDeviceTokenModuleParam,
        updateProfileModuleParam,
        profileModuleParam,
        pushNotificationModuleParam,
        editFavoriteModuleParam,
        augmentRealityModuleParam,
        mainRoundModuleParam,
        tutorialsModuleParam,
        trophyHomeModuleParam,
        trophyMapModuleParam,
        competitionDetailsModuleParam,
        presidentCupModuleParam,
        consolationRoundModuleParam);
  }

  /**
   * Entry point for making a component. Each call returns a new, empty Builder; only appModule
   * must be set before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unscoped: each call makes a new MatchCenterRepository through the module's static provide
   * method, reading the cached Context and remote data source. Both the match center and the media
   * details helpers call it, so those two factories never share a repository object, only the
   * sources underneath.
   */
  private MatchCenterRepository getMatchCenterRepository() {
    return MatchCenterModule_ProvideMatchCenterRepositoryFactory.provideMatchCenterRepository(
        matchCenterModule,
        provideContextProvider.get(),
        provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Passes the module object first, then the values of the Context and remote data source
   * providers. initialize() only wires providers, so the first get() on the remote source from any
   * getter is what causes the OkHttp, Retrofit, API interface and data source objects to be made.
   */
  private TeamsRepository getTeamsRepository() {
    return TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory.provideTeamsRepository$app_liveRelease(
        teamsModule,
        provideContextProvider.get(),
        provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Serves only the news listing factory; shares nothing with getNewsDetailsRepository except the
   * cached sources.
   */
  private NewsRepository getNewsRepository() {
    return NewsModule_ProvideNewsRepositoryFactory.provideNewsRepository(
        newsModule,
        provideContextProvider.get(),
        provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * First of the two getters backed by matchesModule; MatchesViewModelFactory is its only caller.
   */
  private MatchesRepository getMatchesRepository() {
    return MatchesModule_ProvideMatchesRepositoryFactory.provideMatchesRepository(
        matchesModule,
        provideContextProvider.get(),
        provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Calls a provide method named provideNewsRepository on the details module's factory class; the
   * result here is a NewsDetailsRepository, not the listing repository.
   */
  private NewsDetailsRepository getNewsDetailsRepository() {
    return NewsDetailsModule_ProvideNewsRepositoryFactory.provideNewsRepository(newsDetailsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter used only by the nominations helper, which also receives a DownloadHelper.
   */
  private NominationsRepository getNominationsRepository() {
    return NominationsModule_ProvideNominationsRepositoryFactory.provideNominationsRepository(nominationsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Feeds MediaCenterViewModelFactory; a new repository on every call.
   */
  private MediaCenterRepository getMediaCenterRepository() {
    return MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory.provideMediaCenterRepository$app_liveRelease(mediaCenterModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Paired in the media details helper with a separate MatchCenterRepository; the two are built
   * independently from different modules.
   */
  private MediaDetailsRepository getMediaDetailsRepository() {
    return MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory.provideMediaDetailsRepository$app_liveRelease(mediaDetailsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the team details helper.
   */
  private TeamDetailsRepository getTeamDetailsRepository() {
    return TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory.provideTeamsDetailsRepository$app_liveRelease(teamDetailsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the groups helper; a new repository per call.
   */
  private GroupsRepository getGroupsRepository() {
    return GroupsModule_ProvideGroupsRepositoryFactory.provideGroupsRepository(groupsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the player helper.
   */
  private PlayerRepository getPlayerRepository() {
    return PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory.providePlayerRepository$app_liveRelease(playerModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * First of the getters that also pass the preferences data source. The first get() on that
   * provider runs its factory, which was wired with the Context and Gson providers.
   */
  private LoginRepository getLoginRepository() {
    return LoginModule_ProvideLoginRepository$app_liveReleaseFactory.provideLoginRepository$app_liveRelease(loginModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * The splash helper calls this together with getRegisterDeviceTokenRepository. Both draw on the
   * same cached Context, remote source and preferences source.
   */
  private SplashRepository getSplashRepository() {
    return SplashModule_ProvideSplashRepository$app_liveReleaseFactory.provideSplashRepository$app_liveRelease(splashModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Has two callers, the splash factory helper and the RegisterDeviceTokenService helper. Each
   * call produces a separate repository built on the same three cached sources.
   */
  private RegisterDeviceTokenRepository getRegisterDeviceTokenRepository() {
    return RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory.provideRegisterDeviceTokenRepository$app_liveRelease(registerDeviceTokenModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter; the voting factory is its only caller.
   */
  private VotingRepository getVotingRepository() {
    return VotingModule_ProvideVotingRepository$app_liveReleaseFactory.provideVotingRepository$app_liveRelease(votingModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Shared by two injection paths, the competitions main factory and the home factory. Each gets
   * its own repository instance.
   */
  private CompetitionsMainRepository getCompetitionsMainRepository() {
    return CompetitionsMainModule_ProvideCompetitionRepositoryFactory.provideCompetitionRepository(competitionsMainModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Built by the provide method named provideCompetitionHomeRepository on
   * CompetitionDetailsModule. The competition details factory receives it; the competition home
   * factory does not.
   */
  private CompetitionDetailsRepository getCompetitionDetailsRepository() {
    return CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory.provideCompetitionHomeRepository(competitionDetailsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Builds a TeamStatisticsRepository through a provide method named provideStatisticsModule. It
   * is independent of getStatisticsRepository apart from the shared sources.
   */
  private TeamStatisticsRepository getTeamStatisticsRepository() {
    return TeamStatisticsModule_ProvideStatisticsModuleFactory.provideStatisticsModule(teamStatisticsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the statistics list factory.
   */
  private StatisticsRepository getStatisticsRepository() {
    return StatisticsModule_ProvideStatisticsRepositoryFactory.provideStatisticsRepository(statisticsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter: Context, remote source and preferences source.
   */
  private AlertsRepository getAlertsRepository() {
    return AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory.provideAlertsRepository$app_liveRelease(alertsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter; compare getForgetPasswordRepository, which gets no preferences source.
   */
  private ChangePasswordRepository getChangePasswordRepository() {
    return ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory.provideChangePasswordRepository$app_liveRelease(changePasswordModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter for the fan photos factory.
   */
  private FanPhotosRepository getFanPhotosRepository() {
    return FanPhotosModule_ProvideFanPhotosRepositoryFactory.provideFanPhotosRepository(fanPhotosModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Unlike the change-password getter, this passes only Context and the remote data source, with
   * no preferences source.
   */
  private ForgetPasswordRepository getForgetPasswordRepository() {
    return ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory.provideForgetPasswordRepository$app_liveRelease(forgetPasswordModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the registration helper.
   */
  private RegistrationRepository getRegistrationRepository() {
    return RegistrationModule_ProvideRegistrationRepositoryFactory.provideRegistrationRepository(registrationModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the countries helper.
   */
  private CountriesRepository getCountriesRepository() {
    return CountriesModule_ProvideCountriesRepositoryFactory.provideCountriesRepository(countriesModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * One of three getters that skip the remote data source and pass only Context and preferences.
   * PushNotificationsService is its only consumer.
   */
  private PushNotificationRepository getPushNotificationRepository() {
    return PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory.providePushNotificationRepository$app_liveRelease(pushNotificationModule, provideContextProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the all-statistics factory.
   */
  private AllStatisticsRepository getAllStatisticsRepository() {
    return AllStatisticsModule_ProvideAllStatisticsRepositoryFactory.provideAllStatisticsRepository(allStatisticsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter for the update-profile factory.
   */
  private UpdateProfileRepository getUpdateProfileRepository() {
    return UpdateProfileModule_ProvideUpdateProfileRepositoryFactory.provideUpdateProfileRepository(updateProfileModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter; its only caller, the user profile data helper, also asks
   * getFavoritesRepository for a second repository.
   */
  private UserProfileDataRepository getUserProfileDataRepository() {
    return UserProfileDataModule_ProvideProfileRepositoryFactory.provideProfileRepository(userProfileDataModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Called from four inject helpers: user profile data, favorites, favorite teams and favorite
   * competitions. Every call returns a fresh FavoritesRepository; only the underlying cached
   * sources are common to them.
   */
  private FavoritesRepository getFavoritesRepository() {
    return FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory.provideTeamsRepository$app_liveRelease(favoritesModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Passes only Context and preferences, with no remote data source.
   */
  private ProfileRepository getProfileRepository() {
    return ProfileModule_ProvideProfileRepositoryFactory.provideProfileRepository(profileModule, provideContextProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the all-teams factory.
   */
  private AllTeamsRepository getAllTeamsRepository() {
    return AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory.provideTeamsRepository$app_liveRelease(allTeamsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the all-competitions factory.
   */
  private AllCompetitionsRepository getAllCompetitionsRepository() {
    return AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory.provideCompetitionsRepository$app_liveRelease(allCompetitionsModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter with two callers, the edit-favorite teams and edit-favorite competitions
   * helpers, each getting its own instance.
   */
  private EditFavoriteRepository getEditFavoriteRepository() {
    return EditFavoriteModule_ProvideCompetitionsRepositoryFactory.provideCompetitionsRepository(editFavoriteModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Three-source getter for the augmented-reality factory; the provide method on
   * AugmentRealityModule's factory class is named provideChangePasswordRepository$app_liveRelease.
   */
  private AugmentRealityRepository getAugmentRealityRepository() {
    return AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory.provideChangePasswordRepository$app_liveRelease(augmentRealityModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the main round factory.
   */
  private MainRoundRepository getMainRoundRepository() {
    return MainRoundModule_ProvideMainRoundRepositoryFactory.provideMainRoundRepository(mainRoundModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Context and preferences only; the plural tutorials factory is its only caller.
   */
  private TutorialsRepository getTutorialsRepository() {
    return TutorialsModule_ProvideTutorialRepositoryFactory.provideTutorialRepository(tutorialsModule, provideContextProvider.get(), providePreferencesDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Second repository built from competitionsMainModule. It uses that module, not
   * TrophyHomeModule, and feeds the competition trophy factory.
   */
  private CompetitionTrophyRepository getCompetitionTrophyRepository() {
    return CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory.provideCompetitionTrophyRepository(competitionsMainModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Second repository built from matchesModule, feeding the matches filter factory.
   */
  private MatchesFilterRepository getMatchesFilterRepository() {
    return MatchesModule_ProvideMatchesFilterRepositoryFactory.provideMatchesFilterRepository(matchesModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the trophy home factory; separate from the trophy map path, which
   * bypasses getters entirely.
   */
  private TrophyHomeRepository getTrophyHomeRepository() {
    return TrophyHomeModule_ProvideTrophyHomeRepositoryFactory.provideTrophyHomeRepository(trophyHomeModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the president cup factory.
   */
  private PresidentCupRepository getPresidentCupRepository() {
    return PresidentCupModule_ProvidePresidentCupRepositoryFactory.providePresidentCupRepository(presidentCupModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Two-source getter for the consolation round factory; its provide method is named
   * providesConsolationRoundRepository.
   */
  private ConsolationRoundRepository getConsolationRoundRepository() {
    return ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory.providesConsolationRoundRepository(consolationRoundModule, provideContextProvider.get(), provideRemoteDataSource$app_liveReleaseProvider.get());
  }

  /**
   * Builds the nine provider fields, and the order of the statements matters. Each create()
   * receives the current value of an earlier provider field, so moving a statement above the one
   * it depends on would hand null into that factory. For example, provideOkHttpProvider takes
   * provideLoggingInterceptorProvider and provideHeadersInterceptorProvider, so both must be
   * assigned before it. No provider is asked for a value here; objects are made on first get().
   */
  private void initialize(
      final AppModule appModuleParam,
      final RetrofitModule retrofitModuleParam,
      final NewsModule newsModuleParam,
      final GroupsModule groupsModuleParam,
      final TeamsModule teamsModuleParam,
      final NewsDetailsModule newsDetailsModuleParam,
      final MatchCenterModule matchCenterModuleParam,
      final TeamDetailsModule teamDetailsModuleParam,
      final PlayerModule playerModuleParam,
      final LoginModule loginModuleParam,
      final SplashModule splashModuleParam,
      final StatisticsModule statisticsModuleParam,
      final MediaCenterModule mediaCenterModuleParam,
      final MatchesModule matchesModuleParam,
      final TeamStatisticsModule teamStatisticsModuleParam,
      final NominationsModule nominationsModuleParam,
      final AllTeamsModule allTeamsModuleParam,
      final AllCompetitionsModule allCompetitionsModuleParam,
      final FavoritesModule favoritesModuleParam,
      final FanPhotosModule fanPhotosModuleParam,
      final MediaDetailsModule mediaDetailsModuleParam,
      final AllStatisticsModule allStatisticsModuleParam,
      final VotingModule votingModuleParam,
      final AlertsModule alertsModuleParam,
      final ChangePasswordModule changePasswordModuleParam,
      final UserProfileDataModule userProfileDataModuleParam,
      final ForgetPasswordModule forgetPasswordModuleParam,
      final CompetitionsMainModule competitionsMainModuleParam,
      final RegistrationModule registrationModuleParam,
      final CountriesModule countriesModuleParam,
      final RegisterDeviceTokenModule registerDeviceTokenModuleParam,
      final UpdateProfileModule updateProfileModuleParam,
      final ProfileModule profileModuleParam,
      final PushNotificationModule pushNotificationModuleParam,
      final EditFavoriteModule editFavoriteModuleParam,
      final AugmentRealityModule augmentRealityModuleParam,
      final MainRoundModule mainRoundModuleParam,
      final TutorialsModule tutorialsModuleParam,
      final TrophyHomeModule trophyHomeModuleParam,
      final TrophyMapModule trophyMapModuleParam,
      final CompetitionDetailsModule competitionDetailsModuleParam,
      final PresidentCupModule presidentCupModuleParam,
      final ConsolationRoundModule consolationRoundModuleParam) {
    // Cached, so every repository and every injected factory receives the same Context object from
    // this component.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // The two interceptor providers stay uncached and are assigned first, because the OkHttp
    // factory below captures them.
    this.provideLoggingInterceptorProvider =
        RetrofitModule_ProvideLoggingInterceptorFactory.create(retrofitModuleParam);
    this.provideHeadersInterceptorProvider =
        RetrofitModule_ProvideHeadersInterceptorFactory.create(retrofitModuleParam);
    // Start of the network chain: client from both interceptors, Retrofit from the client, API
    // interface from Retrofit, remote data source from the API interface. Every link is wrapped in
    // DoubleCheck, so the first request for the remote data source builds the chain once and later
    // requests reuse it.
    this.provideOkHttpProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideOkHttpFactory.create(
                retrofitModuleParam,
                provideLoggingInterceptorProvider,
                provideHeadersInterceptorProvider));
    // Takes the OkHttp provider rather than a client, so no client exists until something asks for
    // Retrofit.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(retrofitModuleParam, provideOkHttpProvider));
    // Must follow the Retrofit assignment, since it captures provideRetrofitProvider.
    this.provideApiInterfaceProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideApiInterfaceFactory.create(retrofitModuleParam, provideRetrofitProvider));
    // Combines AppModule with the API interface provider; this is the provider that most
    // repository getters read.
    this.provideRemoteDataSource$app_liveReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideRemoteDataSource$app_liveReleaseFactory.create(
                appModuleParam, provideApiInterfaceProvider));
    // Assigned before the preferences provider because that factory captures provideGsonProvider.
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
    // Last because it needs both the Context and Gson providers assigned above.
    this.providePreferencesDataSource$app_liveReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesDataSource$app_liveReleaseFactory.create(
                appModuleParam, provideContextProvider, provideGsonProvider));
  }

  /**
   * Each public inject overload forwards to a private helper and ignores its return value. The
   * caller supplies an already constructed object, and every call overwrites its fields, so
   * injecting the same object twice replaces its repositories with new instances.
   */
  @Override
  public void inject(MatchCenterViewModelFactory matchCenterViewModelFactory) {
    injectMatchCenterViewModelFactory(matchCenterViewModelFactory);
  }

  @Override
  public void inject(TeamsViewModelFactory teamsViewModelFactory) {
    injectTeamsViewModelFactory(teamsViewModelFactory);
  }

  @Override
  public void inject(NewsViewModelFactory newsViewModelFactory) {
    injectNewsViewModelFactory(newsViewModelFactory);
  }

  @Override
  public void inject(MatchesViewModelFactory matchesViewModelFactory) {
    injectMatchesViewModelFactory(matchesViewModelFactory);
  }

  @Override
  public void inject(NewsDetailsViewModelFactory newsDetailsViewModelFactory) {
    injectNewsDetailsViewModelFactory(newsDetailsViewModelFactory);
  }

  @Override
  public void inject(NominationsViewModelFactory nominationsViewModelFactory) {
    injectNominationsViewModelFactory(nominationsViewModelFactory);
  }

  @Override
  public void inject(MediaCenterViewModelFactory mediaCenterViewModelFactory) {
    injectMediaCenterViewModelFactory(mediaCenterViewModelFactory);
  }

  @Override
  public void inject(MediaDetailsViewModelFactory mediaDetailsViewModelFactory) {
    injectMediaDetailsViewModelFactory(mediaDetailsViewModelFactory);
  }

  @Override
  public void inject(TeamDetailsViewModelFactory teamDetailsViewModelFactory) {
    injectTeamDetailsViewModelFactory(teamDetailsViewModelFactory);
  }

  @Override
  public void inject(GroupsViewModelFactory groupsViewModelFactory) {
    injectGroupsViewModelFactory(groupsViewModelFactory);
  }

  @Override
  public void inject(PlayerViewModelFactory playerViewModelFactory) {
    injectPlayerViewModelFactory(playerViewModelFactory);
  }

  @Override
  public void inject(LoginViewModelFactory loginViewModelFactory) {
    injectLoginViewModelFactory(loginViewModelFactory);
  }

  @Override
  public void inject(SplashViewModelFactory splashViewModelFactory) {
    injectSplashViewModelFactory(splashViewModelFactory);
  }

  @Override
  public void inject(VotingViewModelFactory votingViewModelFactory) {
    injectVotingViewModelFactory(votingViewModelFactory);
  }

  @Override
  public void inject(CompetitionsMainViewModelFactory competitionsMainViewModelFactory) {
    injectCompetitionsMainViewModelFactory(competitionsMainViewModelFactory);
  }

  /**
   * Forwards to a helper that sets Context only; this component injects no repository into
   * CompetitionListViewModelFactory.
   */
  @Override
  public void inject(CompetitionListViewModelFactory competitionListViewModelFactory) {
    injectCompetitionListViewModelFactory(competitionListViewModelFactory);
  }

  @Override
  public void inject(CompetitionDetailsViewModelFactory competitionDetailsViewModelFactory) {
    injectCompetitionDetailsViewModelFactory(competitionDetailsViewModelFactory);
  }

  @Override
  public void inject(TeamStatisticsViewModelFactory teamStatisticsViewModelFactory) {
    injectTeamStatisticsViewModelFactory(teamStatisticsViewModelFactory);
  }

  @Override
  public void inject(StatisticsViewModelFactory statisticsViewModelFactory) {
    injectStatisticsViewModelFactory(statisticsViewModelFactory);
  }

  @Override
  public void inject(AlertsViewModelFactory alertsViewModelFactory) {
    injectAlertsViewModelFactory(alertsViewModelFactory);
  }

  @Override
  public void inject(ChangePasswordViewModelFactory changePasswordViewModelFactory) {
    injectChangePasswordViewModelFactory(changePasswordViewModelFactory);
  }

  @Override
  public void inject(FanPhotosViewModelFactory fanPhotosViewModelFactory) {
    injectFanPhotosViewModelFactory(fanPhotosViewModelFactory);
  }

  @Override
  public void inject(MediaChooserViewModelFactory mediaChooserViewModelFactory) {
    injectMediaChooserViewModelFactory(mediaChooserViewModelFactory);
  }

  @Override
  public void inject(UploadViewModelFactory uploadViewModelFactory) {
    injectUploadViewModelFactory(uploadViewModelFactory);
  }

  @Override
  public void inject(PhotoViewModelFactory photoViewModelFactory) {
    injectPhotoViewModelFactory(photoViewModelFactory);
  }

  @Override
  public void inject(ViewPagerImageViewerViewModelFactory viewPagerImageViewerViewModelFactory) {
    injectViewPagerImageViewerViewModelFactory(viewPagerImageViewerViewModelFactory);
  }

  @Override
  public void inject(ForgetPasswordViewModelFactory forgetPasswordViewModelFactory) {
    injectForgetPasswordViewModelFactory(forgetPasswordViewModelFactory);
  }

  @Override
  public void inject(RegistrationViewModelFactory registrationViewModelFactory) {
    injectRegistrationViewModelFactory(registrationViewModelFactory);
  }

  @Override
  public void inject(CountriesViewModelFactory countriesViewModelFactory) {
    injectCountriesViewModelFactory(countriesViewModelFactory);
  }

  /**
   * A service rather than a view-model factory; its helper sets only a repository and no Context.
   */
  @Override
  public void inject(PushNotificationsService pushNotificationsService) {
    injectPushNotificationsService(pushNotificationsService);
  }

  @Override
  public void inject(ViewAllStatisticsViewModelFactory viewAllStatisticsViewModelFactory) {
    injectViewAllStatisticsViewModelFactory(viewAllStatisticsViewModelFactory);
  }

  @Override
  public void inject(ViewAllMatchesViewModelFactory viewAllMatchesViewModel) {
    injectViewAllMatchesViewModelFactory(viewAllMatchesViewModel);
  }

  @Override
  public void inject(AllStatisticsViewModelFactory allStatisticsViewModel) {
    injectAllStatisticsViewModelFactory(allStatisticsViewModel);
  }

  @Override
  public void inject(HomeViewModelFactory homeViewModelFactory) {
    injectHomeViewModelFactory(homeViewModelFactory);
  }

  /**
   * Second service entry point; its helper injects a RegisterDeviceTokenRepository built on the
   * same cached sources the splash factory uses.
   */
  @Override
  public void inject(RegisterDeviceTokenService registerDeviceTokenService) {
    injectRegisterDeviceTokenService(registerDeviceTokenService);
  }

  @Override
  public void inject(UpdateProfileViewModelFactory updateProfileViewModelFactory) {
    injectUpdateProfileViewModelFactory(updateProfileViewModelFactory);
  }

  @Override
  public void inject(UserProfileDataViewModelFactory userProfileDataViewModel) {
    injectUserProfileDataViewModelFactory(userProfileDataViewModel);
  }

  @Override
  public void inject(ProfileViewModelFactory profileViewModel) {
    injectProfileViewModelFactory(profileViewModel);
  }

  @Override
  public void inject(AllTeamsViewModelFactory allTeamsViewModel) {
    injectAllTeamsViewModelFactory(allTeamsViewModel);
  }

  @Override
  public void inject(FavoritesViewModelFactory favoritesViewModel) {
    injectFavoritesViewModelFactory(favoritesViewModel);
  }

  @Override
  public void inject(AllCompetitionsViewModelFactory allCompetitionsViewModel) {
    injectAllCompetitionsViewModelFactory(allCompetitionsViewModel);
  }

  @Override
  public void inject(FavoriteTeamsViewModelFactory favoriteTeamsViewModel) {
    injectFavoriteTeamsViewModelFactory(favoriteTeamsViewModel);
  }

  @Override
  public void inject(FavoriteCompetitionsViewModelFactory favoriteCompetitionsViewModel) {
    injectFavoriteCompetitionsViewModelFactory(favoriteCompetitionsViewModel);
  }

  @Override
  public void inject(EditFavoriteTeamsViewModelFactory editFavoriteTeamsViewModel) {
    injectEditFavoriteTeamsViewModelFactory(editFavoriteTeamsViewModel);
  }

  @Override
  public void inject(EditFavoriteCompetitionsViewModelFactory editFavoriteCompetitionsViewModel) {
    injectEditFavoriteCompetitionsViewModelFactory(editFavoriteCompetitionsViewModel);
  }

  /**
   * Forwards to a Context-only helper.
   */
  @Override
  public void inject(RefreshViewModelFactory refreshViewModel) {
    injectRefreshViewModelFactory(refreshViewModel);
  }

  @Override
  public void inject(AugmentRealityViewModelFactory augmentRealityViewModel) {
    injectAugmentRealityViewModelFactory(augmentRealityViewModel);
  }

  @Override
  public void inject(MainRoundViewModelFactory mainRoundViewModel) {
    injectMainRoundViewModelFactory(mainRoundViewModel);
  }

  @Override
  public void inject(TutorialViewModelFactory tutorialViewModelFactory) {
    injectTutorialViewModelFactory(tutorialViewModelFactory);
  }

  @Override
  public void inject(TutorialsViewModelFactory tutorialsViewModelFactory) {
    injectTutorialsViewModelFactory(tutorialsViewModelFactory);
  }

  @Override
  public void inject(CompetitionHomeViewModelFactory competitionHomeViewModelFactory) {
    injectCompetitionHomeViewModelFactory(competitionHomeViewModelFactory);
  }

  @Override
  public void inject(CompetitionTrophyViewModelFactory competitionTrophyViewModelFactory) {
    injectCompetitionTrophyViewModelFactory(competitionTrophyViewModelFactory);
  }

  @Override
  public void inject(MatchesFilterViewModelFactory matchesFilterViewModelFactory) {
    injectMatchesFilterViewModelFactory(matchesFilterViewModelFactory);
  }

  @Override
  public void inject(TrophyHomeViewModelFactory trophyHomeViewModelFactory) {
    injectTrophyHomeViewModelFactory(trophyHomeViewModelFactory);
  }

  /**
   * Forwards to the only helper that builds its repository without Context or a data source.
   */
  @Override
  public void inject(TrophyMapViewModelFactory trophyMapViewModel) {
    injectTrophyMapViewModelFactory(trophyMapViewModel);
  }

  @Override
  public void inject(PresidentCupViewModelFactory presidentCupViewModel) {
    injectPresidentCupViewModelFactory(presidentCupViewModel);
  }

  @Override
  public void inject(ConsolationRoundViewModelFactory consolationRoundViewModelFactory) {
    injectConsolationRoundViewModelFactory(consolationRoundViewModelFactory);
  }

  /**
   * Sets three fields: a new match center repository, the cached Context, and a DownloadHelper
   * from AppModule's static provide call. The DownloadHelper is requested anew on each injection;
   * this class keeps no copy.
   */
  private MatchCenterViewModelFactory injectMatchCenterViewModelFactory(
      MatchCenterViewModelFactory instance) {
    MatchCenterViewModelFactory_MembersInjector.injectMMatchCenterRepository(instance, getMatchCenterRepository());
    MatchCenterViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    MatchCenterViewModelFactory_MembersInjector.injectDownloadHelper(instance, AppModule_ProvideDownloadHelper$app_liveReleaseFactory.provideDownloadHelper$app_liveRelease(appModule));
    return instance;
  }

  /**
   * The order of these two setter calls has no effect here, because the repository getter reads
   * the same cached Context that is injected on the next line.
   */
  private TeamsViewModelFactory injectTeamsViewModelFactory(TeamsViewModelFactory instance) {
    TeamsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    TeamsViewModelFactory_MembersInjector.injectTeamsRepository(instance, getTeamsRepository());
    return instance;
  }

  /**
   * Repository first, then Context; each value is obtained independently, so the order is not
   * significant.
   */
  private NewsViewModelFactory injectNewsViewModelFactory(NewsViewModelFactory instance) {
    NewsViewModelFactory_MembersInjector.injectMNewsRepository(instance, getNewsRepository());
    NewsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Matches repository plus the cached Context; the filter repository from the same module goes to
   * a different factory.
   */
  private MatchesViewModelFactory injectMatchesViewModelFactory(MatchesViewModelFactory instance) {
    MatchesViewModelFactory_MembersInjector.injectMatchesRepository(instance, getMatchesRepository());
    MatchesViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Details repository plus Context; the listing repository is not injected here.
   */
  private NewsDetailsViewModelFactory injectNewsDetailsViewModelFactory(
      NewsDetailsViewModelFactory instance) {
    NewsDetailsViewModelFactory_MembersInjector.injectMNewsDetailsRepository(instance, getNewsDetailsRepository());
    NewsDetailsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Second of the three helpers that add a DownloadHelper from appModule.
   */
  private NominationsViewModelFactory injectNominationsViewModelFactory(
      NominationsViewModelFactory instance) {
    NominationsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    NominationsViewModelFactory_MembersInjector.injectNominationsRepository(instance, getNominationsRepository());
    NominationsViewModelFactory_MembersInjector.injectDownloadHelper(instance, AppModule_ProvideDownloadHelper$app_liveReleaseFactory.provideDownloadHelper$app_liveRelease(appModule));
    return instance;
  }

  /**
   * Context plus a new media center repository.
   */
  private MediaCenterViewModelFactory injectMediaCenterViewModelFactory(
      MediaCenterViewModelFactory instance) {
    MediaCenterViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    MediaCenterViewModelFactory_MembersInjector.injectMediaRepository(instance, getMediaCenterRepository());
    return instance;
  }

  /**
   * Receives two repositories: its own details repository and a fresh match center repository.
   * Apart from the match center helper itself, this is the only caller of
   * getMatchCenterRepository.
   */
  private MediaDetailsViewModelFactory injectMediaDetailsViewModelFactory(
      MediaDetailsViewModelFactory instance) {
    MediaDetailsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    MediaDetailsViewModelFactory_MembersInjector.injectMediaDetailsRepository(instance, getMediaDetailsRepository());
    MediaDetailsViewModelFactory_MembersInjector.injectMatchCenterRepository(instance, getMatchCenterRepository());
    return instance;
  }

  /**
   * Third DownloadHelper consumer, alongside a new team details repository and the Context.
   */
  private TeamDetailsViewModelFactory injectTeamDetailsViewModelFactory(
      TeamDetailsViewModelFactory instance) {
    TeamDetailsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    TeamDetailsViewModelFactory_MembersInjector.injectTeamDetailsRepository(instance, getTeamDetailsRepository());
    TeamDetailsViewModelFactory_MembersInjector.injectDownloadHelper(instance, AppModule_ProvideDownloadHelper$app_liveReleaseFactory.provideDownloadHelper$app_liveRelease(appModule));
    return instance;
  }

  /**
   * Groups repository plus Context.
   */
  private GroupsViewModelFactory injectGroupsViewModelFactory(GroupsViewModelFactory instance) {
    GroupsViewModelFactory_MembersInjector.injectGroupsRepository(instance, getGroupsRepository());
    GroupsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a new player repository.
   */
  private PlayerViewModelFactory injectPlayerViewModelFactory(PlayerViewModelFactory instance) {
    PlayerViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    PlayerViewModelFactory_MembersInjector.injectPlayerRepository(instance, getPlayerRepository());
    return instance;
  }

  /**
   * Context plus a login repository that carries the preferences source.
   */
  private LoginViewModelFactory injectLoginViewModelFactory(LoginViewModelFactory instance) {
    LoginViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    LoginViewModelFactory_MembersInjector.injectLoginRepository(instance, getLoginRepository());
    return instance;
  }

  /**
   * Injects two repositories, a splash repository and a register-device-token repository. The
   * latter is the same type RegisterDeviceTokenService receives, but a separate instance.
   */
  private SplashViewModelFactory injectSplashViewModelFactory(SplashViewModelFactory instance) {
    SplashViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    SplashViewModelFactory_MembersInjector.injectSplashRepository(instance, getSplashRepository());
    SplashViewModelFactory_MembersInjector.injectMRegisterDeviceTokenRepository(instance, getRegisterDeviceTokenRepository());
    return instance;
  }

  /**
   * Context plus a three-source voting repository.
   */
  private VotingViewModelFactory injectVotingViewModelFactory(VotingViewModelFactory instance) {
    VotingViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    VotingViewModelFactory_MembersInjector.injectVotingRepository(instance, getVotingRepository());
    return instance;
  }

  /**
   * Competitions main repository plus Context; the home helper asks the same getter for its own
   * instance.
   */
  private CompetitionsMainViewModelFactory injectCompetitionsMainViewModelFactory(
      CompetitionsMainViewModelFactory instance) {
    CompetitionsMainViewModelFactory_MembersInjector.injectCompetitionsMainRepository(instance, getCompetitionsMainRepository());
    CompetitionsMainViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context only. The same holds for the helpers for media chooser, upload, photo, view pager
   * image viewer, view-all statistics, view-all matches, refresh, tutorial and competition home,
   * ten in all.
   */
  private CompetitionListViewModelFactory injectCompetitionListViewModelFactory(
      CompetitionListViewModelFactory instance) {
    CompetitionListViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus the competition details repository from CompetitionDetailsModule.
   */
  private CompetitionDetailsViewModelFactory injectCompetitionDetailsViewModelFactory(
      CompetitionDetailsViewModelFactory instance) {
    CompetitionDetailsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    CompetitionDetailsViewModelFactory_MembersInjector.injectRepository(instance, getCompetitionDetailsRepository());
    return instance;
  }

  /**
   * Context plus the team statistics repository, which is set through the setter named
   * injectStatisticsRepository.
   */
  private TeamStatisticsViewModelFactory injectTeamStatisticsViewModelFactory(
      TeamStatisticsViewModelFactory instance) {
    TeamStatisticsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    TeamStatisticsViewModelFactory_MembersInjector.injectStatisticsRepository(instance, getTeamStatisticsRepository());
    return instance;
  }

  /**
   * Statistics list repository plus Context.
   */
  private StatisticsViewModelFactory injectStatisticsViewModelFactory(
      StatisticsViewModelFactory instance) {
    StatisticsViewModelFactory_MembersInjector.injectMStatisticsRepository(instance, getStatisticsRepository());
    StatisticsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a three-source alerts repository.
   */
  private AlertsViewModelFactory injectAlertsViewModelFactory(AlertsViewModelFactory instance) {
    AlertsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    AlertsViewModelFactory_MembersInjector.injectAlertsRepository(instance, getAlertsRepository());
    return instance;
  }

  /**
   * Context plus a three-source change-password repository.
   */
  private ChangePasswordViewModelFactory injectChangePasswordViewModelFactory(
      ChangePasswordViewModelFactory instance) {
    ChangePasswordViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    ChangePasswordViewModelFactory_MembersInjector.injectChangePasswordRepository(instance, getChangePasswordRepository());
    return instance;
  }

  /**
   * Fan photos repository plus Context.
   */
  private FanPhotosViewModelFactory injectFanPhotosViewModelFactory(
      FanPhotosViewModelFactory instance) {
    FanPhotosViewModelFactory_MembersInjector.injectMFanPhotosRepository(instance, getFanPhotosRepository());
    FanPhotosViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper; see the competition list helper for the full group.
   */
  private MediaChooserViewModelFactory injectMediaChooserViewModelFactory(
      MediaChooserViewModelFactory instance) {
    MediaChooserViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper.
   */
  private UploadViewModelFactory injectUploadViewModelFactory(UploadViewModelFactory instance) {
    UploadViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper.
   */
  private PhotoViewModelFactory injectPhotoViewModelFactory(PhotoViewModelFactory instance) {
    PhotoViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper.
   */
  private ViewPagerImageViewerViewModelFactory injectViewPagerImageViewerViewModelFactory(
      ViewPagerImageViewerViewModelFactory instance) {
    ViewPagerImageViewerViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Forget-password repository (Context and remote source only) plus Context.
   */
  private ForgetPasswordViewModelFactory injectForgetPasswordViewModelFactory(
      ForgetPasswordViewModelFactory instance) {
    ForgetPasswordViewModelFactory_MembersInjector.injectForgetRepository(instance, getForgetPasswordRepository());
    ForgetPasswordViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Registration repository plus Context.
   */
  private RegistrationViewModelFactory injectRegistrationViewModelFactory(
      RegistrationViewModelFactory instance) {
    RegistrationViewModelFactory_MembersInjector.injectRegistrationRepository(instance, getRegistrationRepository());
    RegistrationViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a countries repository.
   */
  private CountriesViewModelFactory injectCountriesViewModelFactory(
      CountriesViewModelFactory instance) {
    CountriesViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    CountriesViewModelFactory_MembersInjector.injectCountriesRepository(instance, getCountriesRepository());
    return instance;
  }

  /**
   * Sets only the repository, which carries Context and preferences but no remote data source; the
   * service itself gets no Context field from this component.
   */
  private PushNotificationsService injectPushNotificationsService(
      PushNotificationsService instance) {
    PushNotificationsService_MembersInjector.injectPushNotificationRepository(instance, getPushNotificationRepository());
    return instance;
  }

  /**
   * Context-only helper; no repository is injected for view-all statistics.
   */
  private ViewAllStatisticsViewModelFactory injectViewAllStatisticsViewModelFactory(
      ViewAllStatisticsViewModelFactory instance) {
    ViewAllStatisticsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper; no repository is injected for view-all matches.
   */
  private ViewAllMatchesViewModelFactory injectViewAllMatchesViewModelFactory(
      ViewAllMatchesViewModelFactory instance) {
    ViewAllMatchesViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * All-statistics repository plus Context.
   */
  private AllStatisticsViewModelFactory injectAllStatisticsViewModelFactory(
      AllStatisticsViewModelFactory instance) {
    AllStatisticsViewModelFactory_MembersInjector.injectMAllStatisticsRepository(instance, getAllStatisticsRepository());
    AllStatisticsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Reuses getCompetitionsMainRepository, so the home factory gets the same repository type as the
   * competitions main factory, as a separate instance.
   */
  private HomeViewModelFactory injectHomeViewModelFactory(HomeViewModelFactory instance) {
    HomeViewModelFactory_MembersInjector.injectCompetitionsMainRepository(instance, getCompetitionsMainRepository());
    HomeViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Sets only the repository; the service receives no Context from this component.
   */
  private RegisterDeviceTokenService injectRegisterDeviceTokenService(
      RegisterDeviceTokenService instance) {
    RegisterDeviceTokenService_MembersInjector.injectRegisterDeviceTokenRepository(instance, getRegisterDeviceTokenRepository());
    return instance;
  }

  /**
   * Update-profile repository plus Context.
   */
  private UpdateProfileViewModelFactory injectUpdateProfileViewModelFactory(
      UpdateProfileViewModelFactory instance) {
    UpdateProfileViewModelFactory_MembersInjector.injectUpdateProfileRepository(instance, getUpdateProfileRepository());
    UpdateProfileViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Sets two repositories, user profile data and favorites, each freshly built, plus the Context.
   */
  private UserProfileDataViewModelFactory injectUserProfileDataViewModelFactory(
      UserProfileDataViewModelFactory instance) {
    UserProfileDataViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    UserProfileDataViewModelFactory_MembersInjector.injectUserProfileDataRepository(instance, getUserProfileDataRepository());
    UserProfileDataViewModelFactory_MembersInjector.injectFavoriteRepository(instance, getFavoritesRepository());
    return instance;
  }

  /**
   * Context plus a profile repository that has preferences but no remote data source.
   */
  private ProfileViewModelFactory injectProfileViewModelFactory(ProfileViewModelFactory instance) {
    ProfileViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    ProfileViewModelFactory_MembersInjector.injectProfileRepository(instance, getProfileRepository());
    return instance;
  }

  /**
   * Context plus an all-teams repository.
   */
  private AllTeamsViewModelFactory injectAllTeamsViewModelFactory(
      AllTeamsViewModelFactory instance) {
    AllTeamsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    AllTeamsViewModelFactory_MembersInjector.injectAllTeamsRepository(instance, getAllTeamsRepository());
    return instance;
  }

  /**
   * Context plus a fresh favorites repository.
   */
  private FavoritesViewModelFactory injectFavoritesViewModelFactory(
      FavoritesViewModelFactory instance) {
    FavoritesViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    FavoritesViewModelFactory_MembersInjector.injectFavoritesRepository(instance, getFavoritesRepository());
    return instance;
  }

  /**
   * Context plus an all-competitions repository.
   */
  private AllCompetitionsViewModelFactory injectAllCompetitionsViewModelFactory(
      AllCompetitionsViewModelFactory instance) {
    AllCompetitionsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    AllCompetitionsViewModelFactory_MembersInjector.injectAllCompetitionsRepository(instance, getAllCompetitionsRepository());
    return instance;
  }

  /**
   * Context plus its own FavoritesRepository, separate from the one the favorites factory holds.
   */
  private FavoriteTeamsViewModelFactory injectFavoriteTeamsViewModelFactory(
      FavoriteTeamsViewModelFactory instance) {
    FavoriteTeamsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    FavoriteTeamsViewModelFactory_MembersInjector.injectFavoriteRepository(instance, getFavoritesRepository());
    return instance;
  }

  /**
   * Context plus yet another separate FavoritesRepository.
   */
  private FavoriteCompetitionsViewModelFactory injectFavoriteCompetitionsViewModelFactory(
      FavoriteCompetitionsViewModelFactory instance) {
    FavoriteCompetitionsViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    FavoriteCompetitionsViewModelFactory_MembersInjector.injectFavoriteRepository(instance, getFavoritesRepository());
    return instance;
  }

  /**
   * Edit-favorite repository plus Context.
   */
  private EditFavoriteTeamsViewModelFactory injectEditFavoriteTeamsViewModelFactory(
      EditFavoriteTeamsViewModelFactory instance) {
    EditFavoriteTeamsViewModelFactory_MembersInjector.injectEditFavoriteRepository(instance, getEditFavoriteRepository());
    EditFavoriteTeamsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Receives the same EditFavoriteRepository type as the teams edit helper, set through the setter
   * named injectEditFavoriteCompetitionsRepository.
   */
  private EditFavoriteCompetitionsViewModelFactory injectEditFavoriteCompetitionsViewModelFactory(
      EditFavoriteCompetitionsViewModelFactory instance) {
    EditFavoriteCompetitionsViewModelFactory_MembersInjector.injectEditFavoriteCompetitionsRepository(instance, getEditFavoriteRepository());
    EditFavoriteCompetitionsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context-only helper.
   */
  private RefreshViewModelFactory injectRefreshViewModelFactory(RefreshViewModelFactory instance) {
    RefreshViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a three-source augmented-reality repository.
   */
  private AugmentRealityViewModelFactory injectAugmentRealityViewModelFactory(
      AugmentRealityViewModelFactory instance) {
    AugmentRealityViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    AugmentRealityViewModelFactory_MembersInjector.injectAugmentRealityRepository(instance, getAugmentRealityRepository());
    return instance;
  }

  /**
   * Main round repository plus Context.
   */
  private MainRoundViewModelFactory injectMainRoundViewModelFactory(
      MainRoundViewModelFactory instance) {
    MainRoundViewModelFactory_MembersInjector.injectMainRoundRepository(instance, getMainRoundRepository());
    MainRoundViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * The singular tutorial factory gets Context only; the plural tutorials factory below also gets
   * a repository.
   */
  private TutorialViewModelFactory injectTutorialViewModelFactory(
      TutorialViewModelFactory instance) {
    TutorialViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a tutorials repository built from Context and preferences.
   */
  private TutorialsViewModelFactory injectTutorialsViewModelFactory(
      TutorialsViewModelFactory instance) {
    TutorialsViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    TutorialsViewModelFactory_MembersInjector.injectTutorialsRepository(instance, getTutorialsRepository());
    return instance;
  }

  /**
   * Context only; the CompetitionDetailsRepository built by provideCompetitionHomeRepository goes
   * to the competition details factory instead.
   */
  private CompetitionHomeViewModelFactory injectCompetitionHomeViewModelFactory(
      CompetitionHomeViewModelFactory instance) {
    CompetitionHomeViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Context plus a competition trophy repository from competitionsMainModule.
   */
  private CompetitionTrophyViewModelFactory injectCompetitionTrophyViewModelFactory(
      CompetitionTrophyViewModelFactory instance) {
    CompetitionTrophyViewModelFactory_MembersInjector.injectContext(instance, provideContextProvider.get());
    CompetitionTrophyViewModelFactory_MembersInjector.injectRepository(instance, getCompetitionTrophyRepository());
    return instance;
  }

  /**
   * Matches filter repository plus Context.
   */
  private MatchesFilterViewModelFactory injectMatchesFilterViewModelFactory(
      MatchesFilterViewModelFactory instance) {
    MatchesFilterViewModelFactory_MembersInjector.injectRepository(instance, getMatchesFilterRepository());
    MatchesFilterViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Trophy home repository plus Context.
   */
  private TrophyHomeViewModelFactory injectTrophyHomeViewModelFactory(
      TrophyHomeViewModelFactory instance) {
    TrophyHomeViewModelFactory_MembersInjector.injectTrophyHomeRepository(instance, getTrophyHomeRepository());
    TrophyHomeViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Calls the module's provide method with only the module, so this repository gets neither
   * Context nor any data source from the component, and the factory gets no Context either. It is
   * also the only repository not obtained through a private getter.
   */
  private TrophyMapViewModelFactory injectTrophyMapViewModelFactory(
      TrophyMapViewModelFactory instance) {
    TrophyMapViewModelFactory_MembersInjector.injectRepository(instance, TrophyMapModule_ProvideTrophyHomeRepositoryFactory.provideTrophyHomeRepository(trophyMapModule));
    return instance;
  }

  /**
   * President cup repository plus Context.
   */
  private PresidentCupViewModelFactory injectPresidentCupViewModelFactory(
      PresidentCupViewModelFactory instance) {
    PresidentCupViewModelFactory_MembersInjector.injectPresidentCupRepository(instance, getPresidentCupRepository());
    PresidentCupViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Consolation round repository plus Context.
   */
  private ConsolationRoundViewModelFactory injectConsolationRoundViewModelFactory(
      ConsolationRoundViewModelFactory instance) {
    ConsolationRoundViewModelFactory_MembersInjector.injectConsolationRoundRepository(instance, getConsolationRoundRepository());
    ConsolationRoundViewModelFactory_MembersInjector.injectMContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Collects module objects before the component exists. Each setter overwrites any earlier value
   * and returns this for chaining. build() may run more than once: later builds reuse the module
   * objects stored by earlier ones, but each build creates a new component with its own provider
   * caches.
   */
  public static final class Builder {
    /**
     * The only module without a default; build() fails if it is still null.
     */
    private AppModule appModule;

    /**
     * Optional; build() fills it with a new RetrofitModule when unset. The same rule applies to
     * every field below.
     */
    private RetrofitModule retrofitModule;

    private NewsModule newsModule;

    private GroupsModule groupsModule;

    private TeamsModule teamsModule;

    private NewsDetailsModule newsDetailsModule;

    private MatchCenterModule matchCenterModule;

    private TeamDetailsModule teamDetailsModule;

    private PlayerModule playerModule;

    private LoginModule loginModule;

    private SplashModule splashModule;

    private StatisticsModule statisticsModule;

    private MediaCenterModule mediaCenterModule;

    private MatchesModule matchesModule;

    private TeamStatisticsModule teamStatisticsModule;

    private NominationsModule nominationsModule;

    private AllTeamsModule allTeamsModule;

    private AllCompetitionsModule allCompetitionsModule;

    private FavoritesModule favoritesModule;

    private FanPhotosModule fanPhotosModule;

    private MediaDetailsModule mediaDetailsModule;

    private AllStatisticsModule allStatisticsModule;

    private VotingModule votingModule;

    private AlertsModule alertsModule;

    private ChangePasswordModule changePasswordModule;

    private UserProfileDataModule userProfileDataModule;

    private ForgetPasswordModule forgetPasswordModule;

    private CompetitionsMainModule competitionsMainModule;

    private RegistrationModule registrationModule;

    private CountriesModule countriesModule;

    private RegisterDeviceTokenModule registerDeviceTokenModule;

    private UpdateProfileModule updateProfileModule;

    private ProfileModule profileModule;

    private PushNotificationModule pushNotificationModule;

    private EditFavoriteModule editFavoriteModule;

    private AugmentRealityModule augmentRealityModule;

    private MainRoundModule mainRoundModule;

    private TutorialsModule tutorialsModule;

    private TrophyHomeModule trophyHomeModule;

    private TrophyMapModule trophyMapModule;

    private CompetitionDetailsModule competitionDetailsModule;

    private PresidentCupModule presidentCupModule;

    private ConsolationRoundModule consolationRoundModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so null can never stand for
     * "use the default"; to get a default module, simply don't call the setter. Every setter below
     * behaves the same way.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Supplying one replaces the default that build() would create, and with it how the
     * interceptors, client, Retrofit and API interface are produced.
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder newsModule(NewsModule newsModule) {
      this.newsModule = Preconditions.checkNotNull(newsModule);
      return this;
    }

    public Builder groupsModule(GroupsModule groupsModule) {
      this.groupsModule = Preconditions.checkNotNull(groupsModule);
      return this;
    }

    public Builder teamsModule(TeamsModule teamsModule) {
      this.teamsModule = Preconditions.checkNotNull(teamsModule);
      return this;
    }

    public Builder newsDetailsModule(NewsDetailsModule newsDetailsModule) {
      this.newsDetailsModule = Preconditions.checkNotNull(newsDetailsModule);
      return this;
    }

    public Builder matchCenterModule(MatchCenterModule matchCenterModule) {
      this.matchCenterModule = Preconditions.checkNotNull(matchCenterModule);
      return this;
    }

    public Builder teamDetailsModule(TeamDetailsModule teamDetailsModule) {
      this.teamDetailsModule = Preconditions.checkNotNull(teamDetailsModule);
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    public Builder loginModule(LoginModule loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder splashModule(SplashModule splashModule) {
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public Builder statisticsModule(StatisticsModule statisticsModule) {
      this.statisticsModule = Preconditions.checkNotNull(statisticsModule);
      return this;
    }

    public Builder mediaCenterModule(MediaCenterModule mediaCenterModule) {
      this.mediaCenterModule = Preconditions.checkNotNull(mediaCenterModule);
      return this;
    }

    /**
     * The module given here backs both the matches and the matches filter repositories.
     */
    public Builder matchesModule(MatchesModule matchesModule) {
      this.matchesModule = Preconditions.checkNotNull(matchesModule);
      return this;
    }

    public Builder teamStatisticsModule(TeamStatisticsModule teamStatisticsModule) {
      this.teamStatisticsModule = Preconditions.checkNotNull(teamStatisticsModule);
      return this;
    }

    public Builder nominationsModule(NominationsModule nominationsModule) {
      this.nominationsModule = Preconditions.checkNotNull(nominationsModule);
      return this;
    }

    public Builder allTeamsModule(AllTeamsModule allTeamsModule) {
      this.allTeamsModule = Preconditions.checkNotNull(allTeamsModule);
      return this;
    }

    public Builder allCompetitionsModule(AllCompetitionsModule allCompetitionsModule) {
      this.allCompetitionsModule = Preconditions.checkNotNull(allCompetitionsModule);
      return this;
    }

    /**
     * The module given here reaches four inject helpers through getFavoritesRepository.
     */
    public Builder favoritesModule(FavoritesModule favoritesModule) {
      this.favoritesModule = Preconditions.checkNotNull(favoritesModule);
      return this;
    }

    public Builder fanPhotosModule(FanPhotosModule fanPhotosModule) {
      this.fanPhotosModule = Preconditions.checkNotNull(fanPhotosModule);
      return this;
    }

    public Builder mediaDetailsModule(MediaDetailsModule mediaDetailsModule) {
      this.mediaDetailsModule = Preconditions.checkNotNull(mediaDetailsModule);
      return this;
    }

    public Builder allStatisticsModule(AllStatisticsModule allStatisticsModule) {
      this.allStatisticsModule = Preconditions.checkNotNull(allStatisticsModule);
      return this;
    }

    public Builder votingModule(VotingModule votingModule) {
      this.votingModule = Preconditions.checkNotNull(votingModule);
      return this;
    }

    public Builder alertsModule(AlertsModule alertsModule) {
      this.alertsModule = Preconditions.checkNotNull(alertsModule);
      return this;
    }

    public Builder changePasswordModule(ChangePasswordModule changePasswordModule) {
      this.changePasswordModule = Preconditions.checkNotNull(changePasswordModule);
      return this;
    }

    public Builder userProfileDataModule(UserProfileDataModule userProfileDataModule) {
      this.userProfileDataModule = Preconditions.checkNotNull(userProfileDataModule);
      return this;
    }

    public Builder forgetPasswordModule(ForgetPasswordModule forgetPasswordModule) {
      this.forgetPasswordModule = Preconditions.checkNotNull(forgetPasswordModule);
      return this;
    }

    /**
     * The module given here backs the competitions main, home and competition trophy paths.
     */
    public Builder competitionsMainModule(CompetitionsMainModule competitionsMainModule) {
      this.competitionsMainModule = Preconditions.checkNotNull(competitionsMainModule);
      return this;
    }

    public Builder registrationModule(RegistrationModule registrationModule) {
      this.registrationModule = Preconditions.checkNotNull(registrationModule);
      return this;
    }

    public Builder countriesModule(CountriesModule countriesModule) {
      this.countriesModule = Preconditions.checkNotNull(countriesModule);
      return this;
    }

    public Builder registerDeviceTokenModule(RegisterDeviceTokenModule registerDeviceTokenModule) {
      this.registerDeviceTokenModule = Preconditions.checkNotNull(registerDeviceTokenModule);
      return this;
    }

    public Builder updateProfileModule(UpdateProfileModule updateProfileModule) {
      this.updateProfileModule = Preconditions.checkNotNull(updateProfileModule);
      return this;
    }

    public Builder profileModule(ProfileModule profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
      return this;
    }

    public Builder pushNotificationModule(PushNotificationModule pushNotificationModule) {
      this.pushNotificationModule = Preconditions.checkNotNull(pushNotificationModule);
      return this;
    }

    /**
     * The module given here feeds both edit-favorite factories.
     */
    public Builder editFavoriteModule(EditFavoriteModule editFavoriteModule) {
      this.editFavoriteModule = Preconditions.checkNotNull(editFavoriteModule);
      return this;
    }

    public Builder augmentRealityModule(AugmentRealityModule augmentRealityModule) {
      this.augmentRealityModule = Preconditions.checkNotNull(augmentRealityModule);
      return this;
    }

    public Builder mainRoundModule(MainRoundModule mainRoundModule) {
      this.mainRoundModule = Preconditions.checkNotNull(mainRoundModule);
      return this;
    }

    public Builder tutorialsModule(TutorialsModule tutorialsModule) {
      this.tutorialsModule = Preconditions.checkNotNull(tutorialsModule);
      return this;
    }

    public Builder trophyHomeModule(TrophyHomeModule trophyHomeModule) {
      this.trophyHomeModule = Preconditions.checkNotNull(trophyHomeModule);
      return this;
    }

    /**
     * The module given here is the sole input to the trophy map repository, since that provide
     * call takes nothing else.
     */
    public Builder trophyMapModule(TrophyMapModule trophyMapModule) {
      this.trophyMapModule = Preconditions.checkNotNull(trophyMapModule);
      return this;
    }

    public Builder competitionDetailsModule(CompetitionDetailsModule competitionDetailsModule) {
      this.competitionDetailsModule = Preconditions.checkNotNull(competitionDetailsModule);
      return this;
    }

    public Builder presidentCupModule(PresidentCupModule presidentCupModule) {
      this.presidentCupModule = Preconditions.checkNotNull(presidentCupModule);
      return this;
    }

    public Builder consolationRoundModule(ConsolationRoundModule consolationRoundModule) {
      this.consolationRoundModule = Preconditions.checkNotNull(consolationRoundModule);
      return this;
    }

    /**
     * Checks AppModule before anything else, so a missing one fails with Dagger's
     * builder-requirement error before any default module is created. Each of the other 42 modules
     * falls back to a new instance from its no-argument constructor. For example,
     * builder().appModule(m).build() yields a component holding m plus 42 default modules.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Each default is written back into the builder field, so a second build() on this builder
      // reuses these same module objects instead of making new ones.
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (newsModule == null) {
        this.newsModule = new NewsModule();
      }
      if (groupsModule == null) {
        this.groupsModule = new GroupsModule();
      }
      if (teamsModule == null) {
        this.teamsModule = new TeamsModule();
      }
      if (newsDetailsModule == null) {
        this.newsDetailsModule = new NewsDetailsModule();
      }
      if (matchCenterModule == null) {
        this.matchCenterModule = new MatchCenterModule();
      }
      if (teamDetailsModule == null) {
        this.teamDetailsModule = new TeamDetailsModule();
      }
      if (playerModule == null) {
        this.playerModule = new PlayerModule();
      }
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (splashModule == null) {
        this.splashModule = new SplashModule();
      }
      if (statisticsModule == null) {
        this.statisticsModule = new StatisticsModule();
      }
      if (mediaCenterModule == null) {
        this.mediaCenterModule = new MediaCenterModule();
      }
      if (matchesModule == null) {
        this.matchesModule = new MatchesModule();
      }
      if (teamStatisticsModule == null) {
        this.teamStatisticsModule = new TeamStatisticsModule();
      }
      if (nominationsModule == null) {
        this.nominationsModule = new NominationsModule();
      }
      if (allTeamsModule == null) {
        this.allTeamsModule = new AllTeamsModule();
      }
      if (allCompetitionsModule == null) {
        this.allCompetitionsModule = new AllCompetitionsModule();
      }
      if (favoritesModule == null) {
        this.favoritesModule = new FavoritesModule();
      }
      if (fanPhotosModule == null) {
        this.fanPhotosModule = new FanPhotosModule();
      }
      if (mediaDetailsModule == null) {
        this.mediaDetailsModule = new MediaDetailsModule();
      }
      if (allStatisticsModule == null) {
        this.allStatisticsModule = new AllStatisticsModule();
      }
      if (votingModule == null) {
        this.votingModule = new VotingModule();
      }
      if (alertsModule == null) {
        this.alertsModule = new AlertsModule();
      }
      if (changePasswordModule == null) {
        this.changePasswordModule = new ChangePasswordModule();
      }
      if (userProfileDataModule == null) {
        this.userProfileDataModule = new UserProfileDataModule();
      }
      if (forgetPasswordModule == null) {
        this.forgetPasswordModule = new ForgetPasswordModule();
      }
      if (competitionsMainModule == null) {
        this.competitionsMainModule = new CompetitionsMainModule();
      }
      if (registrationModule == null) {
        this.registrationModule = new RegistrationModule();
      }
      if (countriesModule == null) {
        this.countriesModule = new CountriesModule();
      }
      if (registerDeviceTokenModule == null) {
        this.registerDeviceTokenModule = new RegisterDeviceTokenModule();
      }
      if (updateProfileModule == null) {
        this.updateProfileModule = new UpdateProfileModule();
      }
      if (profileModule == null) {
        this.profileModule = new ProfileModule();
      }
      if (pushNotificationModule == null) {
        this.pushNotificationModule = new PushNotificationModule();
      }
      if (editFavoriteModule == null) {
        this.editFavoriteModule = new EditFavoriteModule();
      }
      if (augmentRealityModule == null) {
        this.augmentRealityModule = new AugmentRealityModule();
      }
      if (mainRoundModule == null) {
        this.mainRoundModule = new MainRoundModule();
      }
      if (tutorialsModule == null) {
        this.tutorialsModule = new TutorialsModule();
      }
      if (trophyHomeModule == null) {
        this.trophyHomeModule = new TrophyHomeModule();
      }
      if (trophyMapModule == null) {
        this.trophyMapModule = new TrophyMapModule();
      }
      if (competitionDetailsModule == null) {
        this.competitionDetailsModule = new CompetitionDetailsModule();
      }
      if (presidentCupModule == null) {
        this.presidentCupModule = new PresidentCupModule();
      }
      if (consolationRoundModule == null) {
        this.consolationRoundModule = new ConsolationRoundModule();
      }
      // The argument order follows the constructor's parameter list, not the field order above it.
      return new DaggerAppComponent(
          appModule,
          retrofitModule,
          newsModule,
          groupsModule,
          teamsModule,
          newsDetailsModule,
          matchCenterModule,
          teamDetailsModule,
          playerModule,
          loginModule,
          splashModule,
          statisticsModule,
          mediaCenterModule,
          matchesModule,
          teamStatisticsModule,
          nominationsModule,
          allTeamsModule,
          allCompetitionsModule,
          favoritesModule,
          fanPhotosModule,
          mediaDetailsModule,
          allStatisticsModule,
          votingModule,
          alertsModule,
          changePasswordModule,
          userProfileDataModule,
          forgetPasswordModule,
          competitionsMainModule,
          registrationModule,
          countriesModule,
          registerDeviceTokenModule,
          updateProfileModule,
          profileModule,
          pushNotificationModule,
          editFavoriteModule,
          augmentRealityModule,
          mainRoundModule,
          tutorialsModule,
          trophyHomeModule,
          trophyMapModule,
          competitionDetailsModule,
          presidentCupModule,
          consolationRoundModule);
    }
  }
}
