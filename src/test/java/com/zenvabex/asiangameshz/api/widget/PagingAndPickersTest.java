/*
 * Checks the paged list and the date wheels. `PullView` is given the same `rows` list that the
 * `BaseQuickAdapter` shows: `refreshData` replaces its contents, `loadMoreData` appends to it, and
 * the adapter counts one extra footer row for "loading" or "no more". The second test sets January
 * 31, 2024 on a `WheelTime` year-month-day picker, then clicks the month wheel and checks that the
 * day is clamped to February's 29.
 */
package com.zenvabex.asiangameshz.api.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvabex.asiangameshz.api.R;
import com.zenvabex.asiangameshz.api.widget.pickerview.WheelTime;
import com.zenvabex.asiangameshz.api.widget.pickerview.lib.WheelView;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The paged lists (PullView on BaseQuickAdapter) and the date wheels the mine screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PagingAndPickersTest {

    private static ArrayList<String> page(int size) {
        // A page of the given size, filled with identical placeholder rows.
        return new ArrayList<>(Collections.nCopies(size, "row"));
    }

    @Test
    public void fullPagesAskForMoreAndAShortOneEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View list = LayoutInflater.from(activity).inflate(R.layout.common_refreshview, null);
        ArrayList<String> rows = new ArrayList<>();
        // A one-element array lets the anonymous listener count calls, because a captured local
        // must stay effectively final.
        int[] asked = new int[1];
        // `convert` does nothing because the test checks only counts, not row content.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, rows) {
            @Override
            protected void convert(BaseViewHolder helper, String item, int position) {
            }
        };
        // `PullView` and the adapter share `rows`, so what `PullView` writes shows up in the
        // adapter's count.
        PullView pull = new PullView(activity, list, rows, adapter, new PullView.OnTouchUpListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                asked[0]++;
            }
        });

        pull.refreshData(page(10));
        // a full page: the loading row follows it
        assertEquals(11, adapter.getItemCount());
        pull.onLoadMoreRequested();
        assertEquals(1, asked[0]);
        // Pull-to-refresh is turned off while more is loading.
        assertFalse(pull.getSwipe_layout().isEnabled());
        pull.loadMoreData(page(3));
        // Appending the 3-row page to the 10 rows gives 13.
        assertEquals(13, rows.size());
        assertTrue(pull.getSwipe_layout().isEnabled());
        // the last page: "no more" in place of the loading row
        assertEquals(14, adapter.getItemCount());

        pull.refreshData(null);
        // A null page empties the list and leaves no footer row either.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void dateWheelsFollowTheMonthsLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View picker = LayoutInflater.from(activity).inflate(R.layout.dia_picker_time, null);
        WheelTime time = new WheelTime(picker.findViewById(R.id.ll_picker), WheelTime.Type.YEAR_MONTH_DAY);
        // Months are zero-based, so 0 is January; the picker shows it as "2024-01-31".
        time.setPicker(2024, 0, 31);
        assertEquals("2024-01-31", time.getTime());
        // After this click the time reads February, as the next assertion shows.
        picker.findViewById(R.id.wv_month).performClick();
        // February 2024 has 29 days: the day moves back to the last one
        assertEquals("2024-02-29", time.getTime());
        // The day wheel now offers 29 days.
        assertEquals(29, ((WheelView) picker.findViewById(R.id.wv_day)).getAdapter().getItemsCount());
        assertTrue(time.isE());
    }
}
