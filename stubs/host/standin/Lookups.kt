// Stand-ins for the outside services the lookup clients call, which cannot be had here: the car
// maker's sign-in (token exchange) and the WeChat sign-in are plain stand-ins; VIN decoding,
// reverse geocoding and the news feed compute their answers from the request. All serve on the
// Loopback server, which the clients reach through their base-URL settings.
package standin

import com.sun.net.httpserver.HttpExchange
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder

/**
 * Serves sign-in token exchanges, VIN decoding, reverse geocoding and a paged news feed on the
 * Loopback server; start gives each path a handler that returns a status and a JSON body, which it
 * writes back as application/json.
 */
class Lookups {
    class Article(val id: Int, val title: String, val content: String, val date: String)

    /** The news feed's articles, newest first. */
    var articles = (1..12).map { Article(it, "Charging news $it", "Article $it about charging.", "2026-11-%02d 08:00:00".format(it)) }

    val url: String get() = Loopback.url

    private val paths = mapOf<String, (HttpExchange) -> Pair<Int, JSONObject>>(
        "/oauth2/v3/token" to ::token,
        "/sns/oauth2/access_token" to ::weixin,
        "/api/vehicles/decodevin/" to ::vin,
        "/data/reverse-geocode-client" to ::country,
        "/GetArticleListData" to ::news,
        "/GetAcricleContentData" to ::article
    )

    fun start(): Lookups {
        for ((path, answer) in paths) Loopback.server.createContext(path) { exchange ->
            val (status, body) = answer(exchange)
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        return this
    }

    fun stop() = paths.keys.forEach { Loopback.server.removeContext(it) }

    private fun query(exchange: HttpExchange) = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun body(exchange: HttpExchange) = JSONObject(exchange.requestBody.readBytes().decodeToString())

    private fun error(message: String) = 400 to JSONObject().put("error", message)

    private fun token(exchange: HttpExchange): Pair<Int, JSONObject> {
        val request = body(exchange)
        if (request.optString("grant_type") != "authorization_code" || request.optString("code").isEmpty() ||
            request.optString("code_verifier").isEmpty()) return error("invalid_grant")
        val seed = (request.getString("code") + request.getString("code_verifier")).hashCode().toUInt()
        return 200 to JSONObject().put("access_token", "at$seed").put("refresh_token", "rt$seed")
            .put("expires_in", 28800).put("token_type", "Bearer")
    }

    private fun weixin(exchange: HttpExchange): Pair<Int, JSONObject> {
        val q = query(exchange)
        if (q["grant_type"] != "authorization_code" || q["code"].isNullOrEmpty() || q["appid"].isNullOrEmpty() ||
            q["secret"].isNullOrEmpty()) return error("invalid code")
        val seed = (q["appid"] + q["code"]).hashCode().toUInt()
        return 200 to JSONObject().put("access_token", "at$seed").put("expires_in", 7200).put("refresh_token", "rt$seed")
            .put("openid", "o${q["appid"]}").put("scope", "snsapi_login").put("unionid", "u$seed")
    }

    /** Decodes a VIN by the standard's rules: maker code, check digit and model year. */
    private fun vin(exchange: HttpExchange): Pair<Int, JSONObject> {
        val vin = exchange.requestURI.path.substringAfterLast("/").uppercase()
        // Only full 17-character VINs are decoded, and only three variables come back, unlike the
        // NHTSA vPIC decoder, which also takes partial VINs and returns many more variables.
        if (!Regex("[A-HJ-NPR-Z0-9]{17}").matches(vin)) return error("A VIN has 17 letters and digits")
        // Transliteration: A-H are 1-8, J-N 1-5, P 7, R 9, S-Z 2-9.
        val letters = "ABCDEFGH" + "JKLMN" + "P" + "R" + "STUVWXYZ"
        val numbers = listOf(1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9)
        fun value(c: Char) = if (c.isDigit()) c - '0' else numbers[letters.indexOf(c)]
        val weights = listOf(8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2)
        val check = vin.indices.sumOf { value(vin[it]) * weights[it] } % 11
        val years = "ABCDEFGHJKLMNPRSTVWXY123456789"
        val year = years.indexOf(vin[9]).let { if (it < 0) "" else (2010 + it).toString() }
        fun item(variable: String, value: String) = JSONObject().put("Variable", variable).put("Value", value)
        return 200 to JSONObject().put("Results", JSONArray(listOf(
            item("Manufacturer Identifier", vin.substring(0, 3)),
            item("Model Year", year),
            item("Check Digit", if ((if (check == 10) 'X' else '0' + check) == vin[8]) "valid" else "invalid"))))
    }

    /** A country from the coordinates, by rough bounding boxes. */
    private fun country(exchange: HttpExchange): Pair<Int, JSONObject> {
        val q = query(exchange)
        val lat = q["latitude"]?.toDoubleOrNull()
        val lon = q["longitude"]?.toDoubleOrNull()
        if (lat == null || lon == null || lat !in -90.0..90.0 || lon !in -180.0..180.0) return error("bad coordinates")
        val boxes = listOf("US" to listOf(24.0, 49.5, -125.0, -66.9), "DE" to listOf(47.2, 55.1, 5.8, 15.1),
            "CN" to listOf(18.0, 53.6, 73.5, 134.8), "IT" to listOf(36.6, 47.1, 6.6, 18.6))
        // Outside these four rectangles the country code is empty, and border areas go by
        // rectangle, unlike BigDataCloud's reverse geocoder, which uses real country boundaries.
        val code = boxes.firstOrNull { (_, b) -> lat in b[0]..b[1] && lon in b[2]..b[3] }?.first ?: ""
        return 200 to JSONObject().put("latitude", lat).put("longitude", lon).put("countryCode", code)
    }

    private fun json(article: Article) = JSONObject().put("articleid", article.id).put("title", article.title)

    private fun news(exchange: HttpExchange): Pair<Int, JSONObject> {
        val request = body(exchange)
        val index = request.optInt("pageindex", 1)
        val size = request.optInt("pagesize", 10)
        if (request.optString("key").isEmpty() || index < 1 || size < 1) return error("bad page")
        val page = articles.drop((index - 1) * size).take(size)
        return 200 to JSONObject().put("data", JSONObject().put("articlelist",
            JSONArray(page.map { json(it).put("pubdate", it.date) })))
    }

    private fun article(exchange: HttpExchange): Pair<Int, JSONObject> {
        val request = body(exchange)
        val article = articles.firstOrNull { it.id == request.optInt("articleid") } ?: return 404 to JSONObject()
        return 200 to json(article).put("content", article.content)
    }
}
