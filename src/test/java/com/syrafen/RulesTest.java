/*
 * Checks, under Robolectric for the Android classes, the helpers that requests and screens depend
 * on. These are query-string building, date parsing and formatting, email and PIN checks, the
 * recurrence names sent for each frequency type, parcel and storage round trips, member edits and
 * notification pending intents. Each test builds its own inputs and runs without the stub server
 * or the base fixture.
 */
package com.syrafen;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.models.Frequency;
import com.syrafen.models.PropayFee;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: request parameters, dates, input checks and the recurrence sent. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void paramsAreEncodedAndNullsLeftOut() {
        // A LinkedHashMap keeps insertion order, so the expected query string is fixed. The null
        // birthdate is dropped. Values are form-encoded: + becomes %2B, @ becomes %40, a space
        // becomes +, and í becomes its UTF-8 bytes %C3%AD.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", "ana+1@example.com");
        params.put("birthdate", null);
        params.put("name", "Ana María");
        StringBuilder url = new StringBuilder("http://host/login");
        Util.appendParams(url, params);
        assertEquals("http://host/login?email=ana%2B1%40example.com&name=Ana+Mar%C3%ADa", url.toString());

        StringBuilder list = new StringBuilder("http://host/church_list");
        // A null map leaves the URL untouched, with no ? appended.
        Util.appendParams(list, null);
        assertEquals("http://host/church_list", list.toString());
    }

    @Test
    public void datesAreReadInTheAppsAndTheServersFormat() {
        // Calendar months count from 0, so the APRIL constant is passed rather than 4. The same
        // date parses from both MM/dd/yyyy and yyyy-MM-dd. Null input gives null, and so does an
        // unknown format.
        Date sent = Util.getDateFromValues(1985, Calendar.APRIL, 12);
        assertEquals("04/12/1985", Util.getDateFormatedUSA(sent));
        assertEquals(sent, Util.getDateFromString("04/12/1985"));
        assertEquals(sent, Util.getDateFromString("1985-04-12"));
        assertNull(Util.getDateFromString(null));
        assertNull(Util.getDateFromString("12 April"));
    }

    @Test
    public void emailAndPinChecks() {
        // An address needs a domain after the @. A PIN needs at least four characters, so 1234
        // passes and 123 fails.
        assertTrue(StringUtils.isEmailAddressValid("ana@example.com"));
        assertFalse(StringUtils.isEmailAddressValid("ana@"));
        assertFalse(StringUtils.isEmailAddressValid(null));
        assertTrue(StringUtils.isPasswordMinimumLenghtReached("1234"));
        assertFalse(StringUtils.isPasswordMinimumLenghtReached("123"));
    }

    @Test
    public void recurrenceIsSentUnderTheServersNamesAndKeepsMissingDates() {
        // The array index is the type. Type 0 sends no name at all, and types 1 to 4 send the
        // names listed.
        String[] sent = {null, "weekly", "every-two-weeks", "1st_and_15th", "monthly"};
        Frequency frequency = new Frequency();
        for (int type = 0; type < sent.length; type++) {
            frequency.setType(type);
            assertEquals(sent[type], frequency.getFrequency());
        }
        // The parcel keeps type 4, left by the loop's last setType, and the from date. A to date
        // that was never set reads back as null.
        frequency.setFrom(new Date(1000));
        // setDataPosition(0) rewinds the parcel after writing. Without it, createFromParcel would
        // start reading at the end.
        Parcel parcel = Parcel.obtain();
        frequency.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Frequency read = Frequency.CREATOR.createFromParcel(parcel);
        assertEquals(4, read.getType());
        assertEquals(new Date(1000), read.getFrom());
        assertNull(read.getTo());
    }

    @Test
    public void storedChurchAndParcelledFeesKeepEveryField() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson fills only the fields present in the JSON. Persisting and reloading keeps
        // linked_in, which is read back through getLinedin.
        new Gson().fromJson("{\"id\":1,\"linked_in\":\"gracechurch\"}", Church.class).persist(context);
        assertEquals("gracechurch", Church.loadFromStorage(context).getLinedin());

        // A fee tier is parcelled and read back with its fixed amount of 1. The delta of 0 demands
        // an exact match.
        PropayFee fee = new Gson().fromJson("{\"ccServiceFeeTiers\":[{\"maxAmount\":100,\"fixedAmount\":1}]}", PropayFee.class);
        Parcel parcel = Parcel.obtain();
        fee.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(1.0, PropayFee.CREATOR.createFromParcel(parcel).getCcServiceFeeTiers().get(0).getFixedAmount(), 0);
    }

    @Test
    public void memberMadeWithOnlyAChurchIdCanBeEdited() {
        // A church made from an id alone is enough to build a user. getUpdatedUser takes a church
        // id as its last argument. Passing 2 gives church id 2, while passing 1, the id the user
        // was made with, gives 0.
        Church church = new Gson().fromJson("{\"id\":1}", Church.class);
        User user = User.newUser("Ana", "Lopez", "ana@example.com", null, "1234", "555", church);
        assertEquals(2, user.getUpdatedUser("Ana", "Lopez", "ana@example.com", null, "555", 2).getChurchId());
        assertEquals(0, user.getUpdatedUser("Ana", "Lopez", "ana@example.com", null, "555", 1).getChurchId());
    }

    @Test
    public void eachNotificationOpensWithItsOwnEventFlag() {
        Context context = RuntimeEnvironment.getApplication();
        User user = User.newUser("ana@example.com", "1234");
        // The first call only creates a pending intent with the flag true. The default of true in
        // getBooleanExtra makes the assert pass only if the second intent holds to_event as false.
        // It fails if the extra is absent or carried over from the first call.
        IntentFactory.mainFromNotification(context, user, true);
        PendingIntent plain = IntentFactory.mainFromNotification(context, user, false);
        assertFalse(shadowOf(plain).getSavedIntent().getBooleanExtra("to_event", true));
    }
}
