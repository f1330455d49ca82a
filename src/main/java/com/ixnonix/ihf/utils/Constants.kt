/*
 * Groups the app's fixed values into nested singleton objects by concern: network settings,
 * endpoint paths, request parameter names, screen extra keys, status codes, and assorted file,
 * store and UI values. Almost every member is a const val. The only exceptions are
 * Network.CURRENT_COMPETITION, a mutable var shared through the singleton, and
 * FacebookKeys.FIELDS_VALUES, a plain val built from two sibling constants. Endpoint paths in Apis
 * are relative and contain braced placeholders whose names match entries in Apis.ApisParams.
 */
package com.ixnonix.ihf.utils

object Constants {
    object Network {
        const val FIRST_INDEX = 0

        /**
         * A header name and value pair; together they mark a body as JSON under the standard HTTP
         * Content-Type header.
         */
        const val CONTENT_TYPE = "Content-Type"
        const val APPLICATION_JSON = "application/json"

        /**
         * Plain Int status codes with the distinct values 3 and 1; they are not an enum, so
         * nothing stops another Int from being passed where one is expected.
         */
        const val STATUS_COMPLETE_VOTE = 3
        const val STATUS_SUCCESS = 1
        /**
         * Each list has its own page size, so changing one leaves the others alone. If an offset
         * is computed as index times size, index 2 with PAGE_SIZE 10 starts at item 20.
         */
        const val PAGE_SIZE = 10
        const val PAGE_SIZE_12 = 12
        const val HOME_PAGE_SIZE = 3

        /**
         * These are Long amounts with no unit attached here; the unit comes from whatever receives
         * them. Connect is set shorter than read and write.
         */
        const val CONNECT_TIMEOUT = 2L
        const val READ_TIMEOUT = 5L
        const val WRITE_TIMEOUT = 5L

        /**
         * Unlike the rest of Network, this is a var held in a singleton. Every assignment replaces
         * the value for every reader in the process.
         */
        var CURRENT_COMPETITION: String = ""

        /**
         * Ends with a slash, so a relative path with no leading slash resolves beneath it. Joined
         * with Apis.LOGIN it gives api/v1/user/login; a leading slash would resolve from the host
         * root and drop api/v1.
         */
        const val BASE_URL = "https://www.sports-portal.example/api/v1/"
    }


    /**
     * Each key string equals its constant's name, so keys stay unique as long as the names do.
     */
    object Extras {
        const val LANDING_KEY = "LANDING_KEY"
        const val TROPHY_MAP = "TROPHY_MAP"
        const val COUNTRY = "COUNTRY"
        const val TEAM_ID = "TEAM_ID"
        const val TEAM_NAME = "TEAM_NAME"
        const val GROUP_ID = "GROUP_ID"
        const val GROUP_NAME = "GROUP_NAME"
        const val MEDIA_ID = "MEDIA_ID"
        const val PLAYER_ID = "PLAYER_ID"
        const val MATCHES_LIST = "MATCHES_LIST"
        const val NEW_ID = "NEW_ID"
        const val COMPETITION_LOGO_URL = "COMPETITION_LOGO_URL"
        const val COMPETITION_LIST = "COMPETITION_LIST"
        const val SELECTED_LIST = "SELECTED_LIST"
        const val STATISTICS_LIST = "STATISTICS_LIST"
        const val PHOTO_INDEX = "PHOTO_INDEX"
        const val PHOTOS = "PHOTOS"
        const val LOGIN_FROM = "LOGIN_FROM"
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val EXTRA_SCREEN_NAME = "EXTRA_SCREEN_NAME"
        const val IS_NAVIGATED_FROM_MATCH = "IS_NAVIGATED_FROM_MATCH"
        const val SHOW_MENU = "SHOW_MENU"
        const val USER_PROFILE_OBJECT = "USER_PROFILE_OBJECT"
        const val CURRENT_SELECTED_COUNTRY_ID = "CURRENT_SELECTED_COUNTRY_ID"
        const val PHOTO_TYPE = "PHOTO_TYPE"
        const val COMPETITION_NAME = "COMPETITION_NAME"
        const val HIDE_SKIP_BTN = "HIDE_SKIP_BTN"
        const val MATCH_ID = "MATCH_ID"
        const val COMPETITION_ID = "COMPETITION_ID"
        const val COMPETITION_INDEX = "COMPETITION_INDEX"
        const val DESTINATION_AFTER_HELP = "DESTINATION_AFTER_HELP"
        /**
         * An Int value, not a key name like its neighbours.
         */
        const val NO_ID = -1
        const val IS_TROPHY_COMPETITION = "IS_TROPHY_COMPETITION"
        const val TUTORIAL = "TUTORIAL"
        const val REFRESHABLE = "REFRESHABLE"
        const val SOCIAL_ID = "SOCIAL_ID"
        const val SOCIAL_EMAIL = "SOCIAL_EMAIL"
        const val USERNAME_EMAIL = "USERNAME_EMAIL"
        const val STATISTICS_TITLE = "STATISTICS_TITLE"
        const val SHOW_TOOL_BAR = "SHOW_TOOL_BAR"
        const val NOTIFICATION_NAVIGATION = "NOTIFICATION_NAVIGATION"
        const val NOTIFICATION_TYPE = "NOTIFICATION_TYPE"
        const val MATCH_NOT_STARTED = "MATCH_NOT_STARTED"

