package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialEntity;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.details.DialSelectActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.dial.DialSelectItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Dial picker of "dial version 1" watches: the dials the watch reported last (stored) are listed
 * with the current one marked, and a tap makes the tapped dial the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPickerTest {
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void storedDialsAreListedAndATapSelects() throws Exception {
        ZdDialInfo info = new ZdDialInfo();
        info.setId(1);
        info.setDialId(0x12);
        RealmExtensionsKt.save(info);
        long[] ids = {0x11, 0x12, 0x13};
        for (int i = 0; i < ids.length; i++) {
            ZdDialEntity dial = new ZdDialEntity();
            dial.setId(i + 1);
            dial.setDialId(ids[i]);
            dial.setDialType(0);
            RealmExtensionsKt.save(dial);
        }

        DialSelectActivity screen = (DialSelectActivity) DialBench.open(DialSelectActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_dial_select);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        List<DialSelectItem> items = adapter.getData();
        assertEquals(3, items.size());
        assertEquals(0x11, items.get(0).dialId);
        assertEquals(R.mipmap.dial_design_mark1, items.get(0).dialIconRes);
        assertFalse(items.get(0).selected);
        assertTrue(items.get(1).selected);

        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        assertTrue(items.get(2).selected);
        assertFalse(items.get(1).selected);
        assertEquals(0x13, RealmExtensionsKt.queryFirst(new ZdDialInfo()).getDialId());
    }
}
