// Stand-in for the charger cloud's control API, a server that commands chargers (so it is not
// rebuilt), and for the maker's version and terms pages: it serves box_pin, box_api_secure,
// jbox/version.json, Home/Licence and the bill upload URLs it hands out on the Loopback server and
// answers the app's JSON commands in the form ServerAPI reads, from its own state of units. A
// charger stand-in that is watched appears among the units once it is online.
package standin

import com.sun.net.httpserver.HttpExchange
import org.json.JSONArray
import org.json.JSONObject

class ControlCloud {
    class Unit(val id: String, val name: String, val online: () -> Boolean)

    val units = mutableListOf<Unit>()
    /** Each unit's PIN, as the reset_pin steps set it. */
    val pins = mutableMapOf<String, String>()
    private val resets = mutableMapOf<String, Pair<String, Int>>()
    private val tokens = mutableMapOf<String, String>()
    /** Each unit's notification settings. */
    val notifications = mutableMapOf<String, JSONObject>()
    /** The units each account (the phone's device id) holds. */
    val accounts = mutableMapOf<String, MutableList<String>>()
    /** The charging current of every unit, in amps; 0 means standby. */
    var current = 16.0
    /** Null: the state reply has the current server's form; else the older form, with tou_active. */
    var tou: Boolean? = null
    private val resetSteps = listOf("Unplug your car.", "Press the charger's button.", "Wait for the light.")
    /** Every request the server got, noted once its answer is settled. */
    val requests = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()
    /** Each unit's info as get_info gives it; set_info, the car, garage and tariff commands change it. */
    val infos = mutableMapOf<String, JSONObject>()
    /** Each unit's schedule, charging limit (amps), override request and tariff optimisation. */
    val schedules = mutableMapOf<String, JSONObject>()
    val limits = mutableMapOf<String, Int>()
    val overrides = mutableMapOf<String, JSONObject>()
    val optimised = mutableMapOf<String, Boolean>()
    /** Each unit's past charging sessions: id, time_start, time_end (s) and wh_energy. */
    val sessions = mutableMapOf<String, MutableList<JSONObject>>()
    /** The car models the cloud knows, by model_id, as model_info; the first is the default car. */
    val carModels = mutableMapOf("generic" to JSONObject().put("model_id", "generic").put("description", "Electric car")
        .put("range_m", 320000).put("range_city_m", 350000).put("range_highway_m", 290000).put("battery_size_wh", 60000).put("charging_rate_w", 7200))
    /** The time zones get_timezones lists, by id. */
    val timeZones = mutableListOf("America/New_York", "America/Los_Angeles", "Europe/Rome", "Asia/Tokyo")
    /** The push token each phone (device id) registered. */
    val pushTokens = mutableMapOf<String, String>()
    /** Utilities by country and zip code, each with its tariffs (id to name). */
    class Utility(val id: String, val name: String, val country: String, val zip: String, val tariffs: Map<String, String>)
    val utilities = mutableListOf<Utility>()
    /** Each unit's program sign-up and the bill images uploaded for it, by upload path. */
    val signUps = mutableMapOf<String, JSONObject>()
    val uploads = mutableMapOf<String, ByteArray>()
    private val sharePins = mutableMapOf<String, String>()
    private val random = java.util.Random()
    /** Answers this command with an error reply, to try the app's error paths. */
    var failing: String? = null
    /** Answers the next request for this command with an HTTP 500 and no body, as a broken link would. */
    var dropOnce: String? = null

    /** The control-API URL to give the app. */
    val url: String get() = Loopback.url

    /** The app versions the maker asks for, and its terms of service. */
    var minVersion = 10
    var targetVersion = 12
    var terms = "Terms of service, version 1."

    fun start(): ControlCloud {
        Loopback.server.createContext("/box_pin") { serve(it) }
        Loopback.server.createContext("/box_api_secure") { serve(it) }
        Loopback.server.createContext("/jbox/version.json") {
            reply(it, JSONObject().put("minVersion", minVersion).put("targetVersion", targetVersion).toString())
        }
        Loopback.server.createContext("/Home/Licence") { reply(it, terms) }
        Loopback.server.createContext("/bills/") { upload(it) }
        return this
    }

    fun stop() {
        listOf("/box_pin", "/box_api_secure", "/jbox/version.json", "/Home/Licence", "/bills/").forEach { Loopback.server.removeContext(it) }
    }

