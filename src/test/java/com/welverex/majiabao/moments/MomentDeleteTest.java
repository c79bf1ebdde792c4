/*
 * Deletes my own moment through the row's corner menu. It checks that the backend drops it and
 * that the list reloads with only the other user's moment.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.welverex.majiabao.R;

import backend.Moments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu of a moment's corner icon deletes my own moment (reporting another's: ComplainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MomentDeleteTest extends MomentsTestSupport {

    @Test
    public void myDeletedMomentIsGoneFromTheList() throws Exception {
        post(other(), "别人的动态");
        // Posted after the other moment and expected at row 0, whose menu must offer delete rather
        // than report.
        Moments.Moment mine = post(me(), "我的动态");
        openMoments();
        waitFor("both listed", () -> list.getAdapter().getItemCount() == 2);

        menuAction(0, "删除");
        waitFor("the moment deleted", () -> backend.moments.byId(mine.id) == null);
        // The list is read again from the backend after the delete, so the count drops from 2 to
        // 1.
        waitFor("the list read again", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("别人的动态", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertNull(findText(list, "我的动态"));
    }
}
