/*
 * Follows and unfollows another user from that user's profile, reached from home through
 * profileFromHome, and checks the backend's follow lists. fansOf rebuilds a user's followers by
 * scanning every user's follows. Its result therefore keeps the order of backend.users.all, which
 * the list comparisons rely on.
 */
package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;

import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.PersonDataActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Follow and unfollow from a user's profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends ProfileTestSupport {

    /**
     * Calls user each time, so each test calls it only once.
     */
    private Users.User other() throws Exception {
        return user("13900000002", "阿杰");
    }

    /** The uids of the users who follow that user. */
    private List<String> fansOf(Users.User user) {
        List<String> fans = new ArrayList<>();
        for (Users.User fan : backend.users.all()) {
            if (fan.follows.contains(user.uid)) {
                fans.add(fan.uid);
            }
        }
        return fans;
    }

    @Test
    public void followThenUnfollowLeavesTheFansAsTheyWere() throws Exception {
        Users.User other = other();
        // A third user who already follows, to prove that following and unfollowing leave an
        // existing fan untouched.
        Users.User fan = backend.users.login("phone", "13900000003");
        fan.follows.add(other.uid);
        Users.User me = backend.users.login("phone", "13800000001");
        PersonDataActivity profile = profileFromHome("13800000001", "阿杰");
        shown(profile, "阿杰");

        tap(profile.findViewById(R.id.img_person_follow));
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following adds me after the existing fan, and the add request names the other user as
        // to_uid.
        assertEquals(Arrays.asList(fan.uid, me.uid), fansOf(other));
        assertEquals(other.uid, backend.requests("api/User.Attention/add").get(0).param("to_uid"));

        tap(profile.findViewById(R.id.img_person_follow));
        waitFor("the unfollow", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the unfollow only the existing fan remains.
        assertEquals(Arrays.asList(fan.uid), fansOf(other));
    }

    @Test
    public void theProfileOfAUserIFollowOffersUnfollow() throws Exception {
        Users.User other = other();
        Users.User me = backend.users.login("phone", "13800000001");
        // Following before the profile opens makes the button start in the followed state, so the
        // first tap unfollows.
        me.follows.add(other.uid);
        PersonDataActivity profile = profileFromHome("13800000001", "阿杰");
        shown(profile, "阿杰");

        tap(profile.findViewById(R.id.img_person_follow));
        waitFor("the unfollow", () -> backend.requests("api/User.Attention/del").size() == 1);
        waitFor("it is gone", () -> me.follows.isEmpty());
        // No add request is sent at all; the tap goes straight to del.
        assertEquals(0, backend.requests("api/User.Attention/add").size());
    }
}
