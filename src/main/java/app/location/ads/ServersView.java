/*
 * Servers screen view contract, adding loading, refresh, empty and list display calls.
 */
package app.location.ads;

import app.activity.receivers.ActivityViewCallback;

public interface ServersView extends ActivityViewCallback {
    void hideLoading();

    void refresh();

    void showEmpty();

    void showServers();
}
