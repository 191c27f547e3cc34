/*
 * Reads ping output from state.inputStream line by line and takes the average round-trip time from
 * the summary line. It writes that value to state.entity.delay and passes the entity to the
 * callback. Invoked as a suspend function, it runs parse on the calling coroutine. The stream and
 * reader are both closed in finally, even after an IOException.
 */
package app.net.ping

import android.text.TextUtils
import common.text.StringBuilderHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

internal class PingOutputParser(private val state: PingTask, private val callback: ((app.connect.ping.PingEntity) -> Unit)?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = parse()


    fun parse() {
        var sb: StringBuilder? = null
        if (state.finished) {
            sb = StringBuilderHelper.begin("StreamReader ")
                .append(state.type)
                .append("::\n")
        }

        var reader: BufferedReader? = null

        try {
            reader = BufferedReader(InputStreamReader(state.inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                line?.let {
                    if (it.contains("avg")) {
                        // integer part of the second value in the "min/avg/max/mdev" summary line
                        val start = it.indexOf("/", 20)
                        // For "rtt min/avg/max/mdev = 10.1/23.4/30.0/2.1 ms" the first slash at or
                        // after index 20 is at 27 and the next dot is at 30, so d is "23".
                        val end = it.indexOf(".", start)
                        val d = it.substring((start + 1), end)
                        if (TextUtils.isDigitsOnly(d)) {
                            state.entity.delay = d.toInt()
                            callback?.invoke(state.entity)
                        }
                    }
                    sb?.append(it)?.append("\n")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (state.finished) {
                sb?.toString()
            }
            try {
                state.inputStream?.close()
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
