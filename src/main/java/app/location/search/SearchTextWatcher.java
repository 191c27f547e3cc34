package app.location.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.location.view.SearchView;

/**
 * Shows or hides the clear button and reruns the search on each text change.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView =  searchView;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {
            SearchView.getClearButton(SearchTextWatcher.this.searchView).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            SearchView.getClearButton(SearchTextWatcher.this.searchView).setVisibility(View.INVISIBLE);
        }

        // count is the number of characters just inserted, not the total length, so only a single
        // insert over 20 characters, such as a paste, shows the toast and skips the search.
        if (count <= 20) {
            SearchView.search(SearchTextWatcher.this.searchView);
        } else {
            Toast.makeText(SearchView.getToastContext(SearchTextWatcher.this.searchView), SearchView.getRes(SearchTextWatcher.this.searchView).getString(R.string.search_max_length), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
