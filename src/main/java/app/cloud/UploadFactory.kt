package app.cloud

/** Lazy initializer that creates the shared [FirebaseStorageInstance]. */
object UploadFactory : () -> FirebaseStorageInstance {
    /**
     * Returns a new storage instance on every call and caches nothing itself.
     */
    override fun invoke(): FirebaseStorageInstance = FirebaseStorageInstance()
}
