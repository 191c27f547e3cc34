package app.cloud

/** Lazy initializer that creates the shared [CloudStorageManager]. */
object UploadFactory : () -> CloudStorageManager {
    /**
     * Returns a new storage instance on every call and caches nothing itself.
     */
    override fun invoke(): CloudStorageManager = CloudStorageManager()
}