    private fun reply(exchange: HttpExchange, text: String) {
        val body = text.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun watch(id: String, name: String, online: () -> Boolean) = units.add(Unit(id, name, online))

    private fun state(id: String, now: Long): JSONObject {
        val state = JSONObject().put("success", true).put("ID", id).put("state", if (current > 0) "charging" else "standby")
            .put("time_last_ping", now).put("lifetime", JSONObject().put("wh_energy", 120000))
        val limit = limits[id] ?: 32
        infos[id]?.optString("selected_car")?.takeIf { it.isNotEmpty() }?.let { state.put("car_id", it) }
        val volts = 240
        if (tou != null) return state.put("tou_active", tou).put("override", false).put("timestamp", now).put("next_update", now + 30)
            .put("charging", JSONObject().put("voltage", volts).put("current", current).put("power", current * volts).put("limit", limit))
        return state.put("override_time", overrides[id]?.optInt("override_time") ?: 0).put("update_interval", 30).put("charging", JSONObject().put("voltage", volts)
            .put("amps_current", current).put("amps_limit", limit).put("watt_power", current * volts))
    }

    /** A PIN or ownership reset runs as numbered steps in one session; the last step does [finish]. */
    private fun resetInSteps(request: JSONObject, finish: (String) -> kotlin.Unit): JSONObject {
        val unit = request.getString("ID")
        val key = request.getString("cmd") + unit
        val step = request.getInt("step")
        val (session, expected) = if (step == 1) ("s" + key.hashCode().toUInt()) to 1 else resets[key] ?: ("" to 0)
        if (step != 1 && request.optString("session") != session) return error(1100, "Unknown reset session")
        if (step != expected) return error(1102, "Step $step is out of order")
        if (step == resetSteps.size) {
            resets.remove(key)
            finish(unit)
            return JSONObject().put("success", true)
        }
        resets[key] = session to step + 1
        return JSONObject().put("success", true).put("session", session).put("next_step", step + 1)
            .put("user_message", resetSteps[step])
    }

    /** A bill image, posted as multipart form data to the upload URL that get_utilitybill_url gave. */
    private fun upload(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val path = exchange.requestURI.path
        if (path !in uploads) return reply(exchange, error(1404, "Unknown upload URL").toString())
        uploads[path] = body
        reply(exchange, JSONObject().put("success", true).put("size", body.size).toString())
    }

    private fun info(unit: String) = infos.getOrPut(unit) {
        JSONObject().put("ID", unit).put("name", units.firstOrNull { it.id == unit }?.name ?: "").put("policy", JSONObject().put("name", "Owner default").put("charge_control_type", "start_by"))
            .put("amps_unit_rating", 40).put("amps_wire_rating", 40).put("cars", JSONArray())
    }

    /** The token that pairing, sharing or an account hands out for a unit; secure commands name it. */
    private fun token(unit: String) = ("tk$unit").also { tokens[it] = unit }

    /** The request's own fields, without the ones every command carries. */
    private fun fields(request: JSONObject) =
        JSONObject(request.toString()).apply { listOf("cmd", "token", "device_id", "account_token").forEach { remove(it) } }

    private fun cars(unit: String, request: JSONObject, command: String): JSONObject {
        val cars = info(unit).getJSONArray("cars")
        val given = request.getJSONObject("info")
        val index = (0 until cars.length()).firstOrNull { cars.getJSONObject(it).getString("car_id") == given.optString("car_id") }
        when (command) {
            "add_car" -> {
                val model = carModels[given.getString("model_id")] ?: return error(1301, "Unknown car model")
                cars.put(fields(given).put("car_id", "car${cars.length() + 1}").put("model_info", model))
            }
            "select_car" -> if (given.has("car_id")) info(unit).put("selected_car", given.getString("car_id")) else info(unit).remove("selected_car")
            else -> {
                if (index == null) return error(1302, "Unknown car")
                if (command == "delete_car") cars.remove(index)
                else given.keys().forEach { cars.getJSONObject(index).put(it, given.get(it)) }
            }
        }
        return JSONObject().put("success", true)
    }

    /** The price of energy (USD per kWh) and its carbon (g per kWh). */
    var pricePerKwh = 0.15
    var co2PerKwh = 400.0

    /**
     * The unit's last (or the asked) session, one point a minute, at the even power its energy
     * gives: the power, the cost or CO2 of the energy so far, or the price.
     */
    private fun plot(unit: String, request: JSONObject): JSONObject {
        val all = sessions[unit].orEmpty()
        val session = all.firstOrNull { it.getString("id") == request.optString("session_id") } ?: all.lastOrNull()
            ?: return error(1001, "No sessions to plot")
        val start = session.getLong("time_start")
        val end = session.getLong("time_end")
        val watts = session.getInt("wh_energy") * 3600.0 / (end - start)
        val value: (Long) -> Double = when (request.getString("attribute")) {
            "power" -> { _ -> watts }
            "tariff_cost" -> { t -> watts * (t - start) / 3600 / 1000 * pricePerKwh }
            "co2" -> { t -> watts * (t - start) / 3600 / 1000 * co2PerKwh }
            "dam", "rtm" -> { _ -> pricePerKwh }
            else -> return error(1401, "Unknown plot attribute")
        }
        return JSONObject().put("success", true).put("points", JSONArray((start..end step 60).map { JSONObject().put("t", it).put("v", value(it)) }))
    }

    private fun serve(exchange: HttpExchange) {
        val request = JSONObject(exchange.requestBody.readBytes().decodeToString())
        if (request.getString("cmd") == dropOnce) {
            dropOnce = null
            requests.add(request)
            exchange.sendResponseHeaders(500, -1)
            return exchange.close()
        }
        val answer = answer(request, exchange.remoteAddress.address.hostAddress).toString()
        requests.add(request)
        reply(exchange, answer)
    }

    private fun error(code: Int, message: String) =
        JSONObject().put("success", false).put("error_code", code).put("error_message", message)

    private fun answer(request: JSONObject, caller: String): JSONObject {
        val command = request.getString("cmd")
        if (command == failing) return error(1002, "The server could not run $command")
        val now = System.currentTimeMillis() / 1000
        // The unit that a paired token stands for, on the secure commands.
        val unit = tokens[request.optString("token")]
        return when (command) {
            "get_units_byIP" -> JSONObject().put("success", true).put("units", JSONArray(
                units.filter { it.online() }.map {
                    JSONObject().put("unit_ID", it.id).put("unit_name", it.name).put("time_last_ping", now)
                }))
            "reset_pin" -> resetInSteps(request) { pins[it] = request.getString("pin") }
            "reset_ownership" -> resetInSteps(request) { unit -> accounts.values.forEach { it.remove(unit) }; tokens.values.removeAll { it == unit } }
            "get_server_info" -> JSONObject().put("success", true).put("caller_ip", caller).put("default_car_model", carModels.values.first())
                .put("version_car_model_db", carModels.hashCode().toUInt().toString()).put("version_timezones_db", timeZones.hashCode().toUInt().toString())
                .put("version_api", JSONObject().put("_Major", "1").put("_Minor", "0").put("_Build", "0").put("_Revision", "0"))
            "get_timezones" -> JSONObject().put("success", true).put("timezones", JSONArray(timeZones.map {
                val offset = java.util.TimeZone.getTimeZone(it).rawOffset / 60000
                JSONObject().put("id", it).put("base_utc_offset", offset)
                    .put("display_name", String.format("(UTC%+03d:%02d) %s", offset / 60, Math.abs(offset % 60), it))
            }))
            "get_car_models" -> JSONObject().put("success", true).put("models", JSONArray(carModels.values))
            "register_pushes" -> { pushTokens[request.getString("device_id")] = request.getString("push_token"); JSONObject().put("success", true) }
            "get_utilities" -> JSONObject().put("success", true).put("utilities", JSONArray(utilities
                .filter { it.country == request.optString("country_code") && it.zip == request.optString("zip_code") }
                .map { JSONObject().put("utility_id", it.id).put("utility_name", it.name) }))
            "get_tariffs" -> utilities.firstOrNull { it.id == request.optString("utility_id") }
                ?.let { JSONObject().put("success", true).put("tariffs", tariffs(it)) } ?: error(1001, "Unknown utility")
            "get_notifications" -> if (unit == null) error(1007, "Invalid token")
                else JSONObject(notifications[unit]?.toString() ?: "{\"charging_done\":true}").put("success", true)
            "set_notifications" -> if (unit == null) error(1007, "Invalid token") else {
                notifications[unit] = fields(request)
                JSONObject().put("success", true).put("result", JSONObject().put("message", "Notification settings saved"))
            }
            "get_account_units" -> {
                val held = accounts[request.optString("device_id")].orEmpty()
                // An account without units gets no list at all.
                if (held.isEmpty()) JSONObject().put("success", true) else JSONObject().put("success", true).put("units",
                    JSONArray(held.map { id -> JSONObject().put("unit_id", id).put("name", units.firstOrNull { it.id == id }?.name ?: "")
                        .put("token", token(id)) }))
            }
            "pair_device" -> if (request.optString("pin") == (pins[request.getString("ID")] ?: "1234"))
                JSONObject().put("success", true).put("token", token(request.getString("ID")))
            else error(1500, "Incorrect PIN")
            "get_state" -> if (unit == null) error(1007, "Invalid token") else state(unit, now)
            "check_device" -> units.firstOrNull { it.id == request.getString("ID") }?.let {
                JSONObject().put("success", true).put("ID", it.id).put("secured", it.id in pins).put("time_last_ping", if (it.online()) now else 0)
            } ?: error(1004, "Unknown unit")
            "add_unit" -> units.firstOrNull { it.id == request.getString("ID") }?.let {
                JSONObject().put("success", true).put("token", token(it.id))
            } ?: error(1004, "Unknown unit")
            "share_device" -> if (sharePins[request.optString("pin")] == request.getString("ID"))
                JSONObject().put("success", true).put("token", token(request.getString("ID")))
            else error(1500, "Incorrect PIN")
            !in secureCommands -> error(1003, "Unknown command $command")
            else -> if (unit == null) error(1007, "Invalid token") else secure(unit, command, request)
        }
    }

    private fun tariffs(utility: Utility) = JSONArray(utility.tariffs.map { (id, name) ->
        JSONObject().put("tariff_id", id).put("tariff_name", name).put("currency_iso_code", "USD").put("provider_id", utility.id)
    })

    /** The commands that act on the unit that the request's token stands for. */
    private val secureCommands = setOf(
        "get_info", "set_info", "get_schedule", "set_schedule", "set_limit", "set_override", "get_history",
        "get_plot", "get_share_pin", "add_car", "update_car", "delete_car", "select_car", "set_garage",
        "get_location_tariffs", "set_tariff", "get_tariff_optimization_info", "set_tariff_optimization_info",
        "get_utilitybill_url", "get_program_signup_info", "set_program_signup_info",
        "delete_program_signup_info", "add_account_unit", "delete_account_unit")

    private fun secure(unit: String, command: String, request: JSONObject): JSONObject {
        val ok = JSONObject().put("success", true)
        val device = request.optString("device_id")
        return when (command) {
            "get_info" -> JSONObject(info(unit).toString()).put("success", true)
            "set_info" -> { fields(request).let { f -> f.keys().forEach { info(unit).put(it, f.get(it)) } }; ok }
            "get_schedule" -> JSONObject((schedules[unit] ?: JSONObject().put("type", "disabled").put("weekday", JSONObject()).put("weekend", JSONObject())).toString()).put("success", true)
            "set_schedule" -> { schedules[unit] = fields(request); ok }
            "set_limit" -> { limits[unit] = request.getInt("amperage"); ok }
            "set_override" -> { overrides[unit] = fields(request); ok }
            "get_history" -> {
                // Two sessions a page, newest first; the continuity token is the next page's start.
                val all = sessions[unit].orEmpty().reversed()
                val from = request.optString("continuity_token").toIntOrNull() ?: 0
                val page = JSONObject().put("success", true).put("sessions", JSONArray(all.drop(from).take(2).map {
                    JSONObject(it.toString()).put("duration", it.getLong("time_end") - it.getLong("time_start"))
                }))
                if (from + 2 < all.size) page.put("continuity_token", (from + 2).toString()) else page
            }
            "get_plot" -> plot(unit, request)
            "get_share_pin" -> ok.put("pin", String.format("%06d", random.nextInt(1_000_000)).also { sharePins[it] = unit })
            "add_car", "update_car", "delete_car", "select_car" -> cars(unit, request, command)
            "set_garage" -> { info(unit).put("garage_id", request.getString("garage_id")); ok }
            "get_location_tariffs" -> {
                val place = info(unit)
                ok.put("items", JSONArray(utilities.filter { it.country == place.optString("country_code") && it.zip == place.optString("zip") }
                    .map { JSONObject().put("utility", JSONObject().put("utility_id", it.id).put("utility_name", it.name)).put("tariffs", tariffs(it)) }))
            }
            "set_tariff" -> { info(unit).put("utility_tariff", request.getJSONObject("utility_tariff")); ok }
            "get_tariff_optimization_info" -> ok.put("is_activated", optimised[unit] ?: false)
            "set_tariff_optimization_info" -> { optimised[unit] = request.getBoolean("is_activated"); ok }
            "get_utilitybill_url" -> {
                val path = "/bills/${request.getString("ID")}-${uploads.size + 1}"
                uploads[path] = ByteArray(0)
                ok.put("uploadTo", url.trimEnd('/') + path).put("downloadFrom", url.trimEnd('/') + path)
            }
            "get_program_signup_info" -> signUps[unit]?.let { JSONObject(it.toString()).put("success", true) } ?: error(1700, "No sign-up")
            "set_program_signup_info" -> { signUps[unit] = request.getJSONObject("userinfo"); ok }
            "delete_program_signup_info" -> { signUps.remove(request.getString("ID")); ok }
            "add_account_unit" -> { accounts.getOrPut(device) { mutableListOf() }.apply { if (unit !in this) add(unit) }; ok }
            "delete_account_unit" -> { accounts[device]?.remove(unit); ok }
            else -> error(1003, "Unknown command $command")
        }
    }
}
