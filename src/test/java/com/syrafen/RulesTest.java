package com.syrafen;

import android.os.Parcel;

import com.syrafen.models.Frequency;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: request parameters, dates, input checks and the recurrence sent. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void paramsAreEncodedAndNullsLeftOut() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", "ana+1@example.com");
        params.put("birthdate", null);
        params.put("name", "Ana María");
        StringBuilder url = new StringBuilder("http://host/login");
        Util.appendParams(url, params);
        assertEquals("http://host/login?email=ana%2B1%40example.com&name=Ana+Mar%C3%ADa", url.toString());

        StringBuilder list = new StringBuilder("http://host/church_list");
        Util.appendParams(list, null);
        assertEquals("http://host/church_list", list.toString());
    }

    @Test
    public void datesAreReadInTheAppsAndTheServersFormat() {
        Date sent = Util.getDateFromValues(1985, Calendar.APRIL, 12);
        assertEquals("04/12/1985", Util.getDateFormatedUSA(sent));
        assertEquals(sent, Util.getDateFromString("04/12/1985"));
        assertEquals(sent, Util.getDateFromString("1985-04-12"));
        assertNull(Util.getDateFromString(null));
        assertNull(Util.getDateFromString("12 April"));
    }

    @Test
    public void emailAndPinChecks() {
        assertTrue(StringUtils.isEmailAddressValid("ana@example.com"));
        assertFalse(StringUtils.isEmailAddressValid("ana@"));
        assertFalse(StringUtils.isEmailAddressValid(null));
        assertTrue(StringUtils.isPasswordMinimumLenghtReached("1234"));
        assertFalse(StringUtils.isPasswordMinimumLenghtReached("123"));
    }

    @Test
    public void recurrenceIsSentUnderTheServersNamesAndKeepsMissingDates() {
        String[] sent = {null, "weekly", "every-two-weeks", "1st_and_15th", "monthly"};
        Frequency frequency = new Frequency();
        for (int type = 0; type < sent.length; type++) {
            frequency.setType(type);
            assertEquals(sent[type], frequency.getFrequency());
        }
        frequency.setFrom(new Date(1000));
        Parcel parcel = Parcel.obtain();
        frequency.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Frequency read = Frequency.CREATOR.createFromParcel(parcel);
        assertEquals(4, read.getType());
        assertEquals(new Date(1000), read.getFrom());
        assertNull(read.getTo());
    }
}
