/*
 * Checks, against the local stub server, both ways the app talks to its back end. The sign-in goes
 * through the helper inherited from AppTest. The church list goes through the Retrofit API, whose
 * answer arrives asynchronously in a callback.
 */
package com.syrafen;


import com.syrafen.model.User;
import com.syrafen.remote.api.ChurchService;
import com.syrafen.remote.response.ChurchListResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;

/** The app's two clients reach the stub server: a legacy executor through the sync service, and a Retrofit service. */
public class StubServerReachTest extends AppTest {

    @Test
    public void legacyLoginThroughTheSyncServiceReadsTheSeedMember() {
        User user = signIn("ana@example.com", "1234");

        assertEquals("Ana", user.getFirstName());
        assertEquals("Grace Community Church", user.getChurch().getName());
        // Signing in also saved the member to local storage, which is read back here.
        assertEquals("Ana", User.loadFromStorage(app()).getFirstName());
    }

    @Test
    public void retrofitChurchListReadsTheSeedChurches() {
        final List<ChurchListResponse> answers = new ArrayList<>();
        new ChurchService().getApi().getList(new Callback<ChurchListResponse>() {
            @Override
            public void success(ChurchListResponse response, Response raw) {
                answers.add(response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Any failed call is rethrown as the RetrofitError itself, which is a
                // RuntimeException.
                throw error;
            }
        });
        // getList returns before the response arrives, so the test waits until the callback has
        // added an answer.
        waitFor(() -> !answers.isEmpty());

        assertEquals(200, answers.get(0).getStatus().getCode());
        assertEquals(3, answers.get(0).getData().size());
        // Index 1 is the second church, in the order the server lists them.
        assertEquals("Hope Chapel", answers.get(0).getData().get(1).getName());
    }
}
