/*
 * Builds a StandInWatch with three built-in dials, binds it with DialBench.bound and opens
 * DialSelectActivity. It then checks the adapter's data before and after an item click that is
 * sent straight to the adapter's listener.
 */
package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.details.DialSelectActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.dial.DialSelectItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Dial picker of "dial version 1" watches: the dials the bound watch reported are listed with the
 * current one marked, and a tap makes the tapped dial the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPickerTest {
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void theWatchsDialsAreListedAndATapSelects() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in B1", "C0:11:22:33:44:B1").withFirmware(1, 2, 3, 0, 519);
        // The three ids are listed in this order, and the first one starts out as the selected
        // dial.
        watch.getDials().withBuiltIn(0x11, 0x12, 0x13);
        DialBench.bound(watch);

        DialSelectActivity screen = (DialSelectActivity) DialBench.open(DialSelectActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_dial_select);
        // The adapter's data is read as soon as open returns, with no wait, so the list must
        // already be filled by then.
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        List<DialSelectItem> items = adapter.getData();
        assertEquals(3, items.size());
        assertEquals(0x12, items.get(1).dialId);
        assertEquals(R.mipmap.dial_design_mark2, items.get(1).dialIconRes);
        assertTrue(items.get(0).selected);
        assertFalse(items.get(1).selected);

        // The click goes to the listener with a null view and position 2, which holds the dial
        // 0x13.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        // items is the list taken before the tap, so the flags change inside the adapter's own
        // data objects. The choice is also stored as the ZdDialInfo dial id.
        assertTrue(items.get(2).selected);
        assertFalse(items.get(0).selected);
        assertEquals(0x13, RealmExtensionsKt.queryFirst(new ZdDialInfo()).getDialId());
    }
}
