/*
 * Opens tab three, taps one category and builds the lines screen from the intent it starts, then
 * checks its content, the lists request and copying a line to the clipboard.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.home.activity.SkillDtailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tab three's categories; one opens its lines, and a line is copied. */
@RunWith(RobolectricTestRunner.class)
public class SkillFragmentTest extends HomeTestSupport {

    @Test
    public void aCategoryListsItsLinesAndOneIsCopied() throws Exception {
        MainActivity home = openTab("13800000001", R.id.rbt_three);
        // The tap goes to the parent of the category label, the clickable item.
        tap((View) shown(home, "聊天互动").getParent());

        Intent intent = nextStarted();
        assertEquals(SkillDtailActivity.class.getName(), className(intent));
        // nextStarted only yields the intent, so the lines screen is built from it to check what
        // it shows.
        SkillDtailActivity lines = Robolectric.buildActivity(SkillDtailActivity.class, intent).setup().get();
        shown(lines, "聊天互动");
        shown(lines, "多问开放的问题");
        shown(lines, "女生：");
        assertEquals("GET", backend.requests("api/Third.Lanyan/lists").get(0).method);
        // This category is asked for with cate 2 in a GET.
        assertEquals("2", backend.requests("api/Third.Lanyan/lists").get(0).param("cate"));

        RecyclerView inner = lines.findViewById(R.id.recyV_list_skill);
        // The copy button of the first line puts that line's text on the system clipboard and
        // shows a toast.
        tap(row(inner, 0).findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) lines.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末一般怎么安排自己？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
