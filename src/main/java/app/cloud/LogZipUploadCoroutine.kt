package app.cloud

import android.net.Uri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogZipUploadCoroutine(
    private val scope: CoroutineScope,
    private val service: CloudStorageManager, private val type: String,
    private val fileName: String, @JvmField val callback: (Boolean, String) -> Unit, private val filePath: String,
) {


    fun start() {

        // type picks the storage folder; any other value yields no reference and fails below.
        val ref = when (type) {
            CloudStorageManager.Companion.feedbackFolder -> {
                val time = System.currentTimeMillis()
                // Locale.ENGLISH keeps the timestamp digits ASCII on any device, giving
                // android_<yyyy-MM-dd HH:mm:ss>_<fileName>.zip.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(
                    Date(
                        time
                    )
                ).let { timeTemp ->
                    service.rootReference?.child(CloudStorageManager.Companion.feedbackFolder)
                        ?.child("android_${timeTemp}_${fileName}.zip")
                }
            }
            // Here the object name comes from randomNumberString(30), and fileName is not used.
            CloudStorageManager.Companion.eventsFolder -> {
                service.rootReference?.child(CloudStorageManager.Companion.eventsFolder)
                    ?.child(service.randomNumberString(30))
            }
            else -> null
        }
        // This also covers a null rootReference, reported through the same callback.
        if (ref == null) {
            callback(false, "create failed!")
            return
        }
        val zipUri = Uri.fromFile(File(filePath))
        val uploadTask = ref.putFile(zipUri)


        // Each result is relaunched in a coroutine of its own, so the callback runs there and not
        // inside the task listener (scope has completed by the time the upload reports).
        uploadTask.addOnSuccessListener {
            GlobalScope.launch {
                callback(true, "")
            }

        }.addOnFailureListener { exception ->
            GlobalScope.launch {
                // message may be null, and toString then yields the text "null".
                callback(false, exception.message.toString())
            }
        }.addOnProgressListener { taskSnapshot -> }

    }


}
