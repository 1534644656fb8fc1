// The stand-ins' side of the network: one HTTP server on loopback. It is the proxy that the app's
// Config.ApplySettings(..., proxy) names and the address of the cloud stand-in, so each stand-in
// serves its own paths on it.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object Loopback {
    val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    }

    /** host:port, for a proxy setting. */
    val address: String get() = "127.0.0.1:${server.address.port}"

    /** The base URL of the loopback server. */
    val url: String get() = "http://$address/"
}
