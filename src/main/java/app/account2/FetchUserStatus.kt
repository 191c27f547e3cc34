/*
 * Posts an encoded JSON body to the user-status endpoint and parses the reply as
 * ResultData<UserStatusInfo>. It stores VIP level, device count and expiry details in MainConfig,
 * then reports the entity and current user type to the callback. The callback gets null when the
 * request fails or the body is empty or unparsable. preType is a shared Ref that run changes only
 * when expiry info is present, so otherwise callers see the value it already held.
 */
package app.account2

import app.account.MainConfig
import app.account.UserStateHelper
import app.delegate.ApiEndpoints
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class FetchUserStatus(
    private val header: HashMap<String, String>,
    private val body: JSONObject,
    private val cb: UserStatusCallback,
    private val preType: Ref.BooleanRef
) {

    fun run() {
        val client = DomainHttpClient.instance
        val api = ApiEndpoints.instance.getUserStatusUrl()
        // The payload is encoded with the header's "mask" value, falling back to an empty string
        // when that header is absent.
        val res = client.postJson(api, header, DomainUtils.encodePayload(body.toString(), header["mask"] ?: ""))
        if (res.isSuccessful) {
            val str = res.message
            var entity: ResultData<UserStatusInfo>? = null
            try {
                if (!str.isNullOrEmpty()) {
                    val type = ResultParameterizedType(UserStatusInfo::class.java)
                    entity = Gson().fromJson(str, type)
                }
            } catch (e: Exception) {

            }
            if (entity == null) {
                cb.invoke(null, preType.element)
                return
            }
            val code = entity.code
            // Runs for every parsed reply, including non-zero codes, before any config is written.
            DomainUtils.checkResponseCode(code)

            if (entity.code == 0 && entity.result != null) {
                MainConfig.getInstance().setVipLevel(entity.result!!.vipLevel)

                MainConfig.getInstance().setDeviceCount(entity.result!!.activeDeviceList.size)

                val expiredInfo = entity.result!!.expiredInfo

                if (expiredInfo != null) {
                    preType.element = UserStateHelper.updateUserType(entity.result!!.type)

                    val config = MainConfig.getInstance()
                    config.put("pro_expire_time", expiredInfo.timeStamp)
                    config.put("present_days", expiredInfo.presentDays)
                }
            }
            // Non-zero codes and empty results still reach the callback with the parsed entity;
            // only a failed request or unparsable reply yields null.
            cb.invoke(entity as ResultData<UserStatusInfo?>, preType.element)
        } else {
            cb.invoke(null, preType.element)
        }
    }

}