        const val STATISTICS_TYPE = "STATISTICS_TYPE"
        const val SHOW_FAN_PHOTOS = "SHOW_FAN_PHOTOS"
        const val PHOTO = "PHOTO"
        const val PHOTO_PATH = "PHOTO_PATH"
        const val SCREEN_NAME = "SCREEN_NAME"
        const val RETURN_INTENT = "RETURN_INTENT"


        /**
         * Uses a separate camel-case scheme from the outer keys, so Unity.COMPETITION_ID (CompId)
         * and Extras.COMPETITION_ID are different strings and cannot be swapped.
         * COMPETITIONS_TO_BASE_URL is a path fragment rather than a key.
         */
        object Unity {
            const val SCENE_NAME = "SceneName"
            const val COMPETITION_ID = "CompId"
            const val BASE_URL = "BaseUrl"
            const val COMPETITIONS_TO_BASE_URL = "competitions/"
            const val MATCH_ID = "MatchId"
            const val AR_OPENED = "Ar_Opened"
            const val CAMERA_FILTERS = "CameraFilters"
            const val CAMERA_FILTER_OPENED = "Camera_filter_Opened"
            const val MATCH_STATS = "MatchStats"
        }
    }

    /**
     * One-letter codes that must match exactly, including case. B also appears as TeamType.TEAM_B,
     * so the letter's meaning depends on which object it is read from.
     */
    object MatchStatus {
        const val COMING_UP = "B"
        const val NOT_STARTED = "N"
        const val RUNNING = "S"
        const val FINISHED = "E"
        const val FULL_TIME = "F"
    }

    object MatchResult{
        /**
         * String.format fills the two %s slots in order; format(RESULT_FORMAT, 3, 2) gives 3 : 2,
         * with a space on each side of the colon.
         */
        const val RESULT_FORMAT = "%s : %s"
    }

    /**
     * Values are display-style text with spaces, mixed case and an apostrophe, so anything matched
     * against them must use the exact text, such as Media center with a lowercase c.
     */
    object SectionsKeys {
        const val home_key = "Home"
        const val news_key = "News"
        const val mediaCenter_key = "Media center"
        const val matches_key = "Matches"
        const val fanPhotos_key = "Fan Photos"
        const val groups_key = "Groups"
        const val nominations_key = "Nominations"
        const val teams_key = "Teams"
        const val statistics_key = "Statistics"
        const val consolation_round_key = "Consolation Round"
        const val president_cup_key = "President's Cup"
        const val main_rounded_groups_key = "Main round"
        const val history_key = "History"
    }

