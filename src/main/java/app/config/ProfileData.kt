/*
 * Holds one server profile: the shadowsocks fields are plain properties, and the app's own fields
 * (model, ip, domain, path, ticket, ports and location) are written and read through the JSON in
 * note. parse turns stored Base64 text back into an instance, mapping the first nineteen fields in
 * order and the rest to note, and toJson gives the four fields ss-local needs. Many properties are
 * second names over one backing field (routeMode for route, type and proxyType for model, password
 * for ticket, serverName for domain, options for path, socksPort and bridgeSocksPort for
 * localPort, tunnelPort for listenPort, userCountry for countryCode), so writing one changes all
 * its names.
 */
package app.config

import android.util.Base64
import org.json.JSONObject

/**
 * One VPN server profile: the shadowsocks fields, the app's proxy model and ports, and where the
 * server is. [VpnController.saveProfile] stores it as Base64 of its fields joined by "*&#47;*"; the
 * fields beyond the shadowsocks ones travel in [note] as JSON, so a loaded profile keeps them.
 */
class ProfileData {
    @JvmField var name: String? = null
    /** The address the client connects to: the host name that model C sets, else the server's ip. */
    var host: String = ""
        get() = field.ifEmpty { ip }
    var remotePort: Int = 0
    /** The shadowsocks password: the account's secret, which the server list calls the ticket. */
    var password: String
        get() = ticket
        set(value) { ticket = value }
    var method: String = "aes-256-gcm"
    var plugin: String? = null
    var pluginOpts: String? = null
    var remoteDns: String = "8.8.8.8"
    var route: String = "all"
    var routeMode: String
        get() = route
        set(value) { route = value }
    var proxyApps: Boolean = false
    var bypassApps: Boolean = false
    var udpFallback: String? = null
    var tcpFastOpen: Boolean = false
    var ipv6: Boolean = false
    var udpEnabled: Boolean = false
    var bypassLan: Boolean = false
    var allowInsecure: Boolean = false
    var remarks: String? = null
    var comment: String? = null

    /** The proxy model: "A"–"F". */
    @JvmField var model: String = ""
    var type: String
        get() = model
        set(value) { model = value }
    var proxyType: String
        get() = model
        set(value) { model = value }
    @JvmField var ip: String = ""
    @JvmField var domain: String = ""
    var serverName: String
        get() = domain
        set(value) { domain = value }
    var path: String = ""
    var options: String
        get() = path
        set(value) { path = value }
    var ticket: String = ""
    var localPort: Int = 1080
    var socksPort: Int
        get() = localPort
        set(value) { localPort = value }
    var bridgeSocksPort: Int
        get() = localPort
        set(value) { localPort = value }
    var listenPort: Int = 0
    var tunnelPort: Int
        get() = listenPort
        set(value) { listenPort = value }
    var countryCode: String? = null
    var userCountry: String?
        get() = countryCode
        set(value) { countryCode = value }
    var countryName: String? = null
    var cityName: String? = null
    var tag: String? = null
    var proxyName: String? = null

    /**
     * Built afresh on every read from the current fields; org.json's put drops a key whose value
     * is null, so null location fields are left out and read back as null.
     */
    var note: String?
        get() = JSONObject().put("model", model).put("ip", ip).put("domain", domain).put("path", path)
            .put("ticket", ticket).put("localPort", localPort).put("listenPort", listenPort)
            .put("countryCode", countryCode).put("countryName", countryName).put("cityName", cityName)
            .put("tag", tag).put("proxyName", proxyName).toString()
        set(value) {
            // An empty, null or "null" note resets every note field to its default: "" strings,
            // localPort 1080, listenPort 0 and null location. Malformed JSON throws JSONException,
            // which parse does not catch.
            val json = if (value.isNullOrEmpty() || value == "null") JSONObject() else JSONObject(value)
            model = json.optString("model"); ip = json.optString("ip"); domain = json.optString("domain")
            path = json.optString("path"); ticket = json.optString("ticket")
            localPort = json.optInt("localPort", 1080); listenPort = json.optInt("listenPort")
            // optString gives "" for a missing key, so an absent value and an empty one both
            // become null.
            countryCode = json.optString("countryCode").ifEmpty { null }
            countryName = json.optString("countryName").ifEmpty { null }
            cityName = json.optString("cityName").ifEmpty { null }
            tag = json.optString("tag").ifEmpty { null }
            proxyName = json.optString("proxyName").ifEmpty { null }
        }

    /** The host that the client connects to (model C reaches the server through this name). */
    fun setHostName(name: String) {
        host = name
    }

    /** The ss-local configuration of this profile. */
    fun toJson(): JSONObject = JSONObject()
        .put("server", host)
        .put("server_port", remotePort)
        .put("password", password)
        .put("method", method)

    companion object {
        /** Reads a profile in the stored form, or null when the text is not one. */
        @JvmStatic
        fun parse(text: String): ProfileData? {
            val fields = try {
                String(Base64.decode(text, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)).split("*/*")
            } catch (e: IllegalArgumentException) {
                return null
            }
            // Twenty fields are the minimum, nineteen plain ones and the note, so text with
            // eighteen separators or fewer is rejected.
            if (fields.size < 20) return null
            return ProfileData().apply {
                // The literal text "null" stands for a null value in the optional fields.
                name = fields[0].takeUnless { it == "null" }
                host = fields[1]
                remotePort = fields[2].toIntOrNull() ?: 0
                password = fields[3]
                method = fields[4]
                plugin = fields[5].takeUnless { it == "null" }
                pluginOpts = fields[6].takeUnless { it == "null" }
                remoteDns = fields[7]
                route = fields[8]
                // toBoolean is true only for "true", case ignored, so "1" reads false here, while
                // the flags below are true only for exactly "1".
                proxyApps = fields[9].toBoolean()
                bypassApps = fields[10].toBoolean()
                udpFallback = fields[11].takeUnless { it == "null" }
                tcpFastOpen = fields[12] == "1"
                ipv6 = fields[13] == "1"
                udpEnabled = fields[14] == "1"
                bypassLan = fields[15] == "1"
                allowInsecure = fields[16] == "1"
                remarks = fields[17].takeUnless { it == "null" }
                comment = fields[18].takeUnless { it == "null" }
                note = fields.subList(19, fields.size).joinToString("*/*")
            }
        }
    }
}
