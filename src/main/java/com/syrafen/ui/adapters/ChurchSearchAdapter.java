/*
 * Suggests churches for an autocomplete field. The adapter displays its own copy of the list,
 * while the filter always searches the full list kept in mChurches, so narrowing and then widening
 * what is typed brings back churches dropped earlier. Rows, matches and the text put into the
 * field all use getFullName.
 */
package com.syrafen.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syrafen.R;
import com.syrafen.model.Church;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The churches the church field suggests: those whose name, city or state contain what was typed. */
public class ChurchSearchAdapter extends ArrayAdapter<Church> {

    private final List<Church> mChurches;

    public ChurchSearchAdapter(Context context, ArrayList<Church> churches) {
        // ArrayAdapter gets a copy because publishResults clears the adapter's list; clearing the
        // caller's list would lose churches for good.
        super(context, R.layout.view_item_church_search, R.id.textName, new ArrayList<>(churches));
        mChurches = churches;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getFullName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing both sides in the default locale makes the match ignore case; a null
                // or empty constraint matches every church.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<Church> found = new ArrayList<>();
                for (Church church : mChurches) {
                    // contains matches anywhere in the name, so typing "san" finds "Iglesia San
                    // Pablo".
                    if (church.getFullName().toLowerCase(Locale.getDefault()).contains(typed)) {
                        found.add(church);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the shown list is replaced there and
                // not on performFiltering's background thread.
                clear();
                addAll((List<Church>) results.values);
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // The text placed in the field when a suggestion is picked.
                return ((Church) result).getFullName();
            }
        };
    }
}
