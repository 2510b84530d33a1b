/*
 * Lists payment methods, each with a radio button, along with the alias, holder name, expiry and
 * account number, and keeps the index of one selected row. The adapter never changes the selection
 * on its own. Taps on a row or its radio button only report the position to the listener. The
 * caller must then call setSelectedPosition and notify the adapter, because bind reads
 * mSelectedPosition only when a row is bound.
 */
package com.syrafen.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.PaymentMethod;

import java.util.List;
import java.util.Locale;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodItem> {
    List<PaymentMethod> mItems;
    PaymentMethodsAdapterListener mListener;
    /**
     * -1 means no selection, because no row position ever equals it.
     */
    int mSelectedPosition = -1;

    public PaymentMethodsAdapter(List<PaymentMethod> paymentMethods, PaymentMethodsAdapterListener listener) {
        mItems = paymentMethods;
        mListener = listener;
    }

    @Override
    public PaymentMethodItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_payment_method, parent, false);
        return new PaymentMethodItem(viewItem);
    }

    @Override
    public void onBindViewHolder(PaymentMethodItem holder, int position) {
        PaymentMethod paymentMethod = mItems.get(position);
        holder.bind(paymentMethod, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index and redraws nothing; the caller has to notify the adapter
        // afterwards.
        mSelectedPosition = selectedPosition;
    }


    class PaymentMethodItem extends RecyclerView.ViewHolder {
        @Bind(R.id.radioSelected)
        RadioButton radioSelected;
        @Bind(R.id.textAlias)
        TextView textAlias;
        @Bind(R.id.textName)
        TextView textName;
        @Bind(R.id.textDueDate)
        TextView textDueDate;
        @Bind(R.id.textNumber)
        TextView textNumber;

        public PaymentMethodItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final PaymentMethod paymentMethod, final int position) {
            // Both branches set the checked state, so a recycled row never keeps the check from
            // its previous item.
            if (position == mSelectedPosition) {
                radioSelected.setChecked(true);
            } else {
                radioSelected.setChecked(false);
            }

            // An empty or null alias hides the view, and GONE also removes the space it would take
            // up.
            if (!TextUtils.isEmpty(paymentMethod.getAlias())) {
                textAlias.setText(paymentMethod.getAlias());
                textAlias.setVisibility(View.VISIBLE);
            } else {
                textAlias.setText("");
                textAlias.setVisibility(View.GONE);
            }

            // Comparing against the literal handles a null type, which goes to the bank account
            // branch like any other type that is not "cc".
            if ("cc".equalsIgnoreCase(paymentMethod.getType())) {
                textName.setText(paymentMethod.getCardholderName());
            } else {
                textName.setText(paymentMethod.getNameOnBankAccount());
            }

            // The first two characters are the month and the rest is a two-digit year prefixed
            // with "20", so "0127" becomes "01/2027". A value shorter than two characters makes
            // substring throw, and the catch hides the field.
            if (!TextUtils.isEmpty(paymentMethod.getExpireDate())) {
                try {
                    String month = paymentMethod.getExpireDate().substring(0, 2);
                    String year = paymentMethod.getExpireDate().substring(2);
                    textDueDate.setText(String.format(Locale.getDefault(), "%s/20%s", month, year));
                    textDueDate.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    textDueDate.setText("");
                    textDueDate.setVisibility(View.GONE);
                }
            } else {
                textDueDate.setText("");
                textDueDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(paymentMethod.getObfustcedAccountNumber())) {
                textNumber.setText(paymentMethod.getAccountNumber());
            } else {
                textNumber.setText("");
            }

            // Both listeners capture the position passed to this bind, so they are replaced on
            // every bind to follow the row's current position.
            radioSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemSelected(position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemSelected(position);
                }
            });
        }
    }

    /**
     * Receives the position of the row the user tapped, whether on the row itself or on its radio
     * button.
     */
    public interface PaymentMethodsAdapterListener{
        void onItemSelected(int position);
    }
}
