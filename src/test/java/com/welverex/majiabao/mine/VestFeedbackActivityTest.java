/*
 * Opens feedback from tab five and submits it twice: first with only the contact filled, which is
 * refused with a toast and keeps the screen open, then with content, which succeeds and finishes
 * the screen.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welverex.majiabao.R;
import com.welverex.majiabao.setting.activity.VestFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from tab five; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class VestFeedbackActivityTest extends MineTestSupport {

    @Test
    public void feedbackIsSubmittedOnlyWithAText() throws Exception {
        VestFeedbackActivity feedback = open(openMine().findViewById(R.id.rl_mine_feedback), VestFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.contact_edt)).setText("13800000001");
        tap(feedback.findViewById(R.id.submit_btn));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feed_back_edt)).setText("希望多一些故事");
        tap(feedback.findViewById(R.id.submit_btn));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
