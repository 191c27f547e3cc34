package app.cloud

import app.cloud.CloudStorageManager as FirebaseStorageInstance

class UploadHolder {

    val instance: FirebaseStorageInstance
        get() = FirebaseStorageInstance.lazyHolder.value as FirebaseStorageInstance

    /**
     * These two values are the type keys LogZipUploadCoroutine matches, and each is also a folder
     * name.
     */
    val logFolderName: String get() = FirebaseStorageInstance.eventsPath

    val logFileSuffix: String get() = FirebaseStorageInstance.feedbackPath

}
