/*
 * Lets a user whose church is not in the app propose it: its name, where it is and whom to contact
 * go out in a mail, the way the app sends feedback. The toolbar shows when "show_toolbar_key" is true.
 */
package com.syrafen.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrafen.R;
import com.syrafen.utils.Util;

public class ProposeChurchActivity extends BaseActivity {

    /**
     * Without this extra the toolbar is hidden, since getBooleanExtra defaults to false.
     */
    public static final String SHOW_TOOLBAR = "show_toolbar_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propose_church);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getIntent().getBooleanExtra(SHOW_TOOLBAR, false)) {
            setUpToolbar(toolbar, R.string.propose_church);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        final EditText editName = (EditText) findViewById(R.id.editChurchName);
        final EditText editCity = (EditText) findViewById(R.id.editChurchCity);
        final EditText editContact = (EditText) findViewById(R.id.editChurchContact);
        Button buttonSend = (Button) findViewById(R.id.buttonSend);
        // Styles the send button with the activity's primary and text colors.
        Util.setButtonStyle(buttonSend, getPrimaryColor(), getTextColor());
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = editName.getText().toString().trim();
                // Only the name is required: an empty or all-space name marks the field with an
                // error and sends nothing.
                if (name.isEmpty()) {
                    editName.setError(getString(R.string.error_required_value));
                    return;
                }
                // Three lines: name, city, contact. An empty field still leaves its line, so name
                // "Grace", no city and contact "555" give "Grace\n\n555".
                String body = name + "\n" + editCity.getText().toString().trim() + "\n"
                        + editContact.getText().toString().trim();
                Util.sendMail(ProposeChurchActivity.this, getString(R.string.propose_church_subject), body);
                // The screen closes as soon as Util.sendMail returns.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back and closes the screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
