package com.proxy.core.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build

/**
 * Application whose base context is the device-protected storage context of [context].
 */
@TargetApi(Build.VERSION_CODES.N)
@SuppressLint("Registered")
class DeviceStorageApp(context: Context) : Application() {
    init {
        // Every context call on this object resolves against device-protected storage rather than
        // the default credential-protected storage.
        attachBaseContext(context.createDeviceProtectedStorageContext())
    }

    override fun getApplicationContext(): DeviceStorageApp {
        return this
    }
}
