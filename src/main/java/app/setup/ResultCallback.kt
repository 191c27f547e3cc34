/*
 * AppSetup.setUp calls only onStart and then onUpgrade; it calls neither onStatusCode nor
 * onStatusChanged.
 */
package app.setup

/**
 * What [AppSetup] reports to the application while it sets up.
 */
interface ResultCallback {
    fun onStatusCode(code: Int)

    fun onStart()

    fun onStatusChanged()

    /** Called once when the installed version code is newer than the one last started. */
    fun onUpgrade(oldVersion: Int)
}
