/*
 * Exposes the CloudStorageManager read from lazyHolder, and its events and feedback paths, through
 * instance getters.
 */
package app.cloud

class UploadHolder {

    val instance: CloudStorageManager
        get() = CloudStorageManager.lazyHolder.value as CloudStorageManager

    val eventsFolder: String get() = CloudStorageManager.eventsPath

    val feedbackFolder: String get() = CloudStorageManager.feedbackPath

}
