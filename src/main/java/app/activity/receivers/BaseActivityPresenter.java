/*
 * Presenter base for activity screens that forwards permission and activity results to an optional
 * ActivityResultCallback and stops its message handler on release. Results reach the requester
 * only while permissionRequester is set. After release, the view callback, handler and requester
 * are all null, so results that arrive later are dropped.
 */
package app.activity.receivers;

import android.content.Intent;
import android.os.Bundle;

import app.permission.presenter.PermissionPresenter;
import app.permission.presenter.WeakHandler;
import app.permission.callback.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseActivityPresenter<ViewCallback extends ActivityViewCallback> extends PermissionPresenter<ViewCallback> {

    /**
     * While null, both handle methods do nothing.
     */
    @Nullable
    public ActivityResultCallback permissionRequester;

    public BaseActivityPresenter(@NotNull ViewCallback viewCallback) {
        super(viewCallback);
        if (viewCallback == null) {
            Intrinsics.checkNotNullParameter(null, "viewCallback");
            throw null;
        }
    }

    public final void handlePermissionsResult(int requestCode, @NotNull String[] permissions,
                                              @NotNull int[] grantResults) {
        if (permissions == null) {
            Intrinsics.checkNotNullParameter(null, "permissions");
            throw null;
        }
        if (grantResults == null) {
            Intrinsics.checkNotNullParameter(null, "grantResults");
            throw null;
        }

        if (permissionRequester != null) {
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (permissionRequester != null) {
            permissionRequester.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        WeakHandler handler = this.handler;
        if (handler != null) {
            // All pending callbacks are removed and callbackRef is cleared before the handler is
            // dropped, so queued messages cannot run against a released presenter.
            handler.removeCallbacksAndMessages(null);
            handler.callbackRef = null;
        }
        this.handler = null;
        viewCallback = null;
        permissionRequester = null;
    }

    /**
     * Empty hook for subclasses; savedInstanceState may be null.
     */
    public void onInit(@Nullable Bundle savedInstanceState) {
    }

    public void onViewAttached() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
