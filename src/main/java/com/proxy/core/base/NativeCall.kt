/*
 * Asks GoogleApiAvailability whether Google Play services are usable; checkGoogleService turns the
 * status code into a yes or no.
 */
package com.proxy.core.base

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Google Play services on this device.
 */
object NativeCall {
    /** The availability status (ConnectionResult: 0 when available). */
    @JvmStatic
    fun getGoogleName(context: Context): Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

    /**
     * Any status other than SUCCESS, such as missing or outdated services, gives false.
     */
    @JvmStatic
    fun checkGoogleService(context: Context): Boolean = getGoogleName(context) == ConnectionResult.SUCCESS
}
