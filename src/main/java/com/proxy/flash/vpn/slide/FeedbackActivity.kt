/*
 * Runs a feedback screen where the user writes a message, enters an email and can attach a picture
 * from the gallery, then sends it all as form fields plus a zipped cache directory. onPause stores
 * unsent text, photo path, error text and email as one JSON string in FeedbackConfig, and onCreate
 * reads that string back. onActivityResult shrinks the picked picture, turns it upright from its
 * EXIF data and writes it as feedback.png into the cache directory. On submit, onClick writes
 * content.json into that same directory, zips the directory into affixPath, and starts two uploads
 * whose callbacks receive this activity. The submitting flag blocks a second submit and also stops
 * onPause from saving a draft.
 */
package com.proxy.flash.vpn.slide

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar

import app.util.CoroutineResultUtil
import app.util.FileUtils
import app.account.MainConfig
import com.vpn.client.app.callbacks.ConnectTimeoutTask
import app.vpn.callbacks.FeedbackResultCallback
import app.vpn.callbacks.FeedbackSubmitCallback
import app.delegate.ApiEndpoints
import app.support.device.DeviceInfo
import app.cloud.CloudStorageManager
import app.config3.FeedbackConfig
import app.account2.DomainUtils
import app.account2.GzipCacheFile
import app.config2.ProfileConfig

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.DarkmagicApplication
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.base.view.RtlEditView

import org.json.JSONObject

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All view clicks, including the error tip's button registered in showErrorTip, go through the
 * single onClick below.
 */