    /**
     * Most values equal their constant's name. COMPETITION_ROUNDS and REGISTER_DEVICE_TOKEN_TAG do
     * not, so search by value rather than by name when tracing one of these.
     */
    object ApisTags {

        /**
         * Nested one level deeper, so these are referenced as ApisTags.ApisErrorTags.NO_MATCHES
         * and stay apart from the request tags.
         */
        object ApisErrorTags {
            const val NO_MATCHES = "NO_MATCHES"
            const val NO_MATCHES_TODAY = "NO_MATCHES_TODAY"
        }

        const val COMPETITION_LIST_TAG = "COMPETITION_LIST_TAG"
        const val MATCHES_LIST_TAG = "MATCHES_LIST_TAG"
        const val GROUPS_LIST_TAG = "GROUPS_LIST_TAG"
        const val COUNTRIES_LIST_TAG = "COUNTRIES_LIST_TAG"
        const val VOTING_RESULT_TAG = "VOTING_RESULT_TAG"
        const val NOMINATIONS_LIST_TAG = "NOMINATIONS_LIST_TAG"
        const val MEDIA_lIST_TAG = "MEDIA_lIST_TAG "
        const val VOTING_TAG = "VOTING_TAG "
        const val ALL_MEDIA_lIST_TAG = "ALL_MEDIA_lIST_TAG "
        const val COMPETITION_MEDIA_lIST_TAG = "COMPETITION_MEDIA_lIST_TAG "
        const val MEDIA_DETAILS_TAG = "MEDIA_DETAILS_TAG"
        const val NEWS_LIST_TAG = "NEWS_LIST_TAG"
        const val TROPHY_LIST_TAG = "TROPHY_LIST_TAG"
        const val COMPETITION_TROPHY_MAP_TAG = "COMPETITION_TROPHY_MAP_TAG"
        const val TEAMS_LIST_TAG = "TEAMS_LIST_TAG"
        const val PRESIDENT_CUP_TAG = "PRESIDENT_CUP_TAG"
        const val TEAM_DETAILS_TAG = "TEAM_DETAILS_TAG"
        const val TEAM_STATISTICS_TAG = "TEAM_STATISTICS_TAG"
        const val TEAM_MATCHES_TAG = "TEAM_MATCHES_TAG"
        const val PLAYER_DETAILS_TAG = "PLAYER_DETAILS_TAG"
        const val LOGIN_TAG = "LOGIN_TAG"

        const val COMPETITION_ROUNDS = "COMPETITION_ROUNDS_TAG"
        const val CONSOLATION_ROUND_TAG = "CONSOLATION_ROUND_TAG"


