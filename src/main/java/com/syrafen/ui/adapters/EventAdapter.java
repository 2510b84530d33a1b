/*
 * Shows events in a RecyclerView, one row per Event, with its date split into a short month, a day
 * number and a full date and time, plus title, description and a coloured attendance status.
 * onCreateViewHolder inflates a row and the holder wires its views through ButterKnife.
 * onBindViewHolder then hands the event at that position to the holder, which keeps it so that
 * clicks and long clicks can report it to the listener. updateEvent edits the shared list in place
 * and redraws only the row it changed.
 */
package com.syrafen.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
    /**
     * This is the caller's own list reference, so changes the caller makes reach the screen only
     * after a notify call.
     */
    List<Event> mItems;
    EventClickListener mClickListener;
    /**
     * Used by the holders for the canceled string and the status colours.
     */
    Context mContext;

    public EventAdapter(Context context, List<Event> items, EventClickListener listener) {
        mItems = items;
        mClickListener = listener;
        mContext = context;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_event, parent, false);
        return new EventViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        Event event = mItems.get(position);
        holder.bind(event);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Finds the first item whose id matches, copies only its current status across and redraws
     * that row. Other fields of updatedEvent are ignored, and if no id matches nothing happens.
     */
    public void updateEvent(Event updatedEvent){
        for(int i=0; i < mItems.size(); i++){
            if(mItems.get(i).getId() == updatedEvent.getId()){
                mItems.get(i).setCurrentStatus(updatedEvent.getCurrentStatus());
                notifyItemChanged(i);
                break;
            }
        }
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.eventMonth)
        TextView eventMonth;
        @Bind(R.id.eventDay)
        TextView eventDay;
        @Bind(R.id.eventDateTime)
        TextView eventDateTime;
        @Bind(R.id.eventTitle)
        TextView eventTitle;
        @Bind(R.id.eventDescription)
        TextView eventDescriptionTitle;
        @Bind(R.id.eventStatus)
        TextView eventStatus;

        /**
         * Set on every bind and read by the click listeners, so a recycled holder reports the
         * event it was last bound to.
         */
        Event mEvent;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listeners are attached once, when the holder is created, rather than on each
            // bind, because they read mEvent at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onEventClick(mEvent);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mClickListener.onEventLongClick(mEvent);
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }

        public void bind(Event event) {
            this.mEvent = event;

            eventMonth.setText(getMonthName(event.getEventDate()));
            eventDay.setText(getDayNumber(event.getEventDate()));
            eventDateTime.setText(getDateTime(event.getEventDate()));
            eventTitle.setText(event.getTitle());
            eventDescriptionTitle.setText(event.getDescription());
            // A canceled event shows the canceled text in red whatever its current status, by
            // reusing the "not going" colour.
            if (event.isCanceled()) {
                eventStatus.setText(mContext.getResources().getString(R.string.canceled));
                setStatusColor("not going");
            } else {
                eventStatus.setText(event.getStatusLabel());
                setStatusColor(event.getCurrentStatus());
            }
        }

        private String getMonthName(Date date) {
            // Each call builds a new formatter in the default locale. In English, "MMM" gives a
            // short name such as "Mar", "dd" pads day 5 to "05", and "d MMMM ... HH:mm" gives an
            // unpadded day, the full month name and a 24-hour time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
            return dateFormat.format(date);
        }

        private String getDayNumber(Date date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
            return dateFormat.format(date);
        }

        private String getDateTime(Date date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault());
            return dateFormat.format(date);
        }

        /**
         * Any status other than the three listed leaves the current text colour as it is. The
         * status must not be null, because switching on a null String throws NullPointerException.
         */
        private void setStatusColor(String status) {
            switch (status) {
                case "going":
                    eventStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    break;
                case "interested":
                    eventStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                    break;
                case "not going":
                    eventStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    break;
            }
        }
    }

    /**
     * Implemented by the screen that owns the adapter, and called with the event last bound to the
     * row that was tapped or long-pressed.
     */
    public interface EventClickListener {
        void onEventClick(Event item);

        void onEventLongClick(Event item);
    }
}
