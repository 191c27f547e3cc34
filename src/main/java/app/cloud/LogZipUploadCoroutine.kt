package app.cloud

import app.cloud.CloudStorageManager as FirebaseStorageInstance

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
    private val service: FirebaseStorageInstance, private val type: String,
    private val fileName: String, @JvmField val callback: (Boolean, String) -> Unit, private val filePath: String,
) {


    fun start() {

        // type picks the storage folder; any other value yields no reference and fails below.
        val ref = when (type) {
            FirebaseStorageInstance.Companion.logFileSuffix -> {
                val time = System.currentTimeMillis()
                // Locale.ENGLISH keeps the timestamp digits ASCII on any device, giving
                // android_<yyyy-MM-dd HH:mm:ss>_<fileName>.zip.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(
                    Date(
                        time
                    )
                ).let { timeTemp ->
                    service.rootReference?.child(FirebaseStorageInstance.Companion.logFileSuffix)
                        ?.child("android_${timeTemp}_${fileName}.zip")
                }
            }
            // Here the object name comes from randomNumber(30), and fileName is not used.
            FirebaseStorageInstance.Companion.logFolderName -> {
                service.rootReference?.child(FirebaseStorageInstance.Companion.logFolderName)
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