        const val SOCIAL_LOGIN_TAG = "SOCIAL_LOGIN_TAG"
        const val SOCIAL_REGISTER_TAG = "SOCIAL_REGISTER_TAG"
        const val LOGOUT_TAG = "LOGOUT_TAG"
        const val REGISTRATION_TAG = "REGISTRATION_TAG"
        const val COMPETITION_BANNER_TAG = "COMPETITION_BANNER_TAG"
        const val NEWS_DETAILS_TAG = "NEWS_DETAILS_TAG"
        const val MATCHES_DETAILS_TAG = "MATCHES_DETAILS_TAG"
        const val HOME_BANNER_IMAGE_TAG = "HOME_BANNER_IMAGE_TAG"
        const val FORCE_UPDATE_TAG = "FORCE_UPDATE_TAG"
        const val RESEND_ACTIVATION_TAG = "RESEND_ACTIVATION_TAG"
        const val FORGET_PASSWORD_TAG = "FORGET_PASSWORD_TAG"
        const val TERMS_COUNDITIONS_TAG = "TERMS_COUNDITIONS_TAG"
        const val UPLOAD_PHOTOS_TAG = "UPLOAD_PHOTOS_TAG"
        const val DELETE_PHOTO_TAG = "DELETE_PHOTO_TAG"
        const val FANS_PHOTOS_TAG = "FANS_PHOTOS_TAG"
        const val MY_PHOTOS_TAG = "MY_PHOTOS_TAG"
        const val PROFILE_TAG = "PROFILE_TAG"
        const val UPDATE_PROFILE_TAG = "UPDATE_PROFILE_TAG"
        const val STATISTICS_TAG = "STATISTICS_TAG"
        const val ALL_STATISTICS_TAG = "ALL_STATISTICS_TAG"
        const val CHANGE_PASSWORD_TAG = "CHANGE_PASSWORD_TAG"
        const val REGISTER_DEVICE_TOKEN_TAG = "REGISTER_DEVICE_TOKEN"
        const val NOTIFICATIONS_TAG = "NOTIFICATIONS_TAG"
        const val ADD_FAVORITE_TAG = "ADD_FAVORITE_TAG"
        const val EDIT_FAVORITE_TAG = "EDIT_FAVORITE_TAG"
        const val DELETE_FAVORITE_TAG = "DELETE_FAVORITE_TAG"
        const val GET_FAVORITE_TAG = "GET_FAVORITE_TAG"
        const val AR_SUPPORT_TAG = "AR_SUPPORT_TAG"
        const val COMPETITION_BY_TYPE_TAG = "COMPETITION_BY_TYPE_TAG"
        const val COMPETITION_GROUPED_TAG = "COMPETITION_GROUPED_TAG"

    }

    /**
     * Each value equals its name. G is a prefix of GKS, so telling codes apart needs whole-string
     * comparison, not a prefix test.
     */
    object PlayToPlayStatus {
        const val RFP = "RFP"
        const val EX = "EX"
        const val ST = "ST"
        const val SHOT = "SHOT"
        const val GKS = "GKS"
        const val G = "G"
        const val TOUT = "TOUT"
        const val YC = "YC"
        const val EXC = "EXC"
        const val TMS = "TMS"
        const val RC = "RC"
        const val FRP = "FRP"
        const val PFP = "PFP"
        const val BLC = "BLC"
        const val ENDP = "ENDP"
        const val SRT_GK = "SRT_GK"
        const val STARTP = "STARTP"
    }

    /**
     * None of these paths starts with a slash, which keeps them under Network.BASE_URL's api/v1
     * path.
     */
    object Apis {
        //defaultImages/Banner
        const val BANNER_IMAGE = "default_image/banner_image"
        const val COMPETITION_BY_TYPE = "competitions"

        //User
        const val LOGIN = "user/login"
        const val SOCIAL_LOGIN = "user/check"
        const val SOCIAL_REGISTER = "user/social/register"
        const val USER_REGISTER = "user/register"
        const val RESEND_ACTIVATION = "user/reactive"
        const val FORGET_PASSWORD = "user/password/reset"

        //Profile
        const val PROFILE = "user/profile"
        const val UPDATE_PROFILE = "user/edit"

        //Competition
        const val COMPETITIONS = "competitions/{competitionId}/"
        const val COMPETITION_BANNER = "banner"
        const val COMPETITION_HAS_AR = "competition_has_ar"


        //Matches
        const val MATCHES_DETAILS = "matches/{matchId}"
        const val MATCH_ROUNDS = "rounds"
        const val MATCH_VOTE = "match_vote"

        //Countries
        const val COUNTRIES = "lookup/countries"

        //Groups
        const val GROUPS_RANKINGS = "groups_rankings"
        /**
         * Unlike GROUPS_RANKINGS, these two carry the full competitions/{competitionId}/ prefix
         * themselves, so also prepending COMPETITIONS would repeat it.
         */
        const val PRESIDENT_CUP = "competitions/{competitionId}/presidents_cup_groups_rankings"
        const val CONSOLATION_ROUND =
            "competitions/{competitionId}/consolation_round_groups_rankings"

