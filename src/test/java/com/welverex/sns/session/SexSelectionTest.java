/*
 * Checks the sex choice for a user who has none set: after chooseSex picks the woman option, the
 * backend user's sex becomes "2". With an age set, the main screen opens next and the sex screen
 * finishes. With no age, the profile screen opens instead and the sex screen stays open.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welverex.sns.R;
import com.welverex.sns.activity.NewPftInformationActivity;
import com.welverex.sns.activity.SexSelectionActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user who has not chosen a sex is sent to choose it once (code 1008 of getConfig). */
@RunWith(RobolectricTestRunner.class)
public class SexSelectionTest extends SessionTestSupport {

    @Test
    public void theChosenSexIsSavedAndTheMainScreenOpens() throws Exception {
        Users.User me = user("13800000001", "小美");
        // Setting the age is what separates this case from the next test, where the profile screen
        // follows the choice.
        me.age = "22";

        SexSelectionActivity screen = chooseSex("13800000001", R.id.rl_woman);

        mainAfterSexChoice();
        assertEquals("2", me.sex);
        // The woman option is sent as sex "2" in the first update request.
        assertEquals("2", backend.requests("api/User.Info/update").get(0).param("sex"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheProfileStillIncompleteTheAppAsksForItNext() throws Exception {
        Users.User me = user("13800000001", "小美");

        SexSelectionActivity screen = chooseSex("13800000001", R.id.rl_woman);

        started(NewPftInformationActivity.class);
        assertEquals("2", me.sex);
        assertFalse(screen.isFinishing());
    }
}
