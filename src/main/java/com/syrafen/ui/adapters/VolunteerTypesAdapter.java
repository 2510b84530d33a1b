/*
 * Lists volunteer types read from a cursor as check boxes and tracks which are ticked. The
 * constructor seeds the selection from the member kept in storage. Each bind builds a type from
 * the cursor row at that position and ticks the box when its id is in the selection. Toggling a
 * box adds or removes that type. getSelectedVolunterTypes returns a copy of the selection in the
 * order the ids were first put. swapCursor only replaces the cursor, so ticks survive a reload.
 */
package com.syrafen.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.storage.SiembraContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The church's volunteer types from the provider's cursor, one check box each. */
public class VolunteerTypesAdapter extends RecyclerView.Adapter<VolunteerTypesAdapter.VolunteerTypeViewHolder> {

    private final LayoutInflater mInflater;
    private Cursor mCursor;
    /** The ticked types by id: at first the stored member's choices. */
    private final Map<Integer, VolunteerType> mSelected = new LinkedHashMap<>();

    public VolunteerTypesAdapter(Context context, Cursor cursor) {
        mInflater = LayoutInflater.from(context);
        mCursor = cursor;
        List<VolunteerType> chosen = User.loadFromStorage(context).getVoluteerType();
        // A null list from storage counts as empty. Keying by id keeps a type stored twice only
        // once.
        for (VolunteerType type : chosen == null ? new ArrayList<VolunteerType>() : chosen) {
            mSelected.put(type.getId(), type);
        }
    }

    /**
     * Passing null gives zero rows through getItemCount. The selection map is untouched, so ticks
     * made before the swap stay.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public ArrayList<VolunteerType> getSelectedVolunterTypes() {
        return new ArrayList<>(mSelected.values());
    }

    @Override
    public VolunteerTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolunteerTypeViewHolder(mInflater.inflate(R.layout.view_item_volunteer_type, parent, false));
    }

    @Override
    public void onBindViewHolder(VolunteerTypeViewHolder holder, int position) {
        // Each position below getItemCount maps to one cursor row. Columns are looked up by name
        // on every bind and throw if the cursor lacks them.
        mCursor.moveToPosition(position);
        int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(SiembraContract.VolunteerTypes.ID));
        String name = mCursor.getString(mCursor.getColumnIndexOrThrow(SiembraContract.VolunteerTypes.NAME));
        holder.bind(new VolunteerType(id, name));
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    class VolunteerTypeViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkVolunteerType;

        VolunteerTypeViewHolder(View itemView) {
            super(itemView);
            checkVolunteerType = (CheckBox) itemView.findViewById(R.id.checkVolunteerType);
        }

        void bind(final VolunteerType type) {
            // A recycled holder still carries the previous row's listener. Clearing it first stops
            // setChecked below from adding or removing that other row's type.
            checkVolunteerType.setOnCheckedChangeListener(null);
            checkVolunteerType.setText(type.getName());
            checkVolunteerType.setChecked(mSelected.containsKey(type.getId()));
            checkVolunteerType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        mSelected.put(type.getId(), type);
                    } else {
                        mSelected.remove(type.getId());
                    }
                }
            });
        }
    }
}
