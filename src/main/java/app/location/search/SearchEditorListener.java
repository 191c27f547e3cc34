package app.location.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.proxy.flash.vpn.location.view.SearchView;

public class SearchEditorListener implements TextView.OnEditorActionListener{
    public final SearchView searchView;

    public SearchEditorListener(SearchView searchView) {
        this.searchView =  searchView;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {

        // Only the keyboard's search action triggers a search; other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchView.onSearchAction(this.searchView);
            SearchView.search(this.searchView);

        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
