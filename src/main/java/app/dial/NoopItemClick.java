/*
 * Shared stateless row-click listener that does nothing, so taps on the row body have no effect
 * wherever it is installed.
 */
package app.dial;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class NoopItemClick implements BaseQuickAdapter.OnItemClickListener {
    public static final NoopItemClick INSTANCE = new NoopItemClick();

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Clicks on the item itself are ignored.
    }
}
