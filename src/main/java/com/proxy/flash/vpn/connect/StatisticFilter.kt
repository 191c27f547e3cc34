/*
 * Keeps tagged event strings in a static map guarded by a lock and mirrors each one to DebugLog.
 * As a network filter it records only failed requests, under HttpStack. The companion helpers add
 * events under connect, track or any tag; events reads one tag's list and clear drops it.
 */
package com.proxy.flash.vpn.connect

import app.net.logging.RequestRecord
import app.network.filter.INetFilter
import app.util.DebugLog

/**
 * The connection statistics log: events by tag (connect steps, taps, server tests, failed
 * requests), kept in memory and written to the debug log.
 */
class StatisticFilter : INetFilter {
    override fun handleResult(record: RequestRecord) {
        if (!record.isSuccess) {
            // Example: a failed GET with no status code logs its error after the arrow, because a
            // null httpCode falls back to error.
            logEvent("HttpStack", "${record.method} ${record.httpUrl} -> ${record.httpCode ?: record.error}")
        }
    }

    override fun name(): String = "StatisticFilter"

    companion object {
        /**
         * Ordered by each tag's first use; every access locks on this map.
         */
        private val events = LinkedHashMap<String, MutableList<String>>()

        @JvmStatic
        fun logEvent(tag: String, message: String) {
            synchronized(events) { events.getOrPut(tag) { ArrayList() }.add(message) }
            DebugLog.log("StatisticFilter", "$tag: $message")
        }

        @JvmStatic
        fun events(tag: String): List<String> = synchronized(events) { events[tag]?.toList() ?: emptyList() }

        @JvmStatic
        fun log(message: String? = null, msg: String? = null) = logEvent("connect", message ?: msg ?: "")

        @JvmStatic
        fun track(message: String) = logEvent("track", message)

        @JvmStatic
        fun report(tag: String, message: String) = logEvent(tag, message)

        /** The servers of a test list as one line. */
        @JvmStatic
        fun filter(list: List<*>): String = list.joinToString(", ")

        @JvmStatic
        fun clear(tag: String) {
            synchronized(events) { events.remove(tag) }
        }
    }
}
