/*
 * Stand-in for the app's REST API server (the server behind networking/RetrofitApisInterface,
 * base path /api/v1/), for tests and manual runs on this machine. It is not part of the app.
 *
 * ApiServer answers every path, method, query and header of RetrofitApisInterface from an okhttp3
 * MockWebServer with its own Dispatcher. Content (competitions, groups, rounds, matches, teams,
 * players and their statistics, news, albums, nominations, countries, terms, trophy maps,
 * notifications, minimum app version) comes from the plain data file stubs/server/data.json, read
 * from the working directory. Accounts, tokens, favourites, fan photos, votes, devices and the
 * mails it "sends" are live state that the calls change and tests can read through plain members.
 *
 * Answers are the app's envelopes {status, message, result} (paged ones add totalcount), keyed by
 * the @SerializedName names of the app's models. Every app-level outcome, errors included, is
 * HTTP 200 with a status: 1 success, 0 error, 3 voting ended, -1 account not activated, -2 wrong
 * login data (result.wrongAttempt = attempts allowed), -3 social account not found.
 *
 * The app is pointed at it by the system property ihf.api.url (read in RetrofitModule).
 * Manual run: main() starts it and prints the base URL (optional argument: port).
 * Images (/img/...), documents (/files/...) and uploaded pictures (/uploads/...) are served too.
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ApiServer(dataFile: File = File("stubs/server/data.json")) {

    class Account(
        val id: String, var username: String, var email: String, var password: String,
        var activated: Boolean, var firstName: String?, var lastName: String?, var address: String?,
        var mobileNum: String?, var tshirtSize: String?, var countryID: String?,
        var subscribeToNewsLetter: Boolean,
        val social: MutableMap<String, String> = linkedMapOf(),
        val competitions: MutableSet<Int> = linkedSetOf(), val teams: MutableSet<Int> = linkedSetOf(),
        var profilePicURL: String? = null, var wrongAttempts: Int = 0, var tempPassword: String? = null,
        var activationCode: String = UUID.randomUUID().toString(), var deviceToken: String? = null
    )

    data class FanPhoto(val id: String, val userId: String, val competitionId: String, val caption: String, val imgURL: String)
    data class Vote(val competitionId: String, val matchId: String, val playerId: String, val device: String)
    data class Mail(val to: String, val subject: String, val body: String)
    class Upload(val fileName: String?, val contentType: String, val bytes: ByteArray)

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** The data file as loaded; read-only content. */
    val data: JsonObject = dataFile.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    /** Day that the relative days of the data file ("-3", "0", "+2") count from. */
    val today: LocalDate = LocalDate.now()

    // Live state, readable (and changeable) by tests
    val users = mutableListOf<Account>()
    val tokens = linkedMapOf<String, String>()          // issued tkn -> user id
    val votes = mutableListOf<Vote>()
    val fanPhotos = mutableListOf<FanPhoto>()
    val devices = linkedSetOf<String>()                 // registered push tokens
    val mails = mutableListOf<Mail>()                   // activation and password mails "sent"
    val uploads = linkedMapOf<String, Upload>()         // file name under /uploads/ -> content
    val minVersion = linkedMapOf<String, String>()      // platform -> lowest accepted version code
    val requests = mutableListOf<String>()              // "METHOD /path?query" of every call
    /** New accounts start activated when true; by default they wait for the mailed link. */
    var activateOnRegister = false
    private var nextId = 1000

    private val server = MockWebServer()
    var origin = ""
        private set
    val baseUrl: String get() = "$origin/api/v1/"

    init {
        for (u in data.arr("users").map { it.asJsonObject }) users += Account(
            u.str("id")!!, u.str("username")!!, u.str("email")!!, u.str("password")!!, u.bool("activated"),
            u.str("firstName"), u.str("lastName"), u.str("address"), u.str("mobileNum"), u.str("tshirtSize"),
            u.str("countryID"), u.bool("subscribeToNewsLetter"),
            u.sub("social")?.entrySet()?.associateTo(linkedMapOf()) { it.key to it.value.asString } ?: linkedMapOf(),
            u.arr("competitions").mapTo(linkedSetOf()) { it.asInt }, u.arr("teams").mapTo(linkedSetOf()) { it.asInt })
        for (p in data.arr("fanPhotos").map { it.asJsonObject })
            fanPhotos += FanPhoto(p.str("id")!!, p.str("user")!!, p.str("comp")!!, p.str("caption")!!, p.str("image")!!)
        data.sub("minVersion")?.entrySet()?.forEach { minVersion[it.key] = it.value.asString }
    }

    /** Starts serving (port 0 = any free port) and returns the base URL, ending in /api/v1/. */
    fun start(port: Int = 0): String {
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@ApiServer) {
                requests += "${request.method} ${request.path}"
                try { route(Call(request)) } catch (e: Exception) {
                    e.printStackTrace()
                    send(500, obj("status" to 0, "message" to "Server error: $e"))
                }
            }
        }
        server.dispatcher = dispatcher
        server.start(port)
        origin = server.url("/").toString().trimEnd('/')
        return baseUrl
    }

    fun shutdown() {
        server.shutdown()
    }

    // Helpers for tests
    fun account(userNameOrEmail: String): Account? =
        users.firstOrNull { it.username.equals(userNameOrEmail, true) || it.email.equals(userNameOrEmail, true) }

    /** What following the mailed activation link does. */
    @Synchronized
    fun activate(userNameOrEmail: String): Boolean = account(userNameOrEmail)?.also { it.activated = true } != null

    fun tokensOf(userNameOrEmail: String): List<String> =
        account(userNameOrEmail)?.let { u -> tokens.filterValues { it == u.id }.keys.toList() } ?: emptyList()

    fun voteCount(matchId: String, playerId: String? = null): Int =
        votes.count { it.matchId == matchId && (playerId == null || it.playerId == playerId) }

    // ---------------------------------------------------------------- request handling

    private inner class Call(val r: RecordedRequest) {
        val method = r.method ?: "GET"
        val url = r.requestUrl!!
        val seg = url.pathSegments.filter { it.isNotEmpty() }
        val json: JsonObject by lazy {
            runCatching { JsonParser.parseString(r.body.clone().readUtf8()).asJsonObject }.getOrNull() ?: JsonObject()
        }
        val fields = linkedMapOf<String, String>()
        val files = linkedMapOf<String, Upload>()

        init {
            val boundary = r.getHeader("Content-Type")?.toMediaTypeOrNull()
                ?.takeIf { it.type == "multipart" }?.parameter("boundary")
            if (boundary != null) MultipartReader(r.body.clone(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val bytes = part.body.readByteArray()
                    if (fileName != null) files[name] = Upload(fileName, part.headers["Content-Type"] ?: "application/octet-stream", bytes)
                    else fields[name] = String(bytes, Charsets.UTF_8).let {
                        if (it.length >= 2 && it.startsWith("\"") && it.endsWith("\"")) it.substring(1, it.length - 1) else it
                    }
                }
            }
        }

        fun q(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotBlank() }
        fun qi(name: String, default: Int) = q(name)?.toIntOrNull() ?: default
        fun header(name: String): String? = r.getHeader(name)?.takeIf { it.isNotBlank() }
        fun body(name: String): String? = json.str(name)?.trim()
    }

    private fun route(c: Call): MockResponse {
        val s = c.seg
        when (s.firstOrNull()) {
            "img" -> return bytes("image/png", PNG)
            "files" -> return bytes("application/pdf", PDF)
            "uploads" -> return uploads[s.last()]?.let { bytes(it.contentType, it.bytes) }
                ?: send(404, fail("File not found."))
        }
        if (s.size < 3 || s[0] != "api" || s[1] != "v1") return send(404, fail("Unknown path."))
        val p = s.drop(2)
        var v = emptyList<String>()
        fun at(method: String, pattern: String): Boolean {
            val ps = pattern.split('/')
            if (method != c.method || ps.size != p.size) return false
            val vals = mutableListOf<String>()
            for (i in ps.indices) if (ps[i] == "*") vals += p[i] else if (ps[i] != p[i]) return false
            v = vals
            return true
        }
        val answer: JsonObject = when {
            // accounts
            at("POST", "user/register") -> register(c)
            at("GET", "user/activate/*") -> users.firstOrNull { it.activationCode == v[0] }
                ?.let { it.activated = true; ok(null, "Your account is activated. You can log in now.") }
                ?: fail("This activation link is not valid.")
            at("POST", "user/login") -> login(c)
            at("POST", "user/reactive") -> resendActivation(c)
            at("POST", "user/check") -> socialCheck(c)
            at("POST", "user/social/register") -> socialRegister(c)
            at("GET", "user/logout") || at("POST", "user/logout") -> logout(c)
            at("POST", "user/password/reset") -> resetPassword(c)
            at("POST", "user/password/change") -> changePassword(c)
            at("GET", "user/profile") -> auth(c)?.let { ok(obj("user" to userJson(it))) } ?: fail(NO_SESSION)
            at("POST", "user/edit") -> editProfile(c)
            // device, app, lookups
            at("POST", "add/device") -> c.body("deviceToken")
                ?.let { devices += it; ok(null, "Device registered.") } ?: fail("The device token is missing.")
            at("GET", "get/notifications") -> notifications(c)
            at("POST", "forceUpdate") -> ok(obj("min_version" to (minVersion[c.body("platform") ?: "android"] ?: minVersion["android"])))
            at("GET", "lookup/countries") -> ok(data.arr("countries").map { countryJson(it.asJsonObject) })
            at("GET", "terms_conditions") -> terms(c)
            at("GET", "default_image/banner_image") -> ok(obj("img_url" to url(data.str("bannerImage"))))
            // favourites
            at("POST", "favourite/add") -> favourites(c, "add")
            at("POST", "favourite/edit") -> favourites(c, "edit")
            at("POST", "favourite/delete") -> favourites(c, "delete")
            at("POST", "favourite/get") -> favourites(c, "get")
            // fan photos
            at("POST", "fan_photos/all") -> photos(c, null)
            at("POST", "fan_photos/user") -> auth(c)?.let { photos(c, it) } ?: fail(NO_SESSION)
            at("POST", "fan_photos/user/upload") -> uploadPhoto(c)
            at("POST", "fan_photos/user/delete") -> deletePhotos(c)
            // content
            at("GET", "teams") -> ok(teams().sortedBy { it.str("name") }.map { favTeamJson(it) })
            at("GET", "competitions") -> competitionList(c)
            at("GET", "competitions_grouped") -> ok(comps("normal").groupBy { it.str("group") ?: "" }
                .map { (type, list) -> obj("type" to type, "competitions" to list.map { compJson(it) }) })
            at("GET", "trophy_competitions") -> ok(comps("trophy").map { compJson(it) })
            at("GET", "trophy_competitions/*/map") -> trophyMap(v[0])
            at("GET", "news") -> page(c, news(null, null, c.q("type") == "home").map { newsJson(it) })
            at("GET", "news/*") -> data.arr("news").map { it.asJsonObject }.firstOrNull { it.str("id") == v[0] }
                ?.let { ok(obj("title" to it.str("title"), "date" to day(it.str("day")).format(DMY), "image" to url(it.str("image")), "details" to it.str("details"))) }
                ?: fail("This news item does not exist.")
            at("GET", "albums") -> page(c, albums(null, c.q("type") == "home").map { albumJson(it, false) })
            at("GET", "albums/*") -> albums(null, false).firstOrNull { it.str("id") == v[0] }?.let { ok(albumJson(it, true)) }
                ?: fail("This album does not exist.")
            p.size >= 3 && p[0] == "competitions" && c.method == "GET" && comp(p[1]) == null -> fail("This competition does not exist.")
            at("GET", "competitions/*/banner") -> comp(v[0])!!.let { cp ->
                ok(obj("logo" to url(cp.str("banner") ?: cp.str("logo")),
                    "sections" to (cp.sub("sections")?.entrySet() ?: emptySet()).map { obj("key" to it.key, "value" to it.value.asBoolean) }))
            }
            at("GET", "competitions/*/competition_has_ar") -> ok(comp(v[0])!!.bool("has_ar"))
            at("GET", "competitions/*/albums") -> page(c, albums(v[0], false).map { albumJson(it, false) })
            at("GET", "competitions/*/news") -> page(c, news(v[0], c.q("matchId"), false).map { newsJson(it) })
            at("GET", "competitions/*/rounds") -> ok(data.arr("rounds").map { it.asJsonObject }.filter { it.str("comp") == v[0] }
                .map { obj("round_id" to it.str("id"), "round_title" to it.str("title")) })
            at("GET", "competitions/*/groups_rankings") -> groups(v[0], "preliminary")
            at("GET", "competitions/*/main_round_groups_rankings") -> groups(v[0], "main")
            at("GET", "competitions/*/consolation_round_groups_rankings") -> groups(v[0], "consolation")
            at("GET", "competitions/*/presidents_cup_groups_rankings") -> groups(v[0], "presidents")
            at("GET", "competitions/*/nominations") -> ok(data.arr("nominations").map { it.asJsonObject }.filter { it.str("comp") == v[0] }
                .map { obj("title" to it.str("title"), "file_url" to url(it.str("file"))) })
            at("GET", "competitions/*/competition_fixtures_grouped") -> fixtures(v[0], c.q("groupId"), c.q("roundId"))
            at("GET", "competitions/*/matches/*") -> match(v[0], v[1])?.let { ok(matchDetailsJson(it)) } ?: fail("This match does not exist.")
            at("GET", "competitions/*/matches/*/voting_results") -> votingResults(v[0], v[1], c)
            at("POST", "competitions/*/match_vote") -> vote(v[0], c)
            at("GET", "competitions/*/teams") -> page(c, compTeams(v[0]).sortedBy { it.str("name") }.map {
                obj("team_nid" to it.str("id"), "team_name" to it.str("name"), "team_flag" to flag(it), "rounded_flag" to roundFlag(it))
            })
            at("GET", "competitions/*/teams/*") -> compTeams(v[0]).firstOrNull { it.str("id") == v[1] }?.let { ok(teamDetailsJson(v[0], it)) }
                ?: fail("This team does not play in this competition.")
            at("GET", "competitions/*/teams/*/matches") -> ok(compMatches(v[0]).filter { it.str("a") == v[1] || it.str("b") == v[1] }.map { matchJson(it) })
            at("GET", "competitions/*/players/*") -> players().firstOrNull { it.str("id") == v[1] && compTeams(v[0]).any { t -> t.str("id") == it.str("team") } }
                ?.let { ok(playerJson(it)) } ?: fail("This player does not play in this competition.")
            at("GET", "competitions/*/comp_all_players_stats") -> ok(CATEGORIES.associate { cat ->
                cat.key to obj("players" to statRows(v[0], cat, null).take(c.qi("pageSize", 5)))
            })
            at("GET", "competitions/*/team_all_players_stats/*") -> ok(CATEGORIES.associate { cat -> cat.key to statRows(v[0], cat, v[1]) })
            at("GET", "competitions/*/*") -> CATEGORIES.firstOrNull { it.path == v[1] }?.let { page(c, statRows(v[0], it, null)) }
                ?: fail("Unknown statistics type ${v[1]}.")
            else -> return send(404, fail("No endpoint ${c.method} /${p.joinToString("/")}."))
        }
        return send(200, answer)
    }

    // ---------------------------------------------------------------- accounts

    private fun register(c: Call): JsonObject {
        val f = c.fields
        val missing = listOf("username", "email", "password", "firstName", "lastName", "address").filter { f[it].isNullOrBlank() }
        if (missing.isNotEmpty()) return fail("Please fill in: ${missing.joinToString()}.")
        val username = f["username"]!!.trim()
        val email = f["email"]!!.trim()
        if (!EMAIL.matches(email)) return fail("Please enter a valid e-mail address.")
        if (!PASSWORD.matches(f["password"]!!)) return fail(PASSWORD_RULE)
        if (users.any { it.username.equals(username, true) }) return fail("The user name $username is already taken.")
        if (users.any { it.email.equals(email, true) }) return fail("An account with the e-mail $email already exists.")
        profileError(f)?.let { return fail(it) }
        val picture = c.files["profilePic"]?.let { storeUpload(it) ?: return fail(IMAGE_RULE) }
        val u = Account(newId(), username, email, f["password"]!!, activateOnRegister, f["firstName"]!!.trim(),
            f["lastName"]!!.trim(), f["address"]!!.trim(), f["mobileNum"]?.trim(), f["tshirtSize"], f["countryID"],
            f["subscribeToNewsLetter"]?.toBoolean() ?: false, profilePicURL = picture)
        users += u
        if (!u.activated) sendActivation(u)
        return ok(null, if (u.activated) "Your account has been created." else "Your account has been created. We sent an activation link to $email.")
    }

    private fun profileError(f: Map<String, String>): String? {
        val mobile = f["mobileNum"]
        if (!mobile.isNullOrBlank() && !PHONE.matches(mobile.trim())) return "Please enter a valid mobile number."
        val country = f["countryID"]
        if (!country.isNullOrBlank() && data.arr("countries").none { it.asJsonObject.str("countryID") == country }) return "Please choose a country from the list."
        return null
    }

    private fun login(c: Call): JsonObject {
        val name = c.body("userNameEmail")
        val password = c.json.str("password")
        if (name.isNullOrEmpty() || password.isNullOrEmpty()) return fail("Please enter your user name or e-mail and your password.")
        val u = account(name)
        if (u == null || (password != u.password && password != u.tempPassword)) {
            u?.let { it.wrongAttempts++ }
            return fail("Wrong user name or password.", -2, obj("wrongAttempt" to (data.int("maxWrongAttempts") ?: 5).toString()))
        }
        if (!u.activated) return fail("Your account is not activated yet. Please use the link in the e-mail we sent you.", -1)
        if (password == u.tempPassword) { u.password = password; u.tempPassword = null }
        return loginResult(u, c.body("deviceToken"))
    }

    private fun loginResult(u: Account, deviceToken: String?): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u.id
        u.wrongAttempts = 0
        deviceToken?.let { u.deviceToken = it; devices += it }
        return ok(obj("user" to userJson(u), "token" to token, "chosenCompetitions" to u.competitions.isNotEmpty(),
            "chosenTeams" to u.teams.isNotEmpty()), "Welcome, ${u.firstName ?: u.username}.")
    }

    private fun resendActivation(c: Call): JsonObject {
        val u = c.body("userNameEmail")?.let { account(it) } ?: return fail(NO_ACCOUNT)
        if (u.activated) return fail("This account is already activated.")
        sendActivation(u)
        return ok(null, "We sent a new activation link to ${u.email}.")
    }

    private fun socialCheck(c: Call): JsonObject {
        val socialId = c.body("socialId") ?: return fail("The social account id is missing.")
        val type = c.body("loginType") ?: ""
        val u = users.firstOrNull { it.social[type] == socialId }
            ?: return fail("No account is linked to this $type account.", -3, obj("socialId" to socialId, "loginType" to type))
        return loginResult(u, c.body("deviceToken"))
    }

    private fun socialRegister(c: Call): JsonObject {
        val socialId = c.body("socialId") ?: return fail("The social account id is missing.")
        val type = c.body("loginType") ?: ""
        users.firstOrNull { it.social[type] == socialId }?.let { return loginResult(it, c.body("deviceToken")) }
        val email = c.body("email")
        if (email.isNullOrEmpty() || !EMAIL.matches(email)) return fail("Please enter a valid e-mail address.")
        val u = account(email) ?: Account(newId(), uniqueUsername(email.substringBefore('@')), email,
            "Sx#" + UUID.randomUUID().toString().take(12), true, null, null, null, null, null, null, false).also { users += it }
        u.social[type] = socialId
        u.activated = true   // the provider vouches for the e-mail
        return loginResult(u, c.body("deviceToken"))
    }

    private fun logout(c: Call): JsonObject {
        val token = c.header("tkn")
        if (token == null || tokens.remove(token) == null) return fail(NO_SESSION)
        return ok(null, "You are logged out.")
    }

    private fun resetPassword(c: Call): JsonObject {
        val name = c.body("userNameEmail")
        if (name.isNullOrEmpty()) return fail("Please enter your user name or e-mail.")
        val u = account(name) ?: return fail(NO_ACCOUNT)
        val temp = "Rs#" + (100000..999999).random() + "Q"
        u.tempPassword = temp
        mails += Mail(u.email, "Your new password", "Hello ${u.username}, you can log in with the password $temp. Your old password stays valid until you do.")
        return ok(null, "We sent a new password to your e-mail address.")
    }

    private fun changePassword(c: Call): JsonObject {
        val u = auth(c) ?: return fail(NO_SESSION)
        val old = c.json.str("oldPassword")
        val new = c.json.str("newPassword")
        if (old.isNullOrEmpty() || new.isNullOrEmpty()) return fail("Please enter the old and the new password.")
        if (old != u.password && old != u.tempPassword) return fail("The old password is not correct.")
        if (!PASSWORD.matches(new)) return fail(PASSWORD_RULE)
        if (new == old) return fail("The new password must be different from the old one.")
        u.password = new
        u.tempPassword = null
        return ok(null, "Your password has been changed.")
    }

    private fun editProfile(c: Call): JsonObject {
        val u = auth(c) ?: return fail(NO_SESSION)
        val f = c.fields
        val missing = listOf("firstName", "lastName", "address").filter { f[it].isNullOrBlank() }
        if (missing.isNotEmpty()) return fail("Please fill in: ${missing.joinToString()}.")
        profileError(f)?.let { return fail(it) }
        val picture = c.files["profilePic"]?.let { storeUpload(it) ?: return fail(IMAGE_RULE) }
        u.firstName = f["firstName"]!!.trim()
        u.lastName = f["lastName"]!!.trim()
        u.address = f["address"]!!.trim()
        u.mobileNum = f["mobileNum"]?.trim()?.takeIf { it.isNotEmpty() }
        f["tshirtSize"]?.let { u.tshirtSize = it }
        f["countryID"]?.takeIf { it.isNotBlank() }?.let { u.countryID = it }
        f["subscribeToNewsLetter"]?.let { u.subscribeToNewsLetter = it.toBoolean() }
        picture?.let { u.profilePicURL = it }
        return ok(obj("user" to userJson(u)), "Your profile has been updated.")
    }

    private fun auth(c: Call): Account? = c.header("tkn")?.let { tokens[it] }?.let { id -> users.firstOrNull { it.id == id } }

    private fun sendActivation(u: Account) {
        mails += Mail(u.email, "Activate your account",
            "Hello ${u.username}, please activate your account: ${baseUrl}user/activate/${u.activationCode}")
    }

    private fun uniqueUsername(base: String): String {
        var name = base.ifBlank { "fan" }
        var i = 1
        while (account(name) != null) name = base + i++
        return name
    }

    private fun newId() = (nextId++).toString()

    /** Keeps an uploaded picture (an image of at most 10 MB) and returns its path, or null. */
    private fun storeUpload(up: Upload): String? {
        val isImage = up.contentType.startsWith("image/") ||
            Regex(".*\\.(jpe?g|png|gif|webp|bmp)$", RegexOption.IGNORE_CASE).matches(up.fileName ?: "")
        if (!isImage || up.bytes.isEmpty() || up.bytes.size > 10 * 1024 * 1024) return null
        val name = newId() + "_" + (up.fileName ?: "picture").replace(Regex("[^A-Za-z0-9._-]"), "_")
        uploads[name] = up
        return "/uploads/$name"
    }

    private fun userJson(u: Account) = obj(
        "userID" to u.id, "username" to u.username, "firstName" to u.firstName, "lastName" to u.lastName,
        "email" to u.email, "address" to u.address, "mobileNum" to u.mobileNum, "tshirtSize" to u.tshirtSize,
        "subscribeToNewsLetter" to u.subscribeToNewsLetter, "profilePicURL" to url(u.profilePicURL),
        "country" to data.arr("countries").map { it.asJsonObject }.firstOrNull { it.str("countryID") == u.countryID }?.let { countryJson(it) })

    // ---------------------------------------------------------------- favourites, photos, alerts

    private fun favourites(c: Call, action: String): JsonObject {
        val u = auth(c) ?: return fail(NO_SESSION)
        fun ids(vararg keys: String): List<Int>? = keys.firstNotNullOfOrNull { k ->
            c.json.get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { e -> runCatching { e.asInt }.getOrNull() }
        }
        val compIds = ids("competitionsIDs", "competitions")
        val teamIds = ids("teamsIDs", "teams")
        if (action == "get") return ok(obj(
            "competitions" to u.competitions.mapNotNull { comp(it.toString()) }.map { compJson(it) },
            "teamsList" to u.teams.mapNotNull { id -> teams().firstOrNull { it.str("id") == id.toString() } }.map { favTeamJson(it) }))
        val unknownComp = compIds.orEmpty().filter { id -> comps("normal", "trophy").none { it.str("id") == id.toString() } }
        val unknownTeam = teamIds.orEmpty().filter { id -> teams().none { it.str("id") == id.toString() } }
        if (unknownComp.isNotEmpty() || unknownTeam.isNotEmpty()) return fail("Unknown competitions $unknownComp or teams $unknownTeam.")
        when (action) {
            "add" -> {
                if (compIds.isNullOrEmpty() && teamIds.isNullOrEmpty()) return fail("Please choose at least one team or competition.")
                compIds?.let { u.competitions += it }
                teamIds?.let { u.teams += it }
            }
            "edit" -> when (c.body("flag") ?: c.body("type")) {
                "competitions" -> { u.competitions.clear(); u.competitions += compIds.orEmpty() }
                "teams" -> { u.teams.clear(); u.teams += teamIds.orEmpty() }
                else -> {
                    compIds?.let { u.competitions.clear(); u.competitions += it }
                    teamIds?.let { u.teams.clear(); u.teams += it }
                }
            }
            else -> {
                if (compIds.isNullOrEmpty() && teamIds.isNullOrEmpty()) return fail("Nothing to delete.")
                compIds?.let { u.competitions -= it.toSet() }
                teamIds?.let { u.teams -= it.toSet() }
            }
        }
        return ok(null, "Your favourites are saved.")
    }

    private fun photos(c: Call, owner: Account?): JsonObject {
        val comp = c.body("competitionID")?.takeIf { it.isNotEmpty() }
        val list = fanPhotos.filter { (comp == null || it.competitionId == comp) && (owner == null || it.userId == owner.id) }
            .sortedByDescending { it.id.toIntOrNull() ?: 0 }
            .map { obj("id" to it.id, "caption" to it.caption, "imgURL" to url(it.imgURL), "thumbnailURL" to url(it.imgURL)) }
        return page(c, list) { obj("photos" to it) }
    }

    private fun uploadPhoto(c: Call): JsonObject {
        val u = auth(c) ?: return fail(NO_SESSION)
        val caption = c.fields["caption"]?.trim()
        if (caption.isNullOrEmpty()) return fail("Please write a caption.")
        val comp = c.fields["competitionID"]?.trim()
        if (comp.isNullOrEmpty() || comp(comp) == null) return fail("Please choose a competition.")
        val file = c.files["fileImage"] ?: return fail("Please choose a photo.")
        val path = storeUpload(file) ?: return fail(IMAGE_RULE)
        fanPhotos += FanPhoto(newId(), u.id, comp, caption, path)
        return ok(null, "Your photo has been uploaded.")
    }

    private fun deletePhotos(c: Call): JsonObject {
        val u = auth(c) ?: return fail(NO_SESSION)
        val ids = c.json.get("photosIDs")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        if (ids.isEmpty()) return fail("Please choose the photos to delete.")
        val chosen = ids.map { id -> fanPhotos.firstOrNull { it.id == id } ?: return fail("Photo $id does not exist.") }
        if (chosen.any { it.userId != u.id }) return fail("You can only delete your own photos.")
        fanPhotos -= chosen.toSet()
        return ok(null, if (chosen.size == 1) "Your photo has been deleted." else "Your photos have been deleted.")
    }

    private fun notifications(c: Call): JsonObject {
        val user = c.q("userID")
        val list = data.arr("notifications").map { it.asJsonObject }
            .filter { it.str("userID") == null || it.str("userID") == user }
            .sortedByDescending { day(it.str("day")) }
            .map { n ->
                val cp = n.str("competitionID")?.let { comp(it) }
                obj("title" to n.str("title"), "notificationText" to n.str("notificationText"), "type" to n.str("type"),
                    "matchID" to n.str("matchID"), "competitionID" to n.str("competitionID"),
                    "competitionName" to cp?.str("name"), "competitionLogo" to url(cp?.str("logo")),
                    "isTrophy" to (cp?.str("kind") == "trophy"))
            }
        return page(c, list)
    }

    private fun terms(c: Call): JsonObject {
        val all = data.arr("terms").map { it.asJsonObject }
        fun json(t: JsonObject) = obj("name" to t.str("name"), "url" to url(t.str("url")))
        val lan = c.q("lan") ?: return ok(all.filter { it.str("lan") == "en" }.map { json(it) })
        return (all.firstOrNull { it.str("lan") == lan } ?: all.firstOrNull { it.str("lan") == "en" })?.let { ok(json(it)) }
            ?: fail("There are no terms for this language.")
    }

    // ---------------------------------------------------------------- competitions and content

    private fun comps(vararg kinds: String) = data.arr("competitions").map { it.asJsonObject }.filter { it.str("kind") in kinds }
    private fun comp(id: String) = data.arr("competitions").map { it.asJsonObject }.firstOrNull { it.str("id") == id }
    private fun teams() = data.arr("teams").map { it.asJsonObject }
    private fun players() = data.arr("players").map { it.asJsonObject }
    private fun team(id: String?) = teams().firstOrNull { it.str("id") == id }
    private fun compMatches(comp: String) = data.arr("matches").map { it.asJsonObject }.filter { it.str("comp") == comp }
        .sortedWith(compareBy<JsonObject>({ day(it.str("day")) }, { it.str("time") }))
    private fun match(comp: String, id: String) = compMatches(comp).firstOrNull { it.str("id") == id }
    private fun compTeams(comp: String): List<JsonObject> {
        val ids = data.arr("groups").map { it.asJsonObject }.filter { it.str("comp") == comp }.flatMap { g -> g.arr("teams").map { it.asString } } +
            compMatches(comp).flatMap { listOf(it.str("a"), it.str("b")) }
        return teams().filter { it.str("id") in ids }
    }

    private fun compJson(cp: JsonObject): JsonObject {
        val start = day(cp.str("start"))
        val end = day(cp.str("end"))
        return obj("competition_id" to cp.str("id"), "competition_name" to cp.str("name"), "competition_logo" to url(cp.str("logo")),
            "competition_start_date" to start.format(ISO), "competition_end_date" to end.format(ISO),
            "competition_url" to (cp.str("url") ?: ""),
            "status" to when { end.isBefore(today) -> "Finished"; start.isAfter(today) -> "Upcoming"; else -> "Running" })
    }

    private fun competitionList(c: Call): JsonObject {
        val search = c.q("searchQuery")?.trim()?.lowercase()
        val list = when (val type = c.q("type")?.lowercase()) {
            null -> comps("normal", "trophy")
            "promoted" -> comps("normal", "trophy").filter { it.bool("promoted") }
            "upcoming" -> comps("normal", "trophy").filter { day(it.str("start")).isAfter(today) }
            "trophy" -> comps("trophy")
            else -> comps("normal", "trophy").filter { it.str("group")?.lowercase() == type }
        }.filter { search == null || it.str("name")!!.lowercase().contains(search) }
        return ok(list.sortedBy { day(it.str("start")) }.map { compJson(it) })
    }

    private fun trophyMap(id: String): JsonObject {
        val tm = data.sub("trophyMaps")?.sub(id) ?: return fail("There is no map for this competition.")
        fun json(cid: String?) = cid?.let { comp(it) }?.let { compJson(it) }
        return ok(obj("worldCompetition" to json(tm.str("world")), "continentList" to tm.arr("continents").map { it.asJsonObject }.map { ct ->
            obj("name" to ct.str("name"), "continentCompetition" to json(ct.str("continent")),
                "zonesCompetitions" to ct.arr("zones").mapNotNull { json(it.asString) })
        }))
    }

    private fun news(comp: String?, matchId: String?, homeOnly: Boolean) = data.arr("news").map { it.asJsonObject }
        .filter { (comp == null || it.str("comp") == comp) && (matchId == null || it.str("match") == matchId) && (!homeOnly || it.bool("home")) }
        .sortedWith(compareByDescending<JsonObject> { day(it.str("day")) }.thenByDescending { it.int("id") })

    private fun newsJson(n: JsonObject) = obj("id" to n.int("id"), "title" to n.str("title"), "date" to isoDay(n),
        "image" to url(n.str("image")), "image_listing" to url(n.str("image")))

    private fun albums(comp: String?, homeOnly: Boolean) = data.arr("albums").map { it.asJsonObject }
        .filter { (comp == null || it.str("comp") == comp) && (!homeOnly || it.bool("home")) }
        .sortedWith(compareByDescending<JsonObject> { day(it.str("day")) }.thenByDescending { it.str("id") })

    private fun albumJson(a: JsonObject, details: Boolean) = obj("id" to a.str("id"), "title" to a.str("title"),
        "date" to isoDay(a), "main_image_url" to url(a.str("main"))).apply {
        if (details) {
            add("images_list", j(a.arr("images").map { obj("img_url" to url(it.asString)) }))
            add("videos_list", j(a.arr("videos").map { it.asJsonObject }.map {
                obj("title" to it.str("title"), "thumbnail_url" to url(it.str("thumbnail_url")), "video_url" to url(it.str("video_url")))
            }))
        }
    }

    private fun groups(comp: String, phase: String): JsonObject {
        val finished = compMatches(comp).filter { it.str("status") in ENDED }
        return ok(data.arr("groups").map { it.asJsonObject }.filter { it.str("comp") == comp && it.str("phase") == phase }.map { g ->
            val rows = g.arr("teams").map { it.asString }.associateWith { IntArray(6) }   // games won tied lost for against
            for (m in finished.filter { it.str("group") == g.str("id") }) {
                val (sa, sb) = score(m)!!
                for ((id, own, other) in listOf(Triple(m.str("a") ?: "", sa, sb), Triple(m.str("b") ?: "", sb, sa))) rows[id]?.let {
                    it[0]++; it[4] += own; it[5] += other
                    it[if (own > other) 1 else if (own == other) 2 else 3]++
                }
            }
            val sorted = rows.entries.sortedWith(compareByDescending<Map.Entry<String, IntArray>> { it.value[1] * 2 + it.value[2] }
                .thenByDescending { it.value[4] - it.value[5] }.thenByDescending { it.value[4] }.thenBy { team(it.key)?.str("name") })
            obj("group_id" to g.int("id"), "group_name" to g.str("name"), "teams" to sorted.mapIndexed { i, (id, r) ->
                val t = team(id)!!
                obj("team_name" to t.str("name"), "team_flag" to flag(t), "rounded_flag" to roundFlag(t), "team_stats" to obj(
                    "Rnk" to "${i + 1}", "ERnk" to "${i + 1}", "LastRnk" to "${i + 1}", "ID" to id, "Team" to t.str("abbr"),
                    "Name" to t.str("name"), "Nat" to t.str("abbr"), "Games" to "${r[0]}", "Won" to "${r[1]}", "Tied" to "${r[2]}",
                    "Lost" to "${r[3]}", "GFor" to "${r[4]}", "GA" to "${r[5]}", "GDiff" to "${r[4] - r[5]}",
                    "Points" to "${r[1] * 2 + r[2]}", "SFor" to "0", "SA" to "0", "SDiff" to "0", "NegPts" to "0",
                    "Round" to phase, "Gender" to (comp(comp)?.str("group") ?: ""), "Group" to g.str("name"), "Group2" to "",
                    "DBS" to "", "DBSOut" to ""))
            })
        })
    }

    private fun fixtures(comp: String, groupId: String?, roundId: String?) = ok(compMatches(comp)
        .filter { (groupId == null || it.str("group") == groupId) && (roundId == null || it.str("round") == roundId) }
        .groupBy { day(it.str("day")).format(DMY) }
        .map { (date, list) -> obj("date" to date, "stages" to list.groupBy { it.str("stage") }.map { (stage, ms) ->
            obj("stage" to stage, "matches" to ms.map { matchJson(it) })
        }) })

    private fun score(m: JsonObject): Pair<Int, Int>? = m.arr("halves").takeIf { it.size() > 0 && m.str("status") !in NOT_STARTED }
        ?.map { it.asJsonArray }?.let { hs -> hs.sumOf { it[0].asInt } to hs.sumOf { it[1].asInt } }

    private fun matchJson(m: JsonObject): JsonObject {
        val date = day(m.str("day"))
        val round = data.arr("rounds").map { it.asJsonObject }.firstOrNull { it.str("id") == m.str("round") }
        val group = data.arr("groups").map { it.asJsonObject }.firstOrNull { it.str("id") == m.str("group") }
        val sc = score(m)
        fun side(id: String?, goals: Int?) = team(id)!!.let { t ->
            obj("team_name" to t.str("name"), "fallback_name" to null, "team_flag" to flag(t), "rounded_flag" to roundFlag(t), "score" to goals?.toString())
        }
        return obj("match_id" to m.str("id"), "match_date" to date.format(DMY), "local_time" to m.str("time"), "gmt_time" to m.str("gmt"),
            "match_formatted_date" to date.format(LONG), "stage_id" to m.str("round"), "stage_name" to m.str("stage"),
            "round_id" to m.str("round"), "round_name" to round?.str("title"), "group_id" to m.str("group"), "group_name" to group?.str("name"),
            "venue_name" to m.str("venue"), "city" to m.str("city"), "match_status" to STATUS_NAMES[m.str("status")],
            "match_status_key" to m.str("status"), "match_period" to m.str("period"), "current_minute" to m.str("minute"),
            "team_a" to side(m.str("a"), sc?.first), "team_b" to side(m.str("b"), sc?.second))
    }

    private fun matchDetailsJson(m: JsonObject): JsonObject {
        val base = matchJson(m)
        val sc = score(m)
        val halves = m.arr("halves").map { it.asJsonArray }.takeIf { sc != null }.orEmpty()
        val lineups = m.sub("lineups")
        val byId = players().associateBy { it.str("id") }
        fun detailTeam(side: String, index: Int): JsonObject {
            val entries = lineups?.arr(side)?.map { it.asJsonObject }.orEmpty()
            fun sum(k: String) = entries.sumOf { it.int(k) ?: 0 }
            val goals = sum("goals")
            val shots = sum("shots")
            val zones = listOf("7m", "6m", "wing", "near", "fast_break")
            val zoneGoals = zones.sumOf { sum("${it}_goals") }
            val zoneShots = zones.sumOf { sum("${it}_shots") }
            return base.getAsJsonObject(if (side == "A") "team_a" else "team_b").deepCopy().apply {
                fun put(k: String, v: Any?) = add(k, j(v))
                put("first_half_goals", halves.getOrNull(0)?.get(index)?.asString)
                put("second_half_goals", halves.getOrNull(1)?.get(index)?.asString)
                put("no_of_yellow_cards", "${sum("yc")}"); put("no_of_2mins_elimimnations", "${sum("tm")}")
                put("no_of_red_cards", "${sum("rc")}"); put("no_of_exclusions", "${sum("ex")}"); put("no_of_suspensions", "${sum("tm")}")
                put("no_of_total_shots", "$shots"); put("all_goals", "$goals"); put("all_shots_percentage", pct(goals, shots))
                put("no_of_7m_total_shots", "${sum("7m_shots")}")
                for (z in zones) { put("${z}_goals", "${sum("${z}_goals")}"); put("${z}_shots_percentage", pct(sum("${z}_goals"), sum("${z}_shots"))) }
                put("9m_goals", "${goals - zoneGoals}"); put("9m_shots_percentage", pct(goals - zoneGoals, shots - zoneShots))
                for (k in listOf("no_of_penalty_throw_shots", "first_set_goals", "second_set_goals", "no_of_total_points", "no_of_spinshot_goals",
                    "no_of_inflight_goals", "no_of_specialst_goals", "no_of_penalty_throw_goals", "no_of_one_pointer_goals", "spinshots_percentage",
                    "inflight_shots_percentage", "specialist_shots_percentage", "penalty_throw_shots_percentage", "one_pointer_shots_percentage")) put(k, "0")
                put("players_statistics", entries.map { e ->
                    val p = byId[e.str("p")]
                    obj("player_name" to p?.let { "${it.str("first_name")} ${it.str("last_name")}" }, "player_number" to p?.str("number"),
                        "position" to p?.str("position"), "score" to "${e.int("goals") ?: 0}", "total_shots" to "${e.int("shots") ?: 0}",
                        "all_shots_percentage" to pct(e.int("goals") ?: 0, e.int("shots") ?: 0), "no_of_yellow_cards" to "${e.int("yc") ?: 0}",
                        "no_of_2mins_eliminations" to "${e.int("tm") ?: 0}", "no_of_red_cards" to "${e.int("rc") ?: 0}",
                        "no_of_exclusions" to "${e.int("ex") ?: 0}", "no_of_supspensions" to "${e.int("tm") ?: 0}", "no_of_points" to "${e.int("goals") ?: 0}")
                })
            }
        }
        fun ref(id: String?) = id?.let { byId[it] }?.let { obj("id" to it.str("id"), "name" to "${it.str("first_name")} ${it.str("last_name")}", "number" to it.str("number")) }
        val ended = m.str("status") in ENDED
        return obj("match_id" to m.str("id"), "match_type" to (comp(m.str("comp")!!)?.str("match_type") ?: "other"),
            "match_media_album_id" to (m.str("album") ?: data.arr("albums").map { it.asJsonObject }.firstOrNull { it.str("match") == m.str("id") }?.str("id")),
            "live_streaming_url" to (m.str("stream") ?: ""), "number" to (m.int("number") ?: 0),
            "match_date" to base.str("match_date"), "local_time" to m.str("time"), "gmt_time" to m.str("gmt"),
            "match_status" to base.str("match_status"), "match_status_key" to m.str("status"), "round_name" to base.str("round_name"),
            "group_name" to base.str("group_name"), "match_period" to (m.str("period") ?: ""), "current_minute" to m.str("minute"),
            "period_scores" to halves.mapIndexed { i, h -> obj("period_name" to if (i == 0) "1st half" else "2nd half",
                "team_a_score" to h[0].asString, "team_b_score" to h[1].asString) },
            "venue_name" to m.str("venue"), "city" to m.str("city"),
            "is_players_voting_active" to (m.bool("voting") && m.str("status") !in NOT_STARTED),
            "referees_names" to m.arr("referees"), "team_a" to detailTeam("A", 0), "team_b" to detailTeam("B", 1),
            "team_winner" to if (ended && sc != null) when { sc.first > sc.second -> "A"; sc.first < sc.second -> "B"; else -> "" } else "",
            "downloads" to m.sub("downloads")?.let { d -> obj(*d.entrySet().map { it.key to url(it.value.asString) }.toTypedArray()) },
            "play_to_play" to m.arr("events").map { it.asJsonObject }.map { e ->
                obj("period_name" to e.str("period"), "current_period" to e.str("period"), "type" to e.str("type"), "minute" to e.str("minute"),
                    "team" to e.str("team"), "icon_url" to null, "event_desc" to e.str("desc"), "shot_desc" to e.str("shot"),
                    "player1" to ref(e.str("p1")), "player2" to ref(e.str("p2")))
            })
    }

    // ---------------------------------------------------------------- teams, players, statistics, voting

    private fun flag(t: JsonObject) = url("/img/flag_${t.str("id")}.png")
    private fun roundFlag(t: JsonObject) = url("/img/rflag_${t.str("id")}.png")
    private fun countryJson(c: JsonObject) = obj("countryID" to c.str("countryID"), "name" to c.str("name"),
        "flag" to url(c.str("flag")), "rounded_flag" to url(c.str("rounded_flag")))
    private fun favTeamJson(t: JsonObject) = obj("id" to t.str("id"), "name" to t.str("name"), "imflagURL" to flag(t), "rounded_flag" to roundFlag(t))

    private fun playerJson(p: JsonObject): JsonObject {
        val t = team(p.str("team"))
        return obj("id" to p.str("id"), "first_name" to p.str("first_name"), "last_name" to p.str("last_name"), "number" to p.str("number"),
            "position" to p.str("position"), "img" to url("/img/player_${p.str("id")}.png"), "nationality" to t?.str("name"),
            "country_flag" to t?.let { flag(it) }, "rounded_flag" to t?.let { roundFlag(it) }, "date_of_birth" to p.str("born"),
            "international_goals" to p.str("intl_goals"), "international_matches" to p.str("intl_matches"), "height" to p.str("height"),
            "weight" to p.str("weight"), "voting_percentage" to 0.0, "is_voted" to false)
    }

    private fun teamDetailsJson(comp: String, t: JsonObject): JsonObject {
        val id = t.str("id")
        return obj("team_name" to t.str("name"), "coach_name" to t.str("coach"), "team_description" to t.str("description"),
            "country_abbreviation" to t.str("abbr"), "federation_logo" to url("/img/federation_$id.png"), "member_federation" to t.str("federation"),
            "players" to players().filter { it.str("team") == id }.map { playerJson(it) }, "team_flag" to flag(t), "rounded_flag" to roundFlag(t),
            "team_img" to url("/img/team_$id.jpg"), "team_roster" to url("/files/roster_${comp}_$id.pdf"),
            "team_statistics" to url("/files/statistics_${comp}_$id.pdf"), "world_ranking" to t.int("world_ranking"),
            "team_provisional" to url("/files/provisional_${comp}_$id.pdf"))
    }

    private class Category(val key: String, val path: String, val sortBy: String, val keepers: Boolean)

    /** Ranked statistics rows of one category over the players of a competition (or of one team in it). */
    private fun statRows(comp: String, cat: Category, teamId: String?): List<JsonObject> = players()
        .filter { (teamId == null || it.str("team") == teamId) && it.sub("stats")?.sub(comp) != null && (it.str("position") == "Goalkeeper") == cat.keepers }
        .map { statisticJson(it, it.sub("stats")!!.sub(comp)!!, cat.keepers) }
        .filter { (it.str(cat.sortBy)?.toIntOrNull() ?: 0) > 0 }
        .sortedWith(compareByDescending<JsonObject> { it.str(cat.sortBy)!!.toInt() }.thenBy { it.str("name") })
        .onEachIndexed { i, row -> row.addProperty("rank", "${i + 1}") }

    private fun statisticJson(p: JsonObject, st: JsonObject, keeper: Boolean): JsonObject {
        fun n(k: String) = st.int(k) ?: 0
        val mp = n("mp")
        fun avg(x: Int) = if (mp == 0) "0" else String.format(Locale.ROOT, "%.1f", x.toDouble() / mp)
        val t = team(p.str("team"))
        val row = obj("id" to p.str("id"), "name" to "${p.str("first_name")} ${p.str("last_name")}", "img" to url("/img/player_${p.str("id")}.png"),
            "country_name" to t?.str("name"), "country_flag" to t?.let { flag(it) }, "rounded_flag" to t?.let { roundFlag(it) }, "mp" to "$mp",
            "assists" to "${n("assists")}", "assists_average" to avg(n("assists")), "blocks" to "${n("blocks")}", "blocks_average" to avg(n("blocks")),
            "steals" to "${n("steals")}", "steals_average" to avg(n("steals")),
            "top_defender_blocks_steals" to "${n("blocks") + n("steals")}", "top_defender_blocks_steals_average" to avg(n("blocks") + n("steals")),
            "top_turnovers" to "${n("turnovers")}", "top_turnovers_average" to avg(n("turnovers")),
            "two_mins_penalty" to "${n("two_mins")}", "two_mins_penalty_average" to avg(n("two_mins")))
        if (keeper) row.apply {
            addProperty("field_saves", "${n("field_saves")}"); addProperty("field_shots", "${n("field_faced")}")
            addProperty("field_efficiency", pct(n("field_saves"), n("field_faced")))
            addProperty("7m_saves", "${n("7m_saves")}"); addProperty("7m_shots", "${n("7m_faced")}")
            addProperty("7m_efficiency", pct(n("7m_saves"), n("7m_faced")))
            addProperty("all_shots", "${n("field_faced") + n("7m_faced")}")
            addProperty("efficiency", pct(n("field_saves") + n("7m_saves"), n("field_faced") + n("7m_faced")))
        } else row.apply {
            addProperty("all_goals", "${n("field_goals") + n("7m_goals")}"); addProperty("all_shots", "${n("field_shots") + n("7m_shots")}")
            addProperty("efficiency", pct(n("field_goals") + n("7m_goals"), n("field_shots") + n("7m_shots")))
            addProperty("field_goals", "${n("field_goals")}"); addProperty("field_shots", "${n("field_shots")}")
            addProperty("field_efficiency", pct(n("field_goals"), n("field_shots")))
            addProperty("7m_goals", "${n("7m_goals")}"); addProperty("7m_shots", "${n("7m_shots")}")
            addProperty("7m_efficiency", pct(n("7m_goals"), n("7m_shots")))
        }
        return row
    }

    private fun deviceOf(c: Call) = listOf("deviceID", "deviceId", "deviceToken").firstNotNullOfOrNull { c.header(it) }
        ?: auth(c)?.let { "user:${it.id}" } ?: "unidentified device"

    private fun votingResults(comp: String, matchId: String, c: Call): JsonObject {
        val m = match(comp, matchId) ?: return fail("This match does not exist.")
        if (!m.bool("voting")) return fail("There is no voting for this match.")
        if (m.str("status") in NOT_STARTED) return fail("Voting opens when the match starts.")
        val matchVotes = votes.filter { it.matchId == matchId }
        val counts = matchVotes.groupingBy { it.playerId }.eachCount()
        val device = deviceOf(c)
        val list = players().filter { it.str("team") == m.str("a") || it.str("team") == m.str("b") }.map { p ->
            playerJson(p).apply {
                val n = counts[p.str("id")] ?: 0
                addProperty("voting_percentage", if (matchVotes.isEmpty()) 0.0 else Math.round(n * 1000.0 / matchVotes.size) / 10.0)
                addProperty("is_voted", matchVotes.any { it.playerId == p.str("id") && it.device == device })
            }
        }
        if (m.str("status") !in ENDED) return ok(obj("players" to list, "voting_results" to null))
        val winner = counts.entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }).firstOrNull()?.key
        return fail("Voting for this match has ended.", 3, obj("players" to list.sortedByDescending { it.get("voting_percentage").asDouble },
            "voting_results" to list.firstOrNull { it.str("id") == winner }))
    }

    private fun vote(comp: String, c: Call): JsonObject {
        val matchId = c.body("matchId")
        val playerId = c.body("playerId")
        if (matchId.isNullOrEmpty() || playerId.isNullOrEmpty()) return fail("Please choose a player.")
        val m = match(comp, matchId) ?: return fail("This match does not exist.")
        if (!m.bool("voting")) return fail("There is no voting for this match.")
        if (m.str("status") in ENDED) return fail("Voting for this match has ended.", 3)
        if (m.str("status") in NOT_STARTED) return fail("Voting opens when the match starts.")
        val p = players().firstOrNull { it.str("id") == playerId }
        if (p == null || (p.str("team") != m.str("a") && p.str("team") != m.str("b"))) return fail("This player does not play in this match.")
        val device = deviceOf(c)
        if (votes.any { it.matchId == matchId && it.device == device }) return fail("You have already voted in this match.")
        votes += Vote(comp, matchId, playerId, device)
        return ok(null, "Thank you for your vote.")
    }

    // ---------------------------------------------------------------- JSON and formatting helpers

    private fun j(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), j(x)) } }
        is Iterable<*> -> JsonArray().apply { v.forEach { add(j(it)) } }
        else -> gson.toJsonTree(v)
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, j(v)) } }
    private fun ok(result: Any? = null, message: String? = null) = obj("status" to 1, "message" to message, "result" to result)
    private fun fail(message: String, status: Int = 0, result: Any? = null) = obj("status" to status, "message" to message, "result" to result)

    /** One page (pageIndex from 0, pageSize) of the list, with the list's size as totalcount. */
    private fun page(c: Call, items: List<JsonObject>, wrap: (List<JsonObject>) -> Any = { it }): JsonObject {
        val size = c.qi("pageSize", 10).coerceAtLeast(1)
        val index = c.qi("pageIndex", 0).coerceAtLeast(0)
        return ok(wrap(items.drop(index * size).take(size))).apply { addProperty("totalcount", items.size) }
    }

    private fun send(code: Int, body: JsonElement) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun bytes(type: String, content: ByteArray) = MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(content))

    /** Paths of the data file ("/img/...") become URLs of this server. */
    private fun url(s: String?) = if (s != null && s.startsWith("/")) origin + s else s

    private fun day(s: String?): LocalDate = when {
        s == null -> today
        Regex("[+-]?\\d+").matches(s) -> today.plusDays(s.removePrefix("+").toLong())
        else -> LocalDate.parse(s)
    }

    private fun isoDay(o: JsonObject) = day(o.str("day")).format(ISO)
    private fun pct(part: Int, whole: Int) = if (whole <= 0) "0" else "${Math.round(part * 100.0 / whole)}"

    private companion object {
        val ISO: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
        val DMY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        val LONG: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMM yyyy", Locale.ENGLISH)
        val ENDED = setOf("E", "F")
        val NOT_STARTED = setOf("N", "B")
        val STATUS_NAMES = mapOf("E" to "Finished", "F" to "Full time", "S" to "Live", "N" to "Not started", "B" to "Coming up")
        val EMAIL = Regex("[A-Za-z0-9+._%-]{1,256}@[A-Za-z0-9][A-Za-z0-9-]{0,64}(\\.[A-Za-z0-9][A-Za-z0-9-]{0,25})+")
        val PASSWORD = Regex("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{8,}$")
        val PHONE = Regex("\\+?[0-9 ()-]{6,20}")
        const val PASSWORD_RULE = "The password needs at least 8 characters with a digit, a capital letter and one of @#\$%^&+=!"
        const val IMAGE_RULE = "Please choose an image of at most 10 MB."
        const val NO_SESSION = "Your session has ended. Please log in again."
        const val NO_ACCOUNT = "No account is registered with this user name or e-mail."
        val CATEGORIES = listOf(
            Category("top_scorers", "top_scorers_stats", "all_goals", false),
            Category("top_scorers_7m", "7m_scorers_stats", "7m_goals", false),
            Category("top_scorers_field", "field_scorers_stats", "field_goals", false),
            Category("top_assists", "top_assists_stats", "assists", false),
            Category("top_blocks", "top_blocks_stats", "blocks", false),
            Category("top_steals", "top_steals_stats", "steals", false),
            Category("penalties_2min", "two_mins_penalty", "two_mins_penalty", false),
            Category("top_defenders", "top_defender", "top_defender_blocks_steals", false),
            Category("top_turnovers", "top_turnovers", "top_turnovers", false),
            Category("keepers_7m", "7m_top_keeper", "7m_saves", true),
            Category("keepers_field", "top_keeper_field", "field_saves", true))
        /** A 16x16 opaque solid blue picture, so a loaded image shows. */
        val PNG: ByteArray = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOwz99KEmIY1TCqYfhqAABE4WMQn2AwnAAAAABJRU5ErkJggg==")
        val PDF: ByteArray = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
            "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").toByteArray()
    }
}

private fun JsonObject.str(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.int(k: String): Int? = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull()
private fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
private fun JsonObject.sub(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
private fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** Manual run: starts the stand-in and prints its base URL; optional argument: the port. */
fun main(args: Array<String>) {
    val server = ApiServer()
    val url = server.start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("Stand-in API server at $url  (point the app at it with -Dihf.api.url=$url)")
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    Thread.currentThread().join()
}
