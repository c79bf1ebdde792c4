/*
 * Comments on another user's moment from the list and checks the result in three places: the
 * backend's comment list, the comment rows under the moment and the row's count. The popup is
 * found as the latest dialog after the count is tapped. The waits follow the order of events:
 * stored, popup closed, row redrawn.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.R;

import backend.Moments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A comment on a moment of the list, through the comment popup. */
@RunWith(RobolectricTestRunner.class)
public class MomentCommentTest extends MomentsTestSupport {

    @Test
    public void theCommentShowsUnderTheMomentAndIsCounted() throws Exception {
        Moments.Moment moment = post(other(), "今天天气不错");
        openMoments();
        TextView comments = row(list, 0).findViewById(R.id.tv_comments);
        // With no comments the count label shows the word rather than a zero.
        assertEquals("评论", comments.getText().toString());

        tap(comments);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_input_content)).setText("说得对");
        tap(popup.findViewById(R.id.iv_send));

        // The popup closes and the row redraws only after the backend stores the comment, hence
        // these waits in this order.
        waitFor("the comment stored", () -> moment.comments.size() == 1);
        waitFor("the popup closed", () -> !popup.isShowing());
        RecyclerView shown = row(list, 0).findViewById(R.id.comments_rv);
        waitFor("the comment under the moment", () -> findText(shown, "说得对") != null);
        // Names in the comment rows carry a trailing colon.
        assertEquals(me().nickname + ":", ((TextView) row(shown, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_comments)).getText().toString());
        // The comment is stored under the logged-in user's uid.
        assertEquals(me().uid, moment.comments.get(0).uid);
    }
}
