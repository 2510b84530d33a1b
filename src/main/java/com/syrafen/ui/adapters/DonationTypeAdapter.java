/*
 * Drives a RecyclerView for a donation form: one editable row per donation item, then a totals row
 * and an actions row. Typing an amount writes it into the item and rebinds the single totals
 * holder. That holder sums every item amount, adds a service fee chosen from the church's fee
 * settings for the selected payment method, and stores the result for getTotal. The actions row
 * shows the current recurrence and payment method and forwards taps to the listener. The update
 * methods swap church, frequency or payment method and call notifyDataSetChanged so every row
 * rebinds with the new value.
 */
package com.syrafen.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Church;
import com.syrafen.models.DonationTypeItem;
import com.syrafen.models.Frequency;
import com.syrafen.models.PaymentMethod;
import com.syrafen.models.PropayFee;
import com.syrafen.utils.Util;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DonationTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DonationTypeClickListener mClickListener;
    List<DonationTypeItem> mItems;
    /**
     * Only one totals holder ever exists; item rows call its bind after each edit, so it has to be
     * the instance actually on screen.
     */
    DonationTypeItemTotalView mTotalView;
    DonationTypeItemActionsView mActionsView;
    Context mContext;
    Church mChurch;
    PaymentMethod mPaymentMethod;
    Frequency mFrequency;
    /**
     * Written only by the totals holder's bind, so it stays 0 until that row has been bound at
     * least once.
     */
    double mTotal = 0;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int ITEM_DONATION_TYPE = 0;
    private final int ITEM_TOTAL = 1;
    private final int ITEM_ACTIONS = 2;

    public DonationTypeAdapter(Context context, Church church, Frequency frequency, PaymentMethod paymentMethod,
                               List<DonationTypeItem> items, DonationTypeClickListener clickListener) {
        this.mContext = context;
        this.mChurch = church;
        this.mFrequency = frequency;
        this.mPaymentMethod = paymentMethod;
        this.mItems = items;
        this.mClickListener = clickListener;
    }

    public void updateFrequency(Frequency frequency) {
        this.mFrequency = frequency;

        notifyDataSetChanged();
    }

    public void updatePaymentMethod(PaymentMethod paymentMethod) {
        this.mPaymentMethod = paymentMethod;

        notifyDataSetChanged();
    }

    public void updateChurch(Church church) {
        this.mChurch = church;

        notifyDataSetChanged();
    }

    /**
     * Items come first, then the totals row, then the actions row. With 3 items, positions 0 to 2
     * are items, 3 is totals and 4 is actions. With an empty list, 0 is totals and 1 is actions.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems.size() > 0)  {
            if (position < mItems.size()) {
                return ITEM_DONATION_TYPE;
            } else if (position == mItems.size()) {
                return ITEM_TOTAL;
            }

            return ITEM_ACTIONS;
        } else {
            if (position == 0) {
                return ITEM_TOTAL;
            }
            return ITEM_ACTIONS;
        }
    }

    /**
     * Each item position gets a fresh holder. The totals and actions holders are inflated once and
     * the same instance is returned on every later request. A view type other than the three codes
     * leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        int layout = R.layout.view_item_donation_type_item;

        switch (viewType) {
            case ITEM_DONATION_TYPE:
                layout = R.layout.view_item_donation_type_item;
                View viewItem = LayoutInflater.from(parent.getContext())
                        .inflate(layout, parent, false);

                viewHolder = new DonationTypeItemView(viewItem);
                break;
            case ITEM_TOTAL:
                if (mTotalView == null) {
                    layout = R.layout.view_item_donation_type_total;
                    View viewTotal = LayoutInflater.from(parent.getContext())
                            .inflate(layout, parent, false);
                    mTotalView = new DonationTypeItemTotalView(viewTotal);
                }
                viewHolder = mTotalView;
                break;
            case ITEM_ACTIONS:
                if (mActionsView == null) {
                    layout = R.layout.view_item_donation_type_actions;
                    View viewActions = LayoutInflater.from(parent.getContext())
                            .inflate(layout, parent, false);
                    mActionsView = new DonationTypeItemActionsView(viewActions);
                }

                viewHolder = mActionsView;
                break;
        }

        return viewHolder;
    }

    /**
     * Uses the same position rules as getItemViewType, so each cast matches the holder that
     * onCreateViewHolder built for that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems.size() > 0)  {
            if (position < mItems.size()) {
                DonationTypeItem item = mItems.get(position);
                DonationTypeItemView view = ((DonationTypeItemView) holder);
                view.bind(item);
            } else if (position == mItems.size()) {
                DonationTypeItemTotalView view = ((DonationTypeItemTotalView) holder);
                view.bind();
            } else {
                DonationTypeItemActionsView view = ((DonationTypeItemActionsView) holder);
                view.bind();
            }
        } else {
            if (position == 0) {
                DonationTypeItemTotalView view = (DonationTypeItemTotalView) holder;
                view.bind();
            } else {
                DonationTypeItemActionsView view = (DonationTypeItemActionsView) holder;
                view.bind();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are totals and actions, so the count is never below 2, even with no
        // items.
        return mItems.size() + 2;
    }

    /**
     * Reflects the most recent totals bind, service fee included.
     */
    public double getTotal() {
        return mTotal;
    }

    /**
     * Donation Type Item Actions View
     */
    public class DonationTypeItemActionsView extends RecyclerView.ViewHolder {
        @Bind(R.id.layoutPaymentMethod)
        View layoutPaymentMethod;
        @Bind(R.id.textPaymentMethod)
        TextView textPaymentMethod;
        @Bind(R.id.layoutRecurrency)
        View layoutRecurrency;
        @Bind(R.id.textRecurrency)
        TextView textRecurrency;

        /**
         * mClickListener is read at tap time, so it must be non-null once the row is shown.
         */
        public DonationTypeItemActionsView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            layoutPaymentMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onPaymentMehodClick();
                }
            });

            layoutRecurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onRecurrencyClick();
                }
            });
        }

        /**
         * mFrequency must be non-null. Type 0 shows the "no" text. Types 1 to 4 pick a recurrence
         * label and combine it with the formatted from and to dates. Any other non-zero type still
         * shows the dates with an empty label.
         */
        public void bind() {
            if (mFrequency.getType() == 0) {
                textRecurrency.setText(R.string.text_no);
            } else {
                String recurrence = "";
                switch (mFrequency.getType()) {
                    case 1:
                        recurrence = mContext.getString(R.string.text_frequency_weekly);
                        break;
                    case 2:
                        recurrence = mContext.getString(R.string.text_frequency_bi_weekly);
                        break;
                    case 3:
                        recurrence = mContext.getString(R.string.text_frequency_1_and_15);
                        break;
                    case 4:
                        recurrence = mContext.getString(R.string.text_frequency_monthly);
                        break;
                }

                String dateFrom = Util.getFormattedDate(mContext, mFrequency.getFrom());
                String dateTo = Util.getFormattedDate(mContext, mFrequency.getTo());
                String text = mContext.getString(R.string.text_recurrency, recurrence, dateFrom, dateTo);
                textRecurrency.setText(text);
            }

            // A null method shows the select prompt. Otherwise the alias is preferred and the
            // cardholder name is the fallback; if both are empty, the text is two spaces followed
            // by the account number.
            if (mPaymentMethod == null) {
                textPaymentMethod.setText(R.string.text_select);
            } else {
                String name = "";
                String accountNumber = mPaymentMethod.getAccountNumber();
                String alias = mPaymentMethod.getAlias();
                if (TextUtils.isEmpty(alias)) {
                    name = mPaymentMethod.getCardholderName();
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                } else {
                    name = alias;
                }
                String text = String.format(Locale.getDefault(), "%s  %s", name, accountNumber);
                textPaymentMethod.setText(text);
            }
        }
    }

    /**
     * Donation Type Item Total View
     */
    public class DonationTypeItemTotalView extends RecyclerView.ViewHolder {
        @Bind(R.id.textSubTotalAmount)
        TextView textSubTotalAmount;
        @Bind(R.id.textServiceFeeAmount)
        TextView textServiceFeeAmount;
        @Bind(R.id.textTotalAmount)
        TextView textTotalAmount;

        public DonationTypeItemTotalView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Every item amount counts toward the subtotal. The fee is added only when both church and
         * payment method are set; otherwise the total equals the subtotal. Amounts are shown as US
         * currency, so a subtotal of 10.5 displays as $10.50.
         */
        public void bind() {
            double subTotal = 0;

            for (DonationTypeItem item : mItems) {
                subTotal += item.getAmount();
            }

            double serviceFee = 0;

            if (mChurch != null && mPaymentMethod != null) {
                serviceFee = calculateServiceFee(subTotal);
            }

            mTotal = subTotal + serviceFee;

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

            textSubTotalAmount.setText(format.format(subTotal));
            textServiceFeeAmount.setText(format.format(serviceFee));
            textTotalAmount.setText(format.format(mTotal));
        }

        /**
         * Payment type is matched without case. For "cc", the first tier that matches wins; later
         * tiers are never checked, and if none matches the fee stays 0. For "ach", a flat fee
         * applies whatever the amount. Any other type costs nothing. Example: amount 40 with a
         * first tier of min 0, max 100 and fixed amount 2 gives a fee of 2.
         */
        private double calculateServiceFee(double amount) {
            double fee = 0;

            if ("cc".equalsIgnoreCase(mPaymentMethod.getType())) {
                List<PropayFee.Fee> tiersFee = mChurch.getPropayFee().getCcServiceFeeTiers();

                for (PropayFee.Fee tierFee : tiersFee) {
                    // && binds tighter than ||, so a tier matches when the amount lies within
                    // min..max inclusive, or when it is at least min and max is 0, meaning the
                    // tier has no upper bound.
                    if (amount >= tierFee.getMinAmount() &&
                            amount <= tierFee.getMaxAmount() ||
                            amount >= tierFee.getMinAmount() && tierFee.getMaxAmount() == 0) {
                        // A non-zero fixed amount takes precedence over the percentage.
                        if (tierFee.getFixedAmount() != 0) {
                            fee = tierFee.getFixedAmount();
                        } else {
                            double percentaje = tierFee.getPercentage() / 100;
                            fee = amount * percentaje;
                        }
                        break;
                    }
                }
            } else if ("ach".equalsIgnoreCase(mPaymentMethod.getType())) {
                fee = mChurch.getPropayFee().getAchServiceFee();
            }

            return fee;
        }
    }

    /**
     * Donation Type Item View
     */
    public class DonationTypeItemView extends RecyclerView.ViewHolder {
        /**
         * Set in bind and written by the text watcher. bind assigns it before calling setText,
         * because that setText fires the watcher.
         */
        DonationTypeItem mItem;

        @Bind(R.id.textName)
        TextView textName;
        @Bind(R.id.textAmount)
        EditText textAmount;

        /**
         * Strips "$" and "," before parsing, so "$1,250.50" becomes 1250.5. Empty, unparseable,
         * zero or negative text stores 0. The totals row is then rebound so the sums follow each
         * keystroke; it is skipped while mTotalView is still null.
         */
        TextWatcher textListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cleanString = s.toString().replaceAll("[$,]", "");
                double amountParsed = 0;

                if (!TextUtils.isEmpty(cleanString)) {
                    try {
                        amountParsed = Double.parseDouble(cleanString);
                    } catch (Exception ex) {
                        // IGNORED
                    }
                }

                if (amountParsed > 0) {
                    mItem.setAmount(amountParsed);
                } else {
                    mItem.setAmount(0);
                }

                if (mTotalView != null) {
                    mTotalView.bind();
                }
            }
        };

        public DonationTypeItemView(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            textAmount.addTextChangedListener(textListener);
            // Gaining focus shows the keyboard, makes the row bold and black, replaces the
            // currency text with a plain number and turns on the two-decimal filter. Losing focus
            // removes the filter, greys a non-positive row back to normal weight and reformats the
            // text as currency.
            textAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (focus) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textAmount, InputMethodManager.SHOW_IMPLICIT);

                        textName.setTextColor(mContext.getResources().getColor(android.R.color.black));
                        textAmount.setTextColor(mContext.getResources().getColor(android.R.color.black));

                        textName.setTypeface(textName.getTypeface(), Typeface.BOLD);
                        textAmount.setTypeface(textAmount.getTypeface(), Typeface.BOLD);

                        // The watcher is detached around setText, so this rewrite neither touches
                        // the item nor rebinds totals. A zero amount clears the field instead of
                        // showing 0.
                        if (getAmount() == 0) {
                            textAmount.removeTextChangedListener(textListener);
                            textAmount.setText("");
                            textAmount.addTextChangedListener(textListener);
                        } else {
                            textAmount.removeTextChangedListener(textListener);
                            String cleanString = textAmount.getText().toString().replaceAll("[$,]", "");
                            textAmount.setText(cleanString);
                            textAmount.addTextChangedListener(textListener);
                        }

                        // TextView.setText also runs input filters. The filter is therefore only
                        // installed for editing, and removed at 481 before formatAmount writes "$"
                        // and "," that it would strip.
                        textAmount.setFilters(new InputFilter[] { new MoneyValueFilter() } );
                    } else {
                        textAmount.setFilters(new InputFilter[] { } );

                        if (mItem.getAmount() <= 0) {
                            // Calling setTypeface with a bold typeface and NORMAL style can keep
                            // it bold, so a normal-style typeface is derived first.
                            textName.setTypeface(Typeface.create(textName.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                            textAmount.setTypeface(Typeface.create(textAmount.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

                            textName.setTextColor(mContext.getResources().getColor(R.color.aluminum));
                            textAmount.setTextColor(mContext.getResources().getColor(R.color.aluminum));
                        } else {
                            textName.setTypeface(textName.getTypeface(), Typeface.BOLD);
                            textAmount.setTypeface(textAmount.getTypeface(), Typeface.BOLD);
                        }

                        formatAmount();
                    }
                }
            });
        }

        /**
         * The setText here fires the watcher, which stores the parsed text value back into the
         * item and rebinds totals. formatAmount then turns the raw value into currency, for
         * example 5.0 becomes "$5.00".
         */
        public void bind(DonationTypeItem item) {
            mItem = item;
            textName.setText(item.getName());
            textAmount.setText(String.valueOf(item.getAmount()));

            if (item.getAmount() > 0) {
                textName.setTextColor(mContext.getResources().getColor(android.R.color.black));
                textAmount.setTextColor(mContext.getResources().getColor(android.R.color.black));
                textName.setTypeface(textName.getTypeface(), Typeface.BOLD);
                textAmount.setTypeface(textAmount.getTypeface(), Typeface.BOLD);
            }

            formatAmount();
        }

        /**
         * Reads the visible text rather than the item. It strips "$" and "," and returns 0 for
         * empty or unparseable text.
         */
        private double getAmount() {
            double amountParsed = 0;
            String cleanString = textAmount.getText().toString().replaceAll("[$,]", "");

            if (!TextUtils.isEmpty(cleanString)) {
                try {
                    amountParsed = Double.parseDouble(cleanString);
                } catch (Exception ex) {
                    // IGNORED
                }
            }

            return amountParsed;
        }

        /**
         * The display is rounded to cents, for example 3.456 shows as "$3.46". The watcher is
         * detached, so the item keeps its unrounded amount and totals are not rebound.
         */
        private void formatAmount() {
            double amountParsed = getAmount();

            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
            String amount = format.format(amountParsed);
            textAmount.removeTextChangedListener(textListener);
            textAmount.setText(amount);
            textAmount.addTextChangedListener(textListener);
        }

        /**
         * Limits the amount input to two decimal places.
         */
        class MoneyValueFilter extends DigitsKeyListener {

            /**
             * Maximum number of digits allowed after the decimal point.
             */
            private int digits = 2;

            public MoneyValueFilter() {
                // No sign allowed and a decimal point allowed, so only digits and "." pass the
                // base filter.
                super(false, true);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A non-null result means the base filter removed characters; the checks below
                // then work on that reduced text.
                CharSequence out = super.filter(source, start, end, dest, dstart, dend);

                // if changed, replace the source
                if (out != null) {
                    source = out;
                    start = 0;
                    end = out.length();
                }

                int len = end - start;

                // if deleting, source is empty
                // and deleting can't break anything
                if (len == 0) {
                    return source;
                }

                int dlen = dest.length();

                // reject any input once the field holds 10 or more characters
                if (dlen >= 10) {
                    return "";
                }

                // Find the position of the decimal .
                for (int i = 0; i < dstart; i++) {
                    if (dest.charAt(i) == '.') {
                        // being here means, that a number has
                        // been inserted after the dot
                        // check if the amount of digits is right
                        return (dlen-(i+1) + len > digits) ?
                                "" :
                                new SpannableStringBuilder(source, start, end);
                    }
                }

                // When the inserted text contains a dot, the characters after the cursor in dest
                // plus those after the dot in source must stay at 2 or fewer. Example: a "." typed
                // at position 1 of "1234" gives (4-1)+0=3, which is rejected.
                for (int i = start; i < end; ++i) {
                    if (source.charAt(i) == '.') {
                        // being here means, dot has been inserted
                        // check if the amount of digits is right
                        if ((dlen-dend) + (end-(i+1)) > digits)
                            return "";
                        else
                            break;
                    }
                }

                // if the dot is after the inserted part,
                // nothing can break
                return new SpannableStringBuilder(source, start, end);
            }
        }


    }

    /**
     * Called from taps on the actions row. The adapter changes none of its own state on these
     * calls; new values arrive only through the update methods.
     */
    public interface DonationTypeClickListener {
        void onPaymentMehodClick();

        void onRecurrencyClick();
    }

}
