package ccom.fozento.baoswatch.function.dialDesign;

import androidx.annotation.NonNull;

import app.dial.design.ElementItemDial;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * Element grid of the square and round dial designers: each element's name, shown selected
 * (view state) when it is on the dial. The package name is the one the designers import.
 */
public final class DialElementAdapter extends BaseQuickAdapter<ElementItemDial, BaseViewHolder> {

    public DialElementAdapter(int layoutResId, @NonNull List<ElementItemDial> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ElementItemDial item) {
        // Nothing is bound when either the holder or the item is null.
        if (holder == null || item == null) {
            return;
        }
        holder.setText(R.id.tv_dial_design_element_name, item.dialElementName);
        // selected drives the view's selected state, which a state-list background or colour can
        // show.
        holder.getView(R.id.tv_dial_design_element_name).setSelected(item.selected);
        // 0 means no icon resource, and the icon view is then left as it is.
        if (item.dialIconRes != 0) {
            holder.setImageResource(R.id.img_dial_design_element_icon, item.dialIconRes);
        }
    }
}
