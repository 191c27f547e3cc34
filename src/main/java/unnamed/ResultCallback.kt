/*
 * Converts a network result into the value each owner's callback expects. Kinds 0 and 2 read a
 * NetResult and, on success, parse its message with Gson into ResultData wrapping BaseResult or
 * AnnouncementInfo; any parse exception is swallowed and leaves the parsed value null. Kind 1
 * passes on the string held in a Ref.ObjectRef.
 */
package unnamed

import app.network.NetResult
import app.account2.DomainUtils
import app.account2.FetchJsonCallback
import app.account2.PurchaseUploadTask
import app.account2.FetchAnnouncement
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo
import com.proxy.flash.vpn.connect.api.entity.BaseResult
import com.proxy.flash.vpn.connect.api.entity.ResultData
import kotlin.jvm.internal.Ref

/**
 * One class serves several call sites; kind picks the branch and fixes what target and
 * payload must hold, so a mismatched pairing fails with a ClassCastException.
 */
class ResultCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Function1<DomainUtils, Unit> {
    override fun invoke(client: DomainUtils) {
        when (this.kind) {
            0 -> {
                var success = false
                val code: Int
                // The code sent is the NetResult code if the request failed, the body's code if
                // one was parsed, else -2; success is true only for body code 0. A parsed body
                // with code 5 gives (false, 5).
                if ((payload as NetResult).isSuccessful) {
                    val result = payload.message

                    var baseResult: ResultData<BaseResult>? = null
                    if (!result.isNullOrEmpty()) {
                        try {
                            val type = ResultParameterizedType(BaseResult::class.java)
                            baseResult = Gson().fromJson(result, type)
                        } catch (e: Exception) {
                        }

                    }

                    // Called after every successful request, with null when the body was empty or
                    // unparsable.
                    DomainUtils.instance.checkResponseCode(baseResult?.code)
                    if (baseResult != null && baseResult.code == 0) {
                        success = true
                        code = 0
                    } else {
                        code = baseResult?.code ?: -2
                    }
                } else {
                    code = payload.code
                }

                (this.target as PurchaseUploadTask).callback?.invoke(success, code)
            }
            // The ObjectRef's element is read only when this runs, so the callback gets whatever
            // it holds at that time.
            1 -> (this.target as FetchJsonCallback)
                .callback?.invoke((this.payload as Ref.ObjectRef<*>).element as String?)
            2 -> {
                var info: AnnouncementInfo? = null
                if ((payload as NetResult).isSuccessful) {
                    val result = payload.message

                    var baseResult: ResultData<AnnouncementInfo>? = null
                    if (!result.isNullOrEmpty()) {
                        try {
                            val type = ResultParameterizedType(AnnouncementInfo::class.java)
                            baseResult = Gson().fromJson(result, type)
                        } catch (e: Exception) {
                        }

                    }
                    // info stays null on a failed request, an empty or unparsable body, or a body
                    // without a result.
                    info = baseResult?.result
                }
                (this.target as FetchAnnouncement).callback?.invoke(info)
            }
            else -> throw NullPointerException()
        }
    }
}