        const val MAIN_ROUNDED_GROUPS_RANKINGS = "main_round_groups_rankings"

        /**
         * The whole path is one placeholder, named like ApisParams.STATISTICS_TYPE. The snake_case
         * names from TOP_KEEPER_FIELD through TWO_MINUTES_PENALTY each have the form of a single
         * segment.
         */
        const val STATISTICS_TYPE_PATH = "{statisticsType}"
        const val TERMS_CONDITION = "terms_conditions"
        const val NOMINATIONS = "nominations"
        const val MATCH_VOTING = "matches/{matchId}/"
        const val TEAMS = "teams"
        /**
         * Three team paths use the {teamId} placeholder, matching ApisParams.TEAM_ID. Here it
         * follows a stats segment, while TEAM_MATCHES and TEAMS_DETAILS place it after teams/.
         */
        const val TEAM_STATISTICS = "team_all_players_stats/{teamId}"
        const val TEAM_MATCHES = "teams/{teamId}/matches"
        const val NEWS_LIST = "news"
        const val FAVORITE_ADD = "favourite/add"
        const val FAVORITE_EDIT = "favourite/edit"
        const val FAVORITE_GET = "favourite/get"
        const val FAVORITE_DELETE = "favourite/delete"
        const val NEWS_DETAILS = "news/{newsId}"
        const val TEAMS_DETAILS = "teams/{teamId}"
        const val PLAYERS_DETAILS = "players/{playerId}"
        const val NOTIFICATION_LIST = "get/notifications"
        const val REGISTER_DEVICE_TOKEN = "add/device"
        const val TOP_KEEPER_FIELD = "top_keeper_field"
        const val TOP_SCORERS_STATS = "top_scorers_stats"
        const val TOP_BLOCKS_STATS = "top_blocks_stats"
        const val TOP_DEFENDER = "top_defender"
        const val FIELD_SCORERS_STATS = "field_scorers_stats"
        const val TOP_STEALS_STATS = "top_steals_stats"
        const val TOP_ASSISTS_STATS = "top_assists_stats"
        const val TOP_TURN_OVER = "top_turnovers"
        const val SEVEN_M_SCORERS_STATS = "7m_scorers_stats"
        const val SEVEN_M_TOP_KEEPER = "7m_top_keeper"
        const val TWO_MINUTES_PENALTY = "two_mins_penalty"
        const val VOTING_RESULT = "voting_results"
        const val FORCE_UPDATE = "forceUpdate"
        const val COMPETITION_GROUPED = "competitions_grouped"
        const val COMPETITION_FIXTURES_GROUPED =  "competition_fixtures_grouped"



        /**
         * These share text with COMPETITION_BY_TYPE and TEAMS; FLAG_EDIT_TEAMS == TEAMS is true,
         * and only the names keep the roles apart.
         */
        const val FLAG_EDIT_COMPETITIONS = "competitions"
        const val FLAG_EDIT_TEAMS = "teams"

        //Log out
        const val LOGOUT = "user/logout"

        //ALbum
        const val ALBUMS = "albums"
        const val ALBUMS_DETAILS = "albums/{albumId}"
        const val TROPHY = "trophy_competitions"
        /**
         * Ends with a slash like COMPETITIONS, so appending TROPHY_MAP gives
         * trophy_competitions/{competitionId}/map.
         */
        const val TROPHY_COMPETITIONS_WITH_ID_PATH = "trophy_competitions/{competitionId}/"
        const val TROPHY_MAP = "map"
        const val COMP_ALL_PLAYERS_STATS = "comp_all_players_stats"
        /**
         * Same text as ApisParams.USER_TOKEN.
         */
        const val API_TOKEN = "tkn"

