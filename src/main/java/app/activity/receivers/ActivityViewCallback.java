/*
 * View contract that extends BaseView so a presenter can reach the host Activity.
 */
package app.activity.receivers;

import android.app.Activity;

import app.permission.presenter.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ActivityViewCallback extends BaseView {
    @NotNull
    Activity getActivity();
}
