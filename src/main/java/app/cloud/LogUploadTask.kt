/*
 * When invoked, queries the Firestore collection at path for documents whose name equals fileName,
 * reporting completion to a ConfigQueryListener.
 */
package app.cloud

class LogUploadTask(val service: FirestoreConfigLoader, val path: String, val fileName: String, @JvmField val callback: (Any) -> Unit) :
    () -> Unit {

    override fun invoke() {
        service.firestore.collection(path).whereEqualTo("name", fileName)
            .get().addOnCompleteListener(ConfigQueryListener<Any>(this))
    }

}
