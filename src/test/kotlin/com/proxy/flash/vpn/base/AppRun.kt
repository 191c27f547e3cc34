/*
 * Runs the app's launch once as a test and reports what it shows. After the backend starts, the
 * welcome activity is set up and two seconds of main-looper time pass. A recursive walk prints the
 * visible texts. The decor view is then laid out at 1080 by 1920 and drawn into a bitmap saved as
 * a PNG. NATIVE graphics mode makes the drawn bitmap hold real pixels.
 */
package com.proxy.flash.vpn.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.home.view.TextProgress
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import backend.StandIn
import java.io.File
import java.time.Duration

/**
 * The start command (see README): the stand-in backend starts and the app's domain list points at
 * it; Robolectric creates the manifest's application APP, then the launcher activity opens as Android opens it; the texts of the visible views are printed and the
 * screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun start() {
        // start() runs for its effect; the printed address is built from BackendServer.PORT, not
        // from the returned server.
        println("backend stand-in: https://" + StandIn.start().let { "127.0.0.1:" + backend.BackendServer.PORT })
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Gives posted and delayed start-up work two seconds of looper time before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        printTexts(root)
        // Exact 1080 by 1920 specs fix the size shared by the layout pass and the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writes to the target folder relative to the working directory, at full quality.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under
        // GONE or INVISIBLE parents are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("text: ${view.text}")
        if (view is TextProgress) println("text: ${view.getText()}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
