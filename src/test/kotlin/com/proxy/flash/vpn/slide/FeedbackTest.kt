/*
 * Tests the feedback screen's validation, submission, drafts, photo picking and contact link, and
 * the cloud upload of logs. Submission tests start the backend with StandIn.start() and read its
 * stored forms through feedbackStored. Asynchronous steps are awaited by polling: the main looper
 * advances in 100 ms steps with short real sleeps until a condition holds or a wall-clock limit
 * runs out.
 */
package com.proxy.flash.vpn.slide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.account2.DomainUtils
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private fun fill(activity: FeedbackActivity, content: String, email: String) {
        activity.findViewById<EditText>(R.id.edit_content).setText(content)
        activity.findViewById<EditText>(R.id.edit_email).setText(email)
    }

    /**
     * Returns the text of every file ending in -form under the server's feedback folder. A missing
     * folder gives an empty list rather than null, so a count taken before any submission is zero.
     */
    private fun feedbackStored(server: backend.BackendServer) =
        File(server.dir, "feedback").listFiles()?.filter { it.name.endsWith("-form") }?.map { it.readText() } ?: emptyList()

    @Test
    fun validFeedbackReachesTheBackendWithItsFiles() {
        val server = StandIn.start()
        DomainUtils.requestToken()
        // The folders that the app's start prepares (CloudStorageManager, from the welcome screen).
        app.cloud.CloudStorageManager.getInstance().prepareDirectories(false,
            arrayOf(app.cloud.CloudStorageManager.cachePath, app.cloud.CloudStorageManager.affixPath))
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // nanoTime makes the content unique, so single() below matches only this run's form even
        // if the backend kept forms from other tests.
        val text = "Slow in the evening ${System.nanoTime()}"
        fill(activity, text, "someone@mail.test")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        val end = System.currentTimeMillis() + 20_000
        // Finishing the activity marks success; the loop stops on it or after twenty seconds.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.sub_suc), ShadowToast.getTextOfLatestToast())
        val form = feedbackStored(server).single { it.contains(text) }
        // The stored form holds the email and names content.json, showing the attached file went
        // with the text.
        assertTrue(form.contains("someone@mail.test") && form.contains("content.json"))
    }

    @Test
    fun theConnectionTipsContactLinkOpensAMailChooser() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Six seconds of looper time run before tv_limit is read, so posted updates to it have
        // taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val tip = activity.findViewById<TextView>(R.id.tv_limit)
        val text = tip.text as Spanned
        // single() requires exactly one clickable span, and calling its onClick has the effect of
        // a tap on the link.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(tip)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        // The chooser carries the mail intent in EXTRA_INTENT, and its message/rfc822 type limits
        // the choices to mail apps.
        assertEquals("message/rfc822", mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedSquarePhotoIsSampledDown() {
        app.cloud.CloudStorageManager.getInstance().prepareDirectories(false, arrayOf(app.cloud.CloudStorageManager.cachePath))
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "square.png")
        // A 1500×1500 image; for the shown width to be at most 750, decoding must have sampled it
        // down by at least a factor of two.
        photo.outputStream().use { Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.img_photo).performClick()
        // The picker intent recorded by the click is answered with RESULT_OK and a file Uri, as a
        // gallery app would answer.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val shown = (activity.findViewById<ImageView>(R.id.img_photo).drawable as BitmapDrawable).bitmap
        assertTrue(shown.width <= 750)
    }

    @Test
    fun feedbackLogsReachCloudStorageAndItsLaterAnswerComesBack() {
        // The file's contents do not matter, because only the upload outcome is checked.
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "logs.zip").apply { writeText("logs") }
        var uploaded: Boolean? = null
        // uploaded stays null until the callback runs, which the loop below waits for; true means
        // the upload succeeded.
        app.cloud.CloudStorageManager.getInstance().upload(app.cloud.CloudStorageManager.feedbackPath, zip.absolutePath, "tx1") { ok, _ -> uploaded = ok }
        val end = System.currentTimeMillis() + 10_000
        while (uploaded == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(true, uploaded)
    }

    @Test
    fun invalidFieldsAreRefusedEachWithItsMessage() {
        val server = StandIn.start()
        // Counting before and after makes forms left by other tests irrelevant.
        val before = feedbackStored(server).size
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Each case breaks one rule: one-character content, 1001 characters, an empty email, a
        // too-short address, and an address on the app's own home_email domain. Each case expects
        // its own toast.
        val cases = listOf(
            Triple("x", "someone@mail.test", R.string.feedback_tip_length2),
            Triple("y".repeat(1001), "someone@mail.test", R.string.feedback_tip_length1000),
            Triple("Fine text", "", R.string.feedback_tip_email),
            Triple("Fine text", "a@b.c", R.string.feedback_tip_email_error),
            Triple("Fine text", "me@" + activity.getString(R.string.home_email).substringAfter("@"), R.string.feedback_tip_email_invalid))
        for ((content, email, message) in cases) {
            fill(activity, content, email)
            activity.findViewById<View>(R.id.tv_submit).performClick()
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // submitting still being false shows none of the refused clicks began a send.
        assertTrue(!activity.submitting)
        // The short sleep gives any stray send time to reach the backend before the counts are
        // compared.
        Thread.sleep(300)
        assertEquals(before, feedbackStored(server).size)
    }

    @Test
    fun draftSurvivesLeavingAndReopening() {
        // errorInfo is given only to the first launch, so finding it in the second shows it is
        // saved with the draft.
        val first = Robolectric.buildActivity(FeedbackActivity::class.java, android.content.Intent().putExtra("errorInfo", "code 502")).setup()
        fill(first.get(), "Half written", "draft@mail.test")
        // The full teardown through destroy shows the draft outlives the activity instance.
        first.pause().stop().destroy()
        val again = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals("Half written", again.findViewById<EditText>(R.id.edit_content).text.toString())
        assertEquals("draft@mail.test", again.findViewById<EditText>(R.id.edit_email).text.toString())
        assertEquals("code 502", again.errorInfo)
    }
}
