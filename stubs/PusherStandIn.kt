// A stand-in for the Pusher channel server, for tests and the start example; not the real service.
// It speaks the few protocol messages the Pusher client uses: connection, subscribe, ping, events.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/** Listens on 127.0.0.1:[port] (0: a free port; [getPort] gives the bound one once [listen] returns). */
class PusherStandIn(port: Int = 0) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val ready = CountDownLatch(1)

    /** Each channel's subscribed connections. */
    val subscribers = ConcurrentHashMap<String, MutableSet<WebSocket>>()

    /** Starts the server and waits until it is bound. */
    fun listen(): PusherStandIn = apply {
        start()
        check(ready.await(10, TimeUnit.SECONDS)) { "Pusher stand-in did not start" }
    }

    /** Sends [event] with [data] (usually JSON text) to the channel's subscribers. */
    fun trigger(channel: String, event: String, data: String) =
        subscribers[channel].orEmpty().forEach { send(it, event, data, channel) }

    override fun onStart() = ready.countDown()

    /**
     * Every connection gets the same socket_id, unlike Pusher, which gives each connection its
     * own.
     */
    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) =
        send(conn, "pusher:connection_established", """{"socket_id":"1.1","activity_timeout":120}""")

    /**
     * Only ping and subscribe are handled, so pusher:unsubscribe is ignored and a connection stays
     * subscribed until it closes, unlike Pusher, which removes it from the channel at once.
     */
    override fun onMessage(conn: WebSocket, message: String) {
        val msg = JsonParser.parseString(message).asJsonObject
        when (msg.get("event")?.asString) {
            "pusher:ping" -> send(conn, "pusher:pong", "{}")
            "pusher:subscribe" -> {
                val channel = msg.getAsJsonObject("data").get("channel").asString
                subscribers.getOrPut(channel) { ConcurrentHashMap.newKeySet() }.add(conn)
                send(conn, "pusher_internal:subscription_succeeded", "{}", channel)
            }
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) =
        subscribers.values.forEach { it.remove(conn) }

    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()

    private fun send(conn: WebSocket, event: String, data: String, channel: String? = null) =
        conn.send(Gson().toJson(mapOf("event" to event, "channel" to channel, "data" to data)))
}
