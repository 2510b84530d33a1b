/*
 * Feeds a RecyclerView with donation rows. Each row is shown through a DonationViewHolder that
 * fills its text views from one Donation and forwards taps and long presses to the listener given
 * at construction. A single flag picks the row layout and which fields get filled. When it is
 * false, rows show a date and a simple/recurrent label; when it is true, rows show a frequency
 * description instead. The flag is read both when holders are created and when they are bound, so
 * showRecurrent() needs to be called before any rows are created.
 */
package com.syrafen.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.models.Donation;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.DonationViewHolder> {

    /**
     * Output pattern for row dates, using the device locale and default time zone.
     */
    DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    /**
     * Held by reference, so the caller's list is what positions index into.
     */
    List<Donation> mItems;
    DonationClickListener mClickListener;
    /**
     * Only ever switched on, by showRecurrent(); there is no way to reset it.
     */
    boolean mShowRecurrent = false;

    public DonationAdapter(List<Donation> items, DonationClickListener clickListener) {
        mItems = items;
        mClickListener = clickListener;
    }

    @Override
    public DonationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DonationViewHolder holder;
        // viewType is ignored, so every row created by one adapter uses the same layout.
        if (!mShowRecurrent) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_donation, parent, false);
            holder = new DonationViewHolder(viewItem);
        } else {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_donation_recurrent, parent, false);
            holder = new DonationViewHolder(viewItem);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DonationViewHolder holder, int position) {
        final Donation donation = mItems.get(position);
        holder.bind(donation);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Non-static so it can read the adapter's listener and mode flag.
     */
    public class DonationViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.textDate)
        TextView textDate;
        @Nullable
        @Bind(R.id.textStatus)
        TextView textStatus;
        @Bind(R.id.textType)
        TextView textType;
        @Bind(R.id.textAmount)
        TextView textAmount;
        /**
         * Set by bind() and read by the click handlers; null until the first bind.
         */
        Donation mDonation;
        @Nullable
        @Bind(R.id.textRecurrency)
        TextView textRecurrency;
        @Nullable
        @Bind(R.id.textDescription)
        TextView textDescription;


        public DonationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are attached once per holder, but they read mDonation when clicked, so a
            // recycled holder reports the donation it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onDonationClick(mDonation);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mClickListener.onDonationLongClick(mDonation);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        public void bind(Donation donation) {
            mDonation = donation;

            if (!mShowRecurrent) {
                // Server dates come as ISO timestamps; shown as month/day/year
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                // Parsing in UTC treats the quoted Z as UTC. Formatting with mDateFormat then
                // shifts the value to the device zone, which can change the shown day.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date date = dateFormat.parse(mDonation.getDate());
                    if (textDate != null)
                        textDate.setText(mDateFormat.format(date));
                } catch (Exception ex) {
                    // Any parse failure blanks the date, so a recycled row never keeps an older
                    // date.
                    ex.printStackTrace();
                    if (textDate != null)
                        textDate.setText("");
                }
            }
            // Status 1 means succeeded; every other value shows as pending.
            if (textStatus != null)
                if (mDonation.getStatus() == 1) {
                    textStatus.setText(R.string.text_donation_succeeded);
                } else {
                    textStatus.setText(R.string.text_donation_pending);
                }
            textType.setText(mDonation.getTypeName());

            if (!mShowRecurrent) {
                if (textRecurrency != null) {
                    // A null recurrence marks a one-off donation.
                    if (donation.getRecurrence() == null) {
                        textRecurrency.setText(R.string.text_simple);
                    } else {
                        textRecurrency.setText(R.string.text_recurrent);
                    }
                }
            } else {
                if (textDescription != null) {
                    String description = "";
                    // A frequency not listed here leaves the description empty.
                    switch (mDonation.getFrequency()) {
                        case "weekly":
                            description = SiembraApplication.getInstance().getString(R.string.text_frequency_weekly);
                            break;
                        case "every-two-weeks":
                            description = SiembraApplication.getInstance().getString(R.string.text_frequency_bi_weekly);
                            break;
                        case "1st_and_15th":
                            description = SiembraApplication.getInstance().getString(R.string.text_frequency_1_and_15);
                            break;
                        case "monthly":
                            description = SiembraApplication.getInstance().getString(R.string.text_frequency_monthly);
                            break;
                    }
                    textDescription.setText(description);
                }
            }
            // Amounts are always shown as US dollars whatever the device locale, e.g. "1234.5"
            // becomes $1,234.50.
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

            // The amount arrives as text. A non-numeric value throws NumberFormatException, which
            // nothing here catches.
            double amount = (Double.parseDouble(mDonation.getAmount()));
            textAmount.setText(numberFormat.format(amount));

        }
    }

    public interface DonationClickListener {
        void onDonationClick(Donation donation);
        void onDonationLongClick(Donation donation);
    }

    /**
     * Affects only holders created and bound after the call.
     */
    public void showRecurrent() {
        mShowRecurrent = true;
    }
}
