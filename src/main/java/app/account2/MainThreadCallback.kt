/*
 * Delivers (ok, code) to the owning ReceiptVerifyTask's callback on the main thread, calling it
 * directly when already there and otherwise posting an InvokeTask to a main-looper Handler.
 */
package app.account2

import android.os.Handler
import android.os.Looper

internal class MainThreadCallback(@JvmField val owner: ReceiptVerifyTask) : (Boolean, Int) -> Unit {
    fun notifyOnMainThread(ok: Boolean, code: Int) {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) {
            owner.callback(ok, code)
        } else {
            Handler(main).post(InvokeTask(this, ok, code))
        }
    }

    override fun invoke(ok: Boolean, code: Int) {
        notifyOnMainThread(ok, code)
    }
}
