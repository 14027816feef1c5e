// Stand-in for the radio station's server, which can't be reached here: a small ICY (Shoutcast)
// stream on 127.0.0.1 at a free port. Each request gets endless silent MP3 frames with a metadata
// block after every META_INT audio bytes; each block carries the next of the given titles as
// StreamTitle='...'; until none is left, then blocks of length 0 (no change).
package stubs

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread

class IcyServer(titles: List<String>) : AutoCloseable {
    private val titles = ConcurrentLinkedQueue(titles)
    private val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())
    val url = "http://127.0.0.1:${server.localPort}/stream"

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { runCatching { stream(client) } }
            }
        }
    }

    private fun stream(client: Socket) = client.use {
        val request = it.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        while (!request.readLine().isNullOrEmpty()) { }
        val out = it.getOutputStream().buffered()
        out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-metaint: $META_INT\r\n\r\n".toByteArray())
        // One MPEG-1 Layer III frame, 128 kbit/s at 44.1 kHz, holding silence.
        val frame = ByteArray(417).also { f -> listOf(0xFF, 0xFB, 0x90, 0x64).forEachIndexed { i, b -> f[i] = b.toByte() } }
        while (true) {
            repeat(META_INT / frame.size) { out.write(frame) }
            val meta = titles.poll()?.let { "StreamTitle='$it';".toByteArray() } ?: ByteArray(0)
            val blocks = (meta.size + 15) / 16
            out.write(blocks)
            out.write(meta.copyOf(blocks * 16))
            out.flush()
        }
    }

    override fun close() = server.close()

    companion object {
        const val META_INT = 417 * 20
    }
}
