/*
 * Creates a new FileListRenderer each time it is invoked.
 */
package app.filebrowser

object FileListFactory : Function0<FileListRenderer>{
    override fun invoke(): FileListRenderer {
        return FileListRenderer()
    }
}
