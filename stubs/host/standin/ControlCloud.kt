// Stand-in for the charger cloud's control API, a server that commands chargers (so it is not
// rebuilt), and for the maker's version and terms pages: it serves box_pin, box_api_secure,
// jbox/version.json and Home/Licence on the Loopback server and answers the app's JSON
// commands in the form ServerAPI reads, from its own state of units. A charger stand-in that is
// watched appears among the units once it is online.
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
    val requests = mutableListOf<JSONObject>()
    /** Answers this command with an error reply, to try the app's error paths. */
    var failing: String? = null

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
        return this
    }

    fun stop() {
        listOf("/box_pin", "/box_api_secure", "/jbox/version.json", "/Home/Licence").forEach { Loopback.server.removeContext(it) }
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
        val volts = 240
        if (tou != null) return state.put("tou_active", tou).put("override", false).put("timestamp", now).put("next_update", now + 30)
            .put("charging", JSONObject().put("voltage", volts).put("current", current).put("power", current * volts).put("limit", 32))
        return state.put("override_time", 0).put("update_interval", 30).put("charging", JSONObject().put("voltage", volts)
            .put("amps_current", current).put("amps_limit", 32).put("watt_power", current * volts))
    }

    /** The PIN reset runs as numbered steps in one session; the last step stores the new PIN. */
    private fun resetPin(request: JSONObject): JSONObject {
        val unit = request.getString("ID")
        val step = request.getInt("step")
        val (session, expected) = if (step == 1) ("s" + unit.hashCode().toUInt()) to 1 else resets[unit] ?: ("" to 0)
        if (step != 1 && request.optString("session") != session) return error(1100, "Unknown reset session")
        if (step != expected) return error(1102, "Step $step is out of order")
        if (step == resetSteps.size) {
            resets.remove(unit)
            pins[unit] = request.getString("pin")
            return JSONObject().put("success", true)
        }
        resets[unit] = session to step + 1
        return JSONObject().put("success", true).put("session", session).put("next_step", step + 1)
            .put("user_message", resetSteps[step])
    }

    private fun serve(exchange: HttpExchange) {
        val request = JSONObject(exchange.requestBody.readBytes().decodeToString())
        requests.add(request)
        reply(exchange, answer(request).toString())
    }

    private fun error(code: Int, message: String) =
        JSONObject().put("success", false).put("error_code", code).put("error_message", message)

    private fun answer(request: JSONObject): JSONObject {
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
            "reset_pin" -> resetPin(request)
            "get_notifications" -> if (unit == null) error(1007, "Invalid token")
                else JSONObject(notifications[unit]?.toString() ?: "{\"charging_done\":true}").put("success", true)
            "set_notifications" -> if (unit == null) error(1007, "Invalid token") else {
                notifications[unit] = JSONObject(request.toString()).apply { listOf("cmd", "token", "device_id").forEach { remove(it) } }
                JSONObject().put("success", true).put("result", JSONObject().put("message", "Notification settings saved"))
            }
            "get_account_units" -> {
                val held = accounts[request.optString("device_id")].orEmpty()
                // An account without units gets no list at all.
                if (held.isEmpty()) JSONObject().put("success", true) else JSONObject().put("success", true).put("units",
                    JSONArray(held.map { id -> JSONObject().put("unit_id", id).put("name", units.firstOrNull { it.id == id }?.name ?: "")
                        .put("token", ("tk$id").also { tokens[it] = id }) }))
            }
            "pair_device" -> if (request.optString("pin") == (pins[request.getString("ID")] ?: "1234"))
                JSONObject().put("success", true).put("token", ("tk" + request.getString("ID")).also { tokens[it] = request.getString("ID") })
            else error(1500, "Incorrect PIN")
            "get_state" -> if (unit == null) error(1007, "Invalid token") else state(unit, now)
            else -> error(1003, "Unknown command $command")
        }
    }
}