class FeedbackActivity : DarkmagicAppCompatActivity(), View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult handles only results carrying it.
     */
    val pickRequestCode = 100
    /**
     * State codes for showErrorTip: 1 shows success, 2 no network, 3 connection failed with a
     * clickable contact address.
     */
    val successState = 1
    val noNetworkState = 2
    val connectFailedState = 3
    /**
     * The attached picture, set from a restored draft or a fresh pick and cleared by the delete
     * button; saveDraft stores its path and LinkSpan attaches it to the email.
     */
    var photoFile: File? = null
    /**
     * Set once on the first valid submit and never cleared in this class, so later submits and
     * onPause draft saves are skipped.
     */
    var submitting = false
    /**
     * Marks that the visible tip is the no-network one, so the button only hides it instead of
     * closing the screen.
     */
    var noNetworkTip = false

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleTextView = findViewById<TextView>(R.id.tv_bar_title)
        titleTextView.text = getString(R.string.feedback_title)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_photo).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // The delete icon stays hidden until a picture is attached.
        val removeView = findViewById<ImageView>(R.id.img_delete)
        removeView.visibility = View.INVISIBLE
        // The account email fills the field first; a non-empty email from the draft below
        // overwrites it.
        val email = MainConfig.getInstance().userEmail
        if (!TextUtils.isEmpty(email)) {
            val emailView = findViewById<EditText>(R.id.edit_email)
            emailView.setText(email)
        }
        // Restore the draft saved by saveDraft()
        val str = FeedbackConfig.getInstance().prefs.getString("feedback_img_path", "") ?: ""
        if (!TextUtils.isEmpty(str)) {
            // Text that is not valid JSON leaves obj null, and the draft is then ignored without
            // notice.
            var obj: JSONObject? = null
            try {
                obj = JSONObject(str)
            } catch (e: Exception) {
            }

            if (null != obj) {
                val content = obj!!.optString("content")
                val path = obj!!.optString("dir")
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = obj!!.optString("error")
                }
                val emailStr = obj!!.optString("email")
                if (!TextUtils.isEmpty(emailStr)) {
                    val emailView = findViewById<EditText>(R.id.edit_email)
                    emailView.setText(emailStr)
                }
                // The picture is restored only if its file still exists, and it is decoded 50 ms
                // later on a Handler of the current (main) thread.
                if (!TextUtils.isEmpty(path) && File(path).exists()) {
                    Handler().postDelayed(
                        {
                            photoFile = File(path)
                            findViewById<ImageView>(R.id.img_photo).setImageBitmap(BitmapFactory.decodeFile(path))
                            findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
                        },
                        50
                    )
                }
                if (!TextUtils.isEmpty(content)) {
                    val contentView = findViewById<RtlEditView>(R.id.edit_content)
                    contentView.setText(content)
                }
            }
        }
        // An errorInfo extra in the launching intent wins over the draft value; without the extra
        // the draft value is kept.
        errorInfo = intent.getStringExtra("errorInfo") ?: errorInfo
        val connTimeout = ConnectTimeoutTask(this)
        mainHandler.postDelayed(connTimeout, 5000)
    }

    /**
     * resultCode is not checked; any pick result with non-null data is processed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickRequestCode && data != null) {
            val uri = data.data
            val inputStream = contentResolver.openInputStream(uri)
            val boundsOptions = BitmapFactory.Options()
            // The first pass reads only the dimensions, so no pixels are allocated; the stream is
            // reopened for the real decode because this pass consumed it.
            boundsOptions.inJustDecodeBounds = true
            boundsOptions.inDither = true
            boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeStream(inputStream, null, boundsOptions)
            inputStream.close()
            val outWidth = boundsOptions.outWidth
            val outHeight = boundsOptions.outHeight
            var bitmap: Bitmap? = null
            if (outWidth != -1 && outHeight != -1) {
                // Sample the image down so its longer side is about 500px
                var ratio = 1
                // Example: 2000x1500 gives ratio 4 and a decode near 500x375; 1200x900 gives ratio
                // 2; a 500x500 image matches neither branch and keeps ratio 1.
                if (outWidth > outHeight && outWidth > 500f) {
                    ratio = (outWidth / 500f).toInt()
                } else if (outWidth <= outHeight) {
                    if (outHeight > 500f) {
                        ratio = (outHeight / 500f).toInt()
                    }
                }
                if (ratio <= 0) ratio = 1
                val options = BitmapFactory.Options()
                options.inSampleSize = ratio
                options.inDither = true
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                val inputStream1 = contentResolver.openInputStream(uri)
                var bitmap1 = BitmapFactory.decodeStream(inputStream1, null, options)
                inputStream1.close()
                // Lower the JPEG quality until the image fits in 100 KB
                val baos = ByteArrayOutputStream()
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                var options1 = 100
                // The size is in whole KB by integer division, so up to 103,423 bytes still
                // passes; the first loop pass compresses at 100 again, then 90, 80 and so on.
                while (baos.toByteArray().size / 1024 > 100) {
                    baos.reset()
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, options1, baos)
                    options1 -= 10
                }
                val isBm = ByteArrayInputStream(baos.toByteArray())
                // The preview bitmap is decoded from the compressed JPEG bytes, so it carries the
                // quality loss.
                bitmap = BitmapFactory.decodeStream(isBm, null, null)
            }
            if (null == bitmap) {
                return
            }
            // The path is needed only for EXIF reading: a null or file scheme uses the URI path, a
            // content URI asks MediaStore for its DATA column, and other schemes leave it null.
            var filePath: String? = null
            val scheme = uri.scheme
            if (null == scheme) {
                filePath = uri.path
            } else if (scheme == "file") {
                filePath = uri.path
            } else if (scheme == "content") {
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val filePathCursor = contentResolver.query(uri, filePathColumn, null, null, null)
                if (filePathCursor != null) {
                    if (filePathCursor.moveToFirst()) {
                        val columnIndex = filePathCursor.getColumnIndex(filePathColumn[0])
                        if (columnIndex > -1) {
                            filePath = filePathCursor.getString(columnIndex)
                        }
                    }
                    filePathCursor.close()
                }
            }
            var degree = 0
            // Any exception while reading EXIF, including having no path, leaves degree 0 and the
            // picture unrotated.
            try {
                val connectExif = ExifInterface(filePath)
                val orientation = connectExif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only the three plain rotations are handled; mirrored or transposed orientations
                // map to 0.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            if (degree != 0) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                var bitmap2: Bitmap? = null
                try {
                    bitmap2 = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )
                } catch (o: OutOfMemoryError) {
                }

                // Keep the unrotated bitmap if rotating ran out of memory
                if (null != bitmap2) {
                    // The old bitmap is recycled only when createBitmap returned a new object, so
                    // the bitmap being kept is never recycled.
                    if (bitmap != bitmap2) {
                        bitmap.recycle()
                    }
                    bitmap = bitmap2
                }
            }
            var imagePreview = findViewById<ImageView>(R.id.img_photo)
            imagePreview.setImageBitmap(bitmap)
            val removeView = findViewById<ImageView>(R.id.img_delete)
            removeView.visibility = View.VISIBLE
            // The file goes into the cache directory because submit zips that directory; the fixed
            // name makes a new pick replace the previous picture.
            val sdDir = File(CloudStorageManager.cachePath)
            val imgFile: File
            imgFile = File(sdDir, "feedback.png")
            try {
                if (imgFile.exists()) {
                    imgFile.delete()
                }
                imgFile.createNewFile()
                val fos = FileOutputStream(imgFile)
                val bos = BufferedOutputStream(fos)
                val imageBitmap = bitmap
                // PNG is lossless and its encoder ignores the quality value 30.
                imageBitmap!!.compress(Bitmap.CompressFormat.PNG, 30, bos)
                bos.flush()
                bos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // photoFile points at feedback.png even when writing it failed above.
            photoFile = imgFile
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_back -> finish()
            R.id.img_photo -> {
                // The chosen image returns through onActivityResult under pickRequestCode.
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, pickRequestCode)
            }
            R.id.tv_submit -> {
                val context = DarkmagicApplication.getAppContext()
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                // Without an active connection the no-network tip shows and nothing else is
                // checked.
                if (null == activeNetwork || !activeNetwork.isConnectedOrConnecting) {
                    showErrorTip(noNetworkState)
                    return
                }
                val contentView = findViewById<RtlEditView>(R.id.edit_content)
                val content = contentView.text.toString()
                // Accepted length is 2 to 1000 characters inclusive.
                if (content.length < 2) {
                    showToast(getString(R.string.feedback_tip_length2))
                    return
                }
                if (content.length > 1000) {
                    showToast(getString(R.string.feedback_tip_length1000))
                    return
                }
                val emailView = findViewById<EditText>(R.id.edit_email)
                val email = emailView.text.toString()
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.feedback_tip_email))
                    return
                }
                // Only a loose check: any text holding "@" with at least 6 characters passes.
                if (!email.contains("@") || email.length < 6) {
                    showToast(getString(R.string.feedback_tip_email_error))
                    return
                }
                // Reject addresses on the app's own mail domain
                val mailTitle = getString(R.string.home_email)
                // The split yields two parts only when the contact address has exactly one "@";
                // otherwise this check is skipped.
                val mailArray = mailTitle.split("@")
                if (mailArray.size == 2 && email.endsWith("@" + mailArray[1])) {
                    showToast(getString(R.string.feedback_tip_email_invalid))
                    return
                }
                // Because submitting is never reset here, each activity instance sends at most
                // once.
                if (!submitting) {
                    submitting = true
                    val progressBar = findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                    progressBar.show()
                    val progressLayout = findViewById<RelativeLayout>(R.id.layout_loading)
                    progressLayout.visibility = View.VISIBLE
                    // Clearing mainHandler cancels the pending timeout task from onCreate.
                    mainHandler.removeCallbacksAndMessages(null)

                    val files = HashMap<String, File?>()
                    // Only null triggers the device report; an empty errorInfo is sent as is.
                    if (errorInfo == null) {
                        errorInfo = DeviceInfo.buildDebugInfo(this, null)
                    }
                    // One txid is used in content.json, the form fields and the cloud upload, so
                    // the three records can be matched.
                    var txid = UUID.randomUUID().toString()
                    var errorInfoD = errorInfo ?: ""
                    var locTime = System.currentTimeMillis().toString()
                    var userType = MainConfig.getInstance().userType
                    var jsonObject = JSONObject()
                    jsonObject.put("email", email)
                    jsonObject.put("type", "9")
                    jsonObject.put("content", content)
                    jsonObject.put("os", ApiEndpoints.apiNickname)
                    jsonObject.put("client_ip", ProfileConfig.getInstance().adminQueryIp)
                    jsonObject.put("ip_country", DomainUtils.userIpCode)
                    jsonObject.put("txid", txid)
                    jsonObject.put("localtime", locTime)
                    jsonObject.put("app_product", ApiEndpoints.apiNickname)
                    jsonObject.put("user_type", userType)
                    jsonObject.put("extra_info", errorInfoD)

                    var dataStr = jsonObject.toString()

                    if (dataStr.isNotEmpty()) {
                        var fos: FileOutputStream? = null
                        try {
                            val fileName = "content.json"
                            // content.json replaces any earlier copy in the cache directory so it
                            // ends up in the zip beside feedback.png.
                            val f = File(CloudStorageManager.cachePath, fileName)
                            if (f.exists()) {
                                FileUtils.INSTANCE.deleteRecursively(f)
                            }
                            if (!f.exists()) {
                                f.createNewFile()
                            }
                            fos = FileOutputStream(f)
                            val bytes = dataStr.toByteArray()
                            fos.write(bytes)
                            fos.flush()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    var zipFile: File? = null
                    // The zip is written under affixPath, separate from the cache directory being
                    // zipped; an existing z.zip is deleted and left for zipDirectory to recreate.
                    var filePath = CloudStorageManager.affixPath
                    var fileName = "z.zip"
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
                        zipFile = File(filePath, fileName)
                        if (zipFile.exists()) {
                            FileUtils.INSTANCE.deleteRecursively(zipFile)
                        } else {
                            try {
                                zipFile.createNewFile()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    try {
                        CoroutineResultUtil.zipDirectory(CloudStorageManager.cachePath, zipFile!!.absolutePath)
                        val logDir = File(CloudStorageManager.cachePath)
                        // Each entry in the cache directory is also sent on its own under keys
                        // named0, named1 and so on, in the order File.list returns them.
                        val logList = logDir.list()
                        if (logList != null) {
                            for (i in logList.indices) {
                                val logF = logList[i]
                                val f = File(logDir, logF)
                                files["named$i"] = f
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    sending.set(false)
                    // The form fields repeat the JSON values under feedback_ names, except that
                    // app_product is the fixed "PRO" rather than apiNickname.
                    val postDataParams = HashMap<String, String>()
                    postDataParams["feedback_email"] = email
                    postDataParams["feedback_type"] = "9"
                    postDataParams["feedback_content"] = content
                    postDataParams["feedback_os"] = ApiEndpoints.apiNickname
                    postDataParams["txid"] = txid
                    postDataParams["localtime"] = locTime
                    postDataParams["app_product"] = "PRO"
                    postDataParams["user_type"] = userType
                    postDataParams["extra_info"] = errorInfoD

                    // Both uploads start together, each with its own callback that receives this
                    // activity.
                    GzipCacheFile.instance.uploadLogs(postDataParams, files, FeedbackSubmitCallback(this))
                    CloudStorageManager.getInstance().upload(CloudStorageManager.feedbackPath, zipFile!!.absolutePath, txid, FeedbackResultCallback(this))
                }
            }
            R.id.img_delete -> {
                // Deleting only resets the preview and photoFile; the draft then saves an empty
                // dir.
                var removeView = findViewById<ImageView>(R.id.img_delete)
                removeView.visibility = View.INVISIBLE
                removeView = findViewById(R.id.img_photo)
                removeView.setImageResource(R.mipmap.feedback_photo_icon)
                photoFile = null
            }
            // After the no-network tip the user stays to retry; after any other tip the screen
            // closes.
            R.id.btn_i_know -> {
                errorTipView!!.visibility = View.GONE
                if (noNetworkTip) {
                    noNetworkTip = false
                    return
                }
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Shows the success tip, clears the stored draft and passes both feedback directories to
     * prepareDirectories.
     */
    fun resetAfterSend() {
        showErrorTip(successState)
        saveDraft(true)
        val needFileDirs = arrayOf(CloudStorageManager.cachePath, CloudStorageManager.affixPath)
        CloudStorageManager.getInstance().prepareDirectories(true, needFileDirs)
    }

    /** Leaving with unsent text keeps it as the draft that onCreate restores. */
    override fun onPause() {
        super.onPause()
        // Only non-empty text triggers a save, so an email or picture alone is not stored and an
        // older draft stays as it was.
        if (!submitting && findViewById<RtlEditView>(R.id.edit_content).text.isNotEmpty()) saveDraft()
    }

    override fun onDestroy() {
        // Removing callbacks first keeps the timeout task from running after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun showToast(content: String?) {
        // Uses the APP context, so the toast does not depend on this activity.
        Toast.makeText(APP.context, content ?: "", Toast.LENGTH_LONG).show()
    }

    /**
     * Filled in order by the draft, then the intent extra, then DeviceInfo at submit if still
     * null; it is sent as extra_info.
     */
    var errorInfo: String? = null

    fun saveDraft(clear: Boolean = false) {
        // An empty string is what onCreate treats as having no draft.
        if (clear) {
            FeedbackConfig.getInstance().setFeedbackImagePath("")
            return
        }
        // The keys content, dir, error and email must match the ones onCreate reads back.
        val jsonObject = JSONObject()
        val contentView = findViewById<RtlEditView>(R.id.edit_content)
        jsonObject.put("content", contentView.text)
        // An empty dir means no picture; onCreate skips empty paths.
        jsonObject.put("dir", if (null != photoFile) photoFile!!.absolutePath else "")
        jsonObject.put("error", errorInfo)
        val emailView = findViewById<EditText>(R.id.edit_email)
        jsonObject.put("email", emailView.text.toString())

        FeedbackConfig.getInstance().setFeedbackImagePath(jsonObject.toString())
    }

    /**
     * Found lazily on the first showErrorTip call and reused afterwards; the btn_i_know branch of
     * onClick hides it.
     */
    var errorTipView: View? = null

    /**
     * Because the tip view is reused, each call first makes the limit text visible and resets the
     * title colour before applying the state; a type outside the three states shows the texts left
     * from the previous call.
     */
    fun showErrorTip(type: Int, content: String? = null, title: String? = null) {
        if (errorTipView == null) {
            errorTipView = findViewById<View>(R.id.layout_error_tip)
            val btnIKnow = (errorTipView as View).findViewById<TextView>(R.id.btn_i_know)
            btnIKnow.setOnClickListener(this)
        }
        var txtFailed = errorTipView!!.findViewById<TextView>(R.id.tv_failed)
        var txtLimit = errorTipView!!.findViewById<TextView>(R.id.tv_limit)
        txtLimit.visibility = View.VISIBLE
        txtFailed.setTextColor(CoroutineResultUtil.getColor(this, R.color.error_tip_title))
        if (type == successState) {
            txtFailed.text = getString(R.string.send_success)
            txtFailed.setTextColor(CoroutineResultUtil.getColor(this@FeedbackActivity, R.color.account_text))
            txtLimit.visibility = View.GONE
        } else if (type == connectFailedState) {
            txtFailed.text = getString(R.string.connection_failed)
            // The message is formatted with the contact address, so it normally contains it; if
            // not, it is shown as plain text with no link.
            val textTipConnect = getString(R.string.connect_server_fail, getString(R.string.home_email))
            val contactEmail = getString(R.string.home_email)
            // Make the contact address in the tip clickable
            if (!TextUtils.isEmpty(textTipConnect) && textTipConnect.contains(contactEmail)) {
                val spanStr = SpannableString(textTipConnect)
                val start = textTipConnect.indexOf(contactEmail)
                val linkSpan = LinkSpan()
                // The content argument becomes the span's title and the title argument its detail,
                // which LinkSpan passes on to sendEmail.
                linkSpan.setArgs(content, title)
                // The span covers exactly the address characters found in the message.
                spanStr.setSpan(linkSpan, start, start + contactEmail.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // Without LinkMovementMethod the TextView would not deliver taps to the
                // ClickableSpan.
                txtLimit.movementMethod = LinkMovementMethod.getInstance()
                txtLimit.text = spanStr
            } else {
                txtLimit.text = textTipConnect
            }
        } else if (type == noNetworkState) {
            noNetworkTip = true
            txtFailed.text = getString(R.string.connection_failed)
            txtLimit.text = getString(R.string.no_network)
        }
        errorTipView!!.visibility = View.VISIBLE
    }

    /**
     * Inner class, so a click reads photoFile at that moment and attaches whatever picture is
     * current.
     */
    inner class LinkSpan : ClickableSpan() {
        var title: String? = null
        var detail: String? = null

        fun setArgs(title: String?, detail: String?) {
            this.title = title
            this.detail = detail
        }

        override fun onClick(widget: View) {
            // Passes the picture's path, or null when none is attached.
            DeviceInfo.sendEmail(this@FeedbackActivity, title, if (null != photoFile) photoFile!!.absolutePath else null, detail)
        }

        /**
         * The address is drawn in home_blue_text with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = CoroutineResultUtil.getColor(this@FeedbackActivity, R.color.home_blue_text)
            ds.isUnderlineText = false
        }
    }

    /**
     * Bound to the main looper; holds only the timeout task and is cleared on submit and in
     * onDestroy.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val sending = AtomicBoolean(false)
}