        //Fan Photos
        const val GET_ALL_FAN_PHOTOS = "fan_photos/all"
        const val GET_USER_FAN_PHOTOS = "fan_photos/user"
        const val DELETE_FAN_PHOTO = "fan_photos/user/delete"
        const val UPLOAD_FAN_PHOTO = "fan_photos/user/upload"

        const val CHANGE_PASSWORD = "user/password/change"


        /**
         * Parameter names, except EN and TYPE_HOME, which hold values (en, home) rather than
         * names.
         */
        object ApisParams {
            const val USER_TOKEN = "tkn"
            const val PAGE_SIZE = "pageSize"
            const val PAGE_INDEX = "pageIndex"
            const val PLAYER_ID = "playerId"
            const val MATCH_ID = "matchId"
            const val NEWS_ID = "newsId"
            const val TEAM_ID = "teamId"
            const val GROUP_ID = "groupId"
            const val TYPE = "type"
            const val LANG = "lan"
            const val EMAIL = "email"
            const val PASSWORD = "password"
            const val USER_NAME = "username"
            const val FIRST_NAME = "firstName"
            const val LAST_NAME = "lastName"
            const val ADDRESS = "address"
            const val MOBILE_NUM = "mobileNum"
            const val COUNTRY_ID = "countryID"
            const val SUBSCRIBE_TO_NEWS_LETTER = "subscribeToNewsLetter"
            const val FILE_IMAGE = "fileImage"
            const val PROFILE_PIC = "profilePic"
            const val T_SHIRT_SIZE = "tshirtSize"
            const val TYPE_HOME = "home"
            const val DEVICE_ID = "deviceID"
            const val SEARCH_QUERY = "searchQuery"
            /**
             * These two differ only in the case of the final letters, competitionId versus
             * competitionID, so they are not interchangeable wherever names are matched
             * case-sensitively.
             */
            const val COMPETITION_ID = "competitionId"
            const val COMPETITION_ID_BODY = "competitionID"
            const val ROUND_ID = "roundId"
            const val CURRENT_TIME = "currentTime"
            const val EN = "en"
            const val USER_ID = "userID"
            const val CAPTION = "caption"
            const val ALBUM_ID = "albumId"
            const val STATISTICS_TYPE = "statisticsType"
        }
    }

    object CompetitionsType {

        const val UPCOMING = "upcoming"
        const val PROMOTED = "promoted"

    }

    object Files {
        const val CAPTURED_IMAGE_EXTENTION = ".jpg"
        /**
         * A date-time pattern: yyyyMMdd_HHmmss yields 15 characters, made of 8 date digits, an
         * underscore and 6 time digits. Joined with FILE_PREFIX and CAPTURED_IMAGE_EXTENTION, that
         * makes a 23-character name.
         */
        const val CAPTURED_IMAGE_NAME = "yyyyMMdd_HHmmss"
        const val FOLDER_NAME = "IHF"
        const val FILE_PREFIX = "ihf_"

        /**
         * In megabytes, not bytes; with 1024-based units, 10 becomes 10 * 1024 * 1024 = 10,485,760
         * bytes.
         */
        const val MAX_FILE_SIZE_MB = 10
    }

    object TeamType {
        const val TEAM_A = "A"
        const val  TEAM_B = "B"
    }

    object MimeType {
        /**
         * The star is the MIME wildcard subtype, so this covers any image type rather than one
         * format.
         */
        const val MimeType_IMAGE = "image/*"
    }

    object MatchType {
        const val BEACH = "beach"
        const val OTHER = "other"
    }

    object StatisticsData {
        /**
         * A String, unlike the Int in Extras.NO_ID, so comparisons must be against text.
         */
        const val ROW_TO_HIDE = "-1"
    }

    object NewsScreens {
        const val HOME = "HOME"
        const val NEWS = "NEWS"
        const val MATCH_NEWS = "MATCH_NEWS"
        const val COMPETITION_HOME = "COMPETITION_HOME"
    }

