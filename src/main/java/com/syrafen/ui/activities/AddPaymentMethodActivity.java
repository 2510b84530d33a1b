/*
 * Hosts the add-payment-method screen. It styles the toolbar with the theme colors and reads the
 * action extra from the launching intent. It then puts either the credit card form or the bank
 * account form into the container. The back arrow closes the activity.
 */
package com.syrafen.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.fragments.AddBankAccountFragment;
import com.syrafen.ui.fragments.AddCreditCardFragment;

public class AddPaymentMethodActivity extends BaseActivity {

    public static final String ACTION = "action";

    public static final int ADD_CREDIT_CARD = 0;
    public static final int ADD_BANK_ACCOUNT = 1;
    public static final int REQUEST_CODE = 110;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    int mPaymentMethodType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_method);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setTitle(R.string.title_payment_method);
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();

        // The extra defaults to ADD_CREDIT_CARD, so an intent without it shows the card form. Any
        // other value, such as 1 or 5, shows the bank account form.
        mPaymentMethodType = getIntent().getIntExtra(ACTION, ADD_CREDIT_CARD);
        if (mPaymentMethodType == ADD_CREDIT_CARD) {
            tr.replace(R.id.container, new AddCreditCardFragment(), "");
        } else {
            tr.replace(R.id.container, new AddBankAccountFragment(), "");
        }
        tr.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every menu item, so all of them count as handled, but only home closes
        // the screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
