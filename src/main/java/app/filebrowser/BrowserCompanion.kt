package app.filebrowser

/**
 * Every caller shares the single renderer held by FileListRenderer's synchronized lazy.
 */
object BrowserCompanion {
    // Shared renderer, created on first access.
    val instance by FileListRenderer.instanceDelegate
}