    object RequestCodes {
        /**
         * Six distinct Int codes, 1 through 6; a new code must differ from all of them so
         * returning results can be told apart.
         */
        const val CAMERA_REQUEST_CODE = 2
        const val GALLERY_REQUEST_CODE = 3
        const val COUNTRT_SELECTED_CODE = 4
        const val LOGIN_REQUEST_CODE = 5
        const val REQUEST_APP_SETTINGS = 1
        const val USER_UPDATE_PROFILE_CODE = 6
    }

    object PermissionTags {
        const val CAMERA_FILTER_PERMISSIONS_TAG = "CAMERA_FILTER_PERMISSIONS_TAG"
        const val CAMERA_PERMISSIONS_TAG = "CAMERA_PERMISSIONS_TAG"
        const val NOTIFICATION_FILTER_PERMISSIONS_TAG = "NOTIFICATION_FILTER_PERMISSIONS_TAG"
        const val GALLERY_PERMISSIONS_TAG = "GALLERY_PERMISSIONS_TAG"
        /**
         * Unlike the other tags, this value is the platform's actual permission name, not a label.
         */
        const val WRITE_EXTERNAL_STORAGE_TAG = "android.permission.WRITE_EXTERNAL_STORAGE"

    }

    object Validation {
        const val PASSWORD_SIZE = 8

        object ValidationTags {
            const val INVALID_USERNAME_OR_EMAIL = "INVALID_USERNAME_OR_EMAIL"
            const val INVALID_PASSWORD = "INVALID_PASSWORD "

        }
    }

    object AppStore {

        /**
         * Both prefixes end in id=, so appending a package name such as IFH_EDUCATION_CENTER
         * completes the query. The first is a web address and the second uses the market scheme.
         */
        const val GOOGLE_PLAY_URI = "https://play.google.com/store/apps/details?id="
        const val MARKET_URI = "market://details?id="
        const val PRIVACY_POLICY = "https://www.sports-portal.example/privacy-statement"
        const val IFH_EDUCATION_CENTER = "com.ixnonix.ihfeducation"
        const val BEAT_THE_GOALIE = "com.ihf.beatthegoalie"
    }

    object LiveUpdates {

        /**
         * Both delays are 30 with no unit attached. SECONDS_IN_MINUTE converts counts; 90 / 60
         * gives 1 under Int division, dropping the remaining 30.
         */
        const val DELAY = 30L
        const val SECONDS_IN_MINUTE = 60
        const val INITIAL_DELAY = 30L


    }

    object LoginStatus {
        /**
         * Negative codes -1 and -2; SocialLoginServerErrorCode continues with -3, so all three
         * stay distinct.
         */
        const val NOT_ACTIVATED = -1
        const val WRONG_DATA = -2

    }

    object PdfFiles {
        const val ROSTER = "ROSTER"
        const val STATISTICS = "STATISTICS"
        const val PROVISIONAL = "PROVISIONAL"
    }

    object NotificationTypes {
        /**
         * Capitalised words that must match exactly, unlike the upper-case tags elsewhere.
         */
        const val COMPETITION = "Competition"
        const val MATCH = "Match"
    }

    object NavigationTags {
        const val TO_DO_NORMAL = "TO_DO_NORMAL"
        const val TO_DO_NOTIFICATION = "TO_DO_NOTIFICATION "
    }

    object SocialLoginServerErrorCode {
        const val ACCOUNT_NOT_FOUND = -3
    }

    object FacebookKeys {
        const val ID = "id"
        const val EMAIL = "email"
        const val FIELDS = "fields"
        /**
         * Built from ID and EMAIL with no space, giving id,email. As a plain val, it is evaluated
         * when FacebookKeys is first initialised and follows any change to ID or EMAIL.
         */
        val FIELDS_VALUES = "$ID,$EMAIL"
    }

}
