/*
 * Opens tab two with two users, only one in another city, and checks the recommended list, the
 * nearby list it switches to and the profile screen a row opens.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab two lists recommended and nearby users; a tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest extends HomeTestSupport {

    @Test
    public void recommendedAndNearbyUsersOpenTheirProfile() throws Exception {
        Users.User near = user("13900000002", "同城的小林");
        Users.User far = user("13900000003", "远方的阿杰");
        // Only far gets a city, which is what separates the lists: nearby shows near and not far.
        far.city = "成都";
        MainActivity home = openTab("13800000001", R.id.rbt_two);

        shown(home, "远方的阿杰");
        shown(home, "同城的小林");
        // The first list asks with cate 1; tapping nearby makes the second lists request.
        assertEquals("1", backend.requests("api/Home.Citywide/lists").get(0).param("cate"));

        tap((View) shown(home, "附近").getParent());
        waitFor("the nearby list", () -> backend.requests("api/Home.Citywide/lists").size() == 2);
        // The RecyclerView is reached as the grandparent of the name text in its row.
        RecyclerView nearby = (RecyclerView) shown(home, "同城的小林").getParent().getParent();
        assertEquals(1, nearby.getAdapter().getItemCount());
        assertNull(shownText(content(home), "远方的阿杰"));

        tap(row(nearby, 0));
        Intent profile = nextStarted();
        assertEquals(PersonDataActivity.class.getName(), className(profile));
        // The profile gets the tapped user's uid as user_uid.
        assertEquals(near.uid, profile.getStringExtra("user_uid"));
    }
}
