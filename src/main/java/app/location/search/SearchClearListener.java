package app.location.search;

import android.view.View;

import com.proxy.flash.vpn.location.view.SearchView;

/**
 * Clears the search box.
 */
public class SearchClearListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchClearListener(SearchView searchView) {
        this.searchView =  searchView;
    }

    @Override
    public void onClick(View v) {
        // Any watcher on this edit text then sees an empty change.
        SearchView.getEditText(this.searchView).setText("");
    }
}
