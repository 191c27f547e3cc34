/*
 * Serves a filesystem-namespace local socket on its own thread, handling one connection at a time,
 * with subclasses supplying handleSocket. An IOException from bind or accept ends the thread
 * quietly.
 */
package app.network.state

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import java.io.File
import java.io.IOException

/**
 * A thread that listens on a local socket file and hands each connection to [handleSocket] until
 * [stopThread] is called.
 */
abstract class SocketThread(name: String, private val socketFile: File) : Thread(name) {
    @Volatile
    private var running = true

    abstract fun handleSocket(socket: LocalSocket)

    override fun run() {
        // Removes a leftover socket file so that binding to the same path can succeed.
        socketFile.delete()
        val local = LocalSocket()
        try {
            local.bind(LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
            // The server socket is built on the descriptor of the bound local socket, which the
            // finally block closes.
            val server = LocalServerSocket(local.fileDescriptor)
            // running is checked only between connections, after accept has returned.
            while (running) {
                val socket = server.accept()
                // Each connection is closed after handling, even when handleSocket throws.
                try {
                    handleSocket(socket)
                } finally {
                    socket.close()
                }
            }
        } catch (e: IOException) {
        } finally {
            local.close()
        }
    }

    fun stopThread() {
        running = false
        interrupt()
    }
}
