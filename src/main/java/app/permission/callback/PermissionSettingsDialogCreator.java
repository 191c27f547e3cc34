/*
 * Parcelable creator that rebuilds PermissionSettingsDialog instances from a Parcel. A null parcel
 * raises the Kotlin null-parameter error, and newArray makes a typed array of the given size.
 */
package app.permission.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallarel.framework.ui.permission.PermissionSettingsDialog;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionSettingsDialogCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        if (parcel != null) {
            return new PermissionSettingsDialog(parcel);
        }
        Intrinsics.checkNotNullParameter(null, "inParcel");
        throw null;
    }

    @Override
    public Object[] newArray(int size) {
        return new PermissionSettingsDialog[size];
    }
}
