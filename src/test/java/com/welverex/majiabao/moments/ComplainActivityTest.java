/*
 * Covers the report screen reached from another user's moment. reportTheMoment posts a moment as
 * the other user, opens the moments tab and chooses the report action from the row menu. It checks
 * that the started intent names that user as toUid, then builds the report activity from that
 * intent. The tests then choose a reason checkbox, text and gallery pictures, submit, and check
 * the toast and whether the screen finishes.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.moments.adapter.PhotoRvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting another's moment: the report screen, with a reason, a text and up to 3 pictures. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest extends MomentsTestSupport {
    /**
     * Set by reportTheMoment; each test calls that first, before touching the screen.
     */
    private ComplainActivity complain;

    /** The corner menu of another user's moment opens the report screen about that user. */
    private void reportTheMoment() throws Exception {
        post(other(), "别人的动态");
        openMoments();
        menuAction(0, "举报");
        Intent intent = nextStarted();
        assertEquals(ComplainActivity.class.getName(), className(intent));
        assertEquals(other.uid, intent.getStringExtra("toUid"));
        // The intent is only recorded, not run, so the activity is built from it here; setup takes
        // it through create, start and resume.
        complain = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
    }

    private RecyclerView pictures() {
        return complain.findViewById(R.id.my_photo_rv);
    }

    @Test
    public void aReportWithReasonTextAndPictureIsSent() throws Exception {
        // The gallery file must exist before the picker opens.
        picture("proof.png");
        reportTheMoment();
        tap(complain.findViewById(R.id.kite_cb));
        ((EditText) complain.findViewById(R.id.input_edt)).setText("他向我要钱");
        // Row 0 is the add tile. Picking one picture gives two rows: the picture, plus the add
        // tile that stays while under the limit.
        pickPictures(row(pictures(), 0), 0);
        waitFor("the picture shown", () -> pictures().getAdapter().getItemCount() == 2);

        tap(complain.findViewById(R.id.submit_btn));
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complain.isFinishing());
    }

    @Test
    public void oneReasonAtATimeAtMostThreePicturesAndNoEmptyText() throws Exception {
        // Four pictures on the device, one more than the screen accepts.
        for (int i = 1; i <= 4; i++) {
            picture("proof" + i + ".png");
        }
        reportTheMoment();
        tap(complain.findViewById(R.id.kite_cb));
        // Checking a second reason unchecks the first, so at most one reason is ever selected.
        tap(complain.findViewById(R.id.bad_attitude_cb));
        assertFalse(((CheckBox) complain.findViewById(R.id.kite_cb)).isChecked());
        assertTrue(((CheckBox) complain.findViewById(R.id.bad_attitude_cb)).isChecked());

        // Offering positions 0 to 3 hands over four pictures. The fourth is refused with the limit
        // toast.
        pickPictures(row(pictures(), 0), 0, 1, 2, 3);
        assertEquals("你最多只能选择3个", ShadowToast.getTextOfLatestToast());
        PhotoRvAdapter adapter = (PhotoRvAdapter) pictures().getAdapter();
        assertEquals(3, adapter.getItemCount()); // the fourth was refused, and the add tile is gone
        // With the limit reached, every row is a picture.
        for (PhotoItemBean item : adapter.getData()) {
            assertEquals(PhotoRvAdapter.TYPE_PIC, item.getItemType());
        }

        // No text was typed, so the submit is refused even though a reason and pictures are set.
        tap(complain.findViewById(R.id.submit_btn));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(complain.isFinishing());
    }
}
