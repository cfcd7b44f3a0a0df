/*
 * Checks the 趣任务 page of the home pager through helpers inherited from TaskSteps. In one test, a
 * seeded account one day short of a seven-day streak signs in, which fills the bar and unlocks the
 * gift; in the other, a second account's quick-task list pages on to 12 rows.
 */
package com.norrenor.cc.module.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.task.TaskSteps;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;

/** Job 1: the "趣任务" page of the home pager: daily sign-in, its streak bar and 7-day gift, the quick-task list. */
public class TaskFragmentTest extends TaskSteps {

    /**
     * Returns the resource id the drawable was created from, taken from its Robolectric shadow, so
     * the gray, coloured and claimed gift icons can be told apart.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signInOnTheSeventhDayFillsTheBarAndOpensTheGift() {
        View page = homePage(homeTasks("13800000003"));   // seeded: signed in the 6 days up to yesterday
        TextView unit = page.findViewById(R.id.tv_unit), sign = page.findViewById(R.id.btn_sign);
        ImageView gift = page.findViewById(R.id.tv_present);
        // Before the sign-in, the gift is gray, and tapping it only warns that the streak is under
        // seven days.
        await(() -> "6".contentEquals(unit.getText()));
        assertEquals("立即签到", sign.getText().toString());
        assertEquals(R.mipmap.icon_gift_gray, icon(gift));
        click(gift);
        awaitToast("连续签到未满7天");

        click(sign);
        await(() -> "7".contentEquals(unit.getText()));
        assertTrue(texts(dialog()).contains("签到成功"));
        assertEquals("已签到", sign.getText().toString());
        // Seven days fill the bar to 100. A second sign-in on the same day is refused.
        assertEquals(100, ((SeekBar) page.findViewById(R.id.seekbar)).getProgress());
        assertEquals(R.mipmap.icon_gift, icon(gift));
        click(sign);
        awaitToast("今日已签到");

        click(gift);
        awaitToast("领取成功");
        await(() -> icon(gift) == R.mipmap.icon_gift_already);
    }

    @Test
    public void quickTaskListAppendsTheNextPage() {
        // The list starts with PAGE rows; loadMore brings it to 12, and the first and last rows
        // are checked by their text.
        XRecyclerView rv = rows(homePage(homeTasks("13800000002")).findViewById(R.id.rv), PAGE);
        loadMore(rv);
        rows(rv, 12);
        assertTrue(texts(row(rv, 0)).contains("关注官方公众号"));
        assertTrue(texts(row(rv, 11)).contains("观看新手教程视频"));
    }
}
