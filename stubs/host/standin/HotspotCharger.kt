// Stand-in for a charger's HTTP command API on its own hotspot (a device, so it is not rebuilt).
// It serves /command/ on the Loopback server, the HTTP proxy that the app's
// Config.ApplySettings(..., proxy) names, so the app's requests for http://10.10.10.1/command/
// reach it and never that address. It answers
// each command in the {"code":..,"response":".."} form from its own state.
package standin

import com.sun.net.httpserver.HttpExchange
import org.json.JSONObject
import java.net.URLDecoder
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class HotspotCharger(
    val id: String,
    /** The firmware's user agent; Gecko/4.1.1 and newer can check a password before saving it. */
    var version: String,
    var networks: List<Network>
) {
    class Network(val ssid: String, val rssi: Int, val security: String, val password: String?,
                  val bssid: String, val channel: Int)

    /** Every command the charger answered, noted once its answer is settled. */
    val commands = java.util.concurrent.CopyOnWriteArrayList<String>()
    var ssid: String? = null
    var password: String? = null
    var saved = false
    var rebooted = false
    var updated = false
    /** Answers commands that start with this with an error code, to try the app's error paths. */
    var failing: String? = null

    /** host:port for Config.ApplySettings' proxy. */
    val proxy: String get() = Loopback.address

    fun start(): HotspotCharger {
        Loopback.server.createContext("/command/") { exchange -> serve(exchange) }
        return this
    }

    fun stop() = Loopback.server.removeContext("/command/")

    /** Whether the charger rebooted onto a network whose password it was given right. */
    val online: Boolean
        get() = saved && rebooted && networks.any { it.ssid == ssid && (it.password == null || it.password == password) }

    private fun serve(exchange: HttpExchange) {
        val command = if (exchange.requestMethod == "POST") {
            JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("command")
        } else {
            URLDecoder.decode(exchange.requestURI.rawPath.substringAfter("/command/"), "UTF-8")
        }
        val (code, response) = answer(command)
        commands.add(command)
        val body = JSONObject().put("code", code).put("response", response).toString().toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun answer(command: String): Pair<Int, String> {
        if (failing != null && command.startsWith(failing!!)) return 1 to "Command failed"
        val quoted = Regex("\"(.*)\"").find(command)?.groupValues?.get(1)
        return when {
            command == "version" -> 0 to "$version\r\n"
            command == "get system.version" -> 0 to "$version\r\n"
            command == "get email.name_address" -> 0 to "$id\r\n"
            command == "wlan_scan -v" -> 0 to networks.mapIndexed { i, n ->
                "# ${i + 1} ${n.channel} ${n.rssi} ${n.bssid} 54.0 ${n.security} 11g ${n.ssid.length} ${n.ssid}\r\n"
            }.joinToString("")
            command.startsWith("nve wifi ") -> 0 to if (check(command, quoted)) "Success" else "Failed"
            command.startsWith("set wl s ") -> { ssid = quoted; saved = false; 0 to "Set OK" }
            command.startsWith("set wl p ") -> { password = quoted; 0 to "Set OK" }
            command == "set wl o e 1" -> 0 to "Set OK"
            command == "save" -> { saved = true; 0 to "Success" }
            command == "ota" || command.startsWith("dfuu ") -> { updated = true; 0 to "Update started" }
            command == "reboot" -> { rebooted = true; 0 to "Rebooting" }
            else -> 2 to "Unknown command"
        }
    }

    /** nve wifi "ssid" bssid channel [security key]: the key is PBKDF2 of the password unless WEP. */
    private fun check(command: String, ssid: String?): Boolean {
        val network = networks.firstOrNull { it.ssid == ssid } ?: return false
        val key = command.substringAfterLast("\"").trim().split(" ").getOrNull(3)
        return when {
            network.password == null -> true
            network.security == "WEP" -> key == network.password
            else -> key == pbkdf2(network.ssid, network.password)
        }
    }

    private fun pbkdf2(ssid: String, password: String): String {
        val spec = PBEKeySpec(password.toCharArray(), ssid.toByteArray(), 4096, 256)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
            .joinToString("") { "%02x".format(it) }
    }
}
