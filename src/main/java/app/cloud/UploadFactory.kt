package app.cloud

import app.cloud.CloudStorageManager as FirebaseStorageInstance

/** Lazy initializer that creates the shared [FirebaseStorageInstance]. */
object UploadFactory : () -> FirebaseStorageInstance {
    /**
     * Returns a new storage instance on every call and caches nothing itself.
     */
    override fun invoke(): FirebaseStorageInstance = FirebaseStorageInstance()
}
