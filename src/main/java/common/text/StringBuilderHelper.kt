/*
 * Static helpers that Java callers reach through @JvmStatic. begin and end join a prefix, a value
 * and a suffix into one string. getString and getApiUrl read an app string from the application
 * context, and getApiUrl turns it into a backend URL. createDialog passes its fourteen arguments
 * to MessageDialog unchanged.
 */
package common.text

import android.content.Context
import app.delegate.ApiEndpoints
import app.dialogs.MessageDialog
import com.gallarel.framework.DarkmagicApplication

/**
 * Text helpers: string building, app strings and API URLs, and the app's message dialog built
 * from its parts.
 */
object StringBuilderHelper {
    @JvmStatic
    fun begin(text: String): StringBuilder = StringBuilder(text)

    /**
     * With begin("id="), end(builder, 7, ";") gives "id=7;". A null value is written as the text
     * null, and the builder passed in is changed as well.
     */
    @JvmStatic
    fun end(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

    /** The app string [id]; [what] names the lookup for the error when there is none. */
    @JvmStatic
    fun getString(id: Int, what: String): String =
        checkNotNull(DarkmagicApplication.getAppContext().getString(id)) { what }

    /** The backend URL of the API path held in the app string [id]. */
    @JvmStatic
    fun getApiUrl(id: Int, what: String, endpoints: ApiEndpoints): String = endpoints.buildApiUrl(getString(id, what))

    /** A message dialog built from its title, detail, buttons and their colours in one call. */
    @JvmStatic
    fun createDialog(
        context: Context, themeResId: Int, title: String?, titleColor: Int, iconRes: Int,
        detail: String?, detailGravity: Int, showConfirm: Boolean, showCancel: Boolean,
        confirm: String?, confirmColor: Int, cancel: String?, cancelColor: Int, showClose: Boolean
    ): MessageDialog = MessageDialog(
        context, themeResId, title, titleColor, iconRes, detail, detailGravity, showConfirm, showCancel,
        confirm, confirmColor, cancel, cancelColor, showClose
    )
}
