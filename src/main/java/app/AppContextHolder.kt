/*
 * Reading app before bind throws UninitializedPropertyAccessException, and a later bind replaces
 * the stored application.
 */
package app

import android.app.Application

/**
 * Holds the application once it has been bound at start.
 */
object AppContextHolder {
    lateinit var app: Application
        private set

    fun bind(application: Application) {
        app = application
    }
}
