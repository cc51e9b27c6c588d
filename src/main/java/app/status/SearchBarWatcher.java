/*
 * Watches the search field's text and handles the open and close buttons, passing each event on to
 * a SearchListener. The listener is held only through a weak reference, so once it is collected
 * the events are no longer passed on. Text changes still update the clear and cancel buttons, but
 * clicks do nothing. All four view fields must be set before the first event, or these methods
 * throw NullPointerException.
 */
package app.status;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.SearchBar;

import java.lang.ref.WeakReference;

public final class SearchBarWatcher implements TextWatcher, View.OnClickListener {
    public ImageView clearButton;
    public TextView cancelButton;
    public WeakReference<SearchBar.SearchListener> listenerRef;
    public EditText searchField;

    @Override
    public void afterTextChanged(Editable editable) {
        // Any text shows both buttons. Empty text hides only the clear button and leaves the
        // cancel button as it was.
        if (editable.length() >= 1) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }

        WeakReference<SearchBar.SearchListener> weakReference = this.listenerRef;
        // A missing reference or a collected listener both end up as null here, so the query is
        // not reported.
        SearchBar.SearchListener searchListener = weakReference != null ? weakReference.get() : null;

        if (null != searchListener) {
            searchListener.onQueryChanged(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onClick(View view) {
        WeakReference<SearchBar.SearchListener> weakReference = this.listenerRef;
        SearchBar.SearchListener searchListener = weakReference != null ? weakReference.get() : null;
        // With no live listener the click is ignored completely, and the field is not cleared.
        if (null != searchListener) {
            int id = view.getId();

            if (id == R.id.searchOpenButton) {
                // If this watcher is also registered on searchField, this setText runs
                // afterTextChanged first, which hides the clear button and reports an empty query
                // before onSearchOpened.
                this.searchField.setText("");
                searchListener.onSearchOpened();
            } else if (id == R.id.searchCloseButton) {
                this.searchField.setText("");
                // afterTextChanged never hides the cancel button, so closing the search has to
                // hide it here.
                this.cancelButton.setVisibility(View.GONE);
                searchListener.onSearchClosed();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
