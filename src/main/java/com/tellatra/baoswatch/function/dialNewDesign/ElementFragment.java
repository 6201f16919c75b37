/*
 * Shows the designer's element grid and keeps each row's selected flag in step with elementViews,
 * the map of views actually placed on the dial. Taps go to ElementItemClickListener. The save
 * callback set on the activity removes selectedItem's view from the dial and clears its row. After
 * elementViews changes, refresh() must run so the grid matches the dial.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.event.DialElement;
import app.dial2.ElementImageModel;
import app.dial2.ElementItemClickListener;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Page 5 of the custom dial designer: the list of things that can go on the dial. The first three
 * rows open the wallpaper, scale and pointer pages; the others add an element (the digital time,
 * date, steps, heart rate, distance, calories, weather, battery, week day) and open its direction
 * page. Tapping an element that is already on the dial asks whether to remove it.
 */
public final class ElementFragment extends BaseFragment {
    /**
     * Set by the constructor, or taken from the host in onAttach when the no-argument constructor
     * was used.
     */
    public CustomDialActivity dialActivity;
    public List<ElementImageModel> elementList;
    /** The element views on the dial, by DialElement ordinal (NUMBER is the time view). */
    public final HashMap<Integer, View> elementViews = new HashMap<>();
    public ElementImageModel selectedItem;
    /**
     * The adapter position of the tapped row; removeSelectedElement redraws only this position, so
     * it must still match selectedItem.
     */
    public int position;
    public ElementSelectAdapter adapter;

    public ElementFragment(CustomDialActivity dialActivity) {
        this.dialActivity = dialActivity;
    }

    /**
     * The framework needs a no-argument constructor to recreate the fragment; onAttach then
     * supplies the activity.
     */
    public ElementFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity passed to the constructor is kept. Otherwise the host context must be a
        // CustomDialActivity, or the cast throws.
        if (this.dialActivity == null) {
            this.dialActivity = (CustomDialActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_element;
    }

    @Override
    public void initView() {
        elementList = buildElements();
        adapter = new ElementSelectAdapter(R.layout.item_dial_design_element, elementList);
        adapter.setOnItemClickListener(new ElementItemClickListener(this));
        RecyclerView recyclerView = requireView().findViewById(R.id.rv_dial_design_element);
        // Four columns, so the twelve models fill three lines.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
        // confirming the remove dialog takes the tapped element off the dial
        dialActivity.setOnSave(() -> {
            removeSelectedElement();
            return Unit.INSTANCE;
        });
        // Runs after the adapter exists, so the marks show on the first draw.
        refresh();
    }

    /**
     * Order matters. refresh() skips indices 0 to 2, so the wallpaper, dial and pointer rows must
     * stay first; an element placed there would never get its mark updated.
     */
    private List<ElementImageModel> buildElements() {
        List<ElementImageModel> list = new ArrayList<>();
        list.add(new ElementImageModel(false, DialElement.WALLPAPER, R.mipmap.dial_design_wallpaper, R.mipmap.dial_design_wallpaper_default, getString(R.string.watchface_wallpaper)));
        list.add(new ElementImageModel(false, DialElement.DIAL, R.mipmap.dial_design_scale, R.mipmap.dial_design_scale_default, getString(R.string.watchface_dial)));
        list.add(new ElementImageModel(false, DialElement.POINTER, R.mipmap.dial_design_pointer_1, R.mipmap.dial_design_pointer_1, getString(R.string.watchface_pointer)));
        list.add(new ElementImageModel(false, DialElement.NUMBER, R.mipmap.dial_design_element_time, R.mipmap.dial_design_element_time, getString(R.string.watchface_digital)));
        list.add(new ElementImageModel(false, DialElement.DATE, R.mipmap.dial_design_element_date, R.mipmap.dial_design_element_date, getString(R.string.sport_chart_time)));
        list.add(new ElementImageModel(false, DialElement.STEP, R.mipmap.dial_design_element_step, R.mipmap.dial_design_element_step, getString(R.string.welcome_setmysetp_title)));
        list.add(new ElementImageModel(false, DialElement.HEART_RATE, R.mipmap.dial_design_element_hr, R.mipmap.dial_design_element_hr, getString(R.string.manage_hr)));
        list.add(new ElementImageModel(false, DialElement.DISTANCE, R.mipmap.dial_design_element_dis, R.mipmap.dial_design_element_dis, getString(R.string.manage_distance)));
        list.add(new ElementImageModel(false, DialElement.CALORIES, R.mipmap.dial_design_element_cal, R.mipmap.dial_design_element_cal, getString(R.string.sport_detail_calories)));
        list.add(new ElementImageModel(false, DialElement.WEATHER, R.mipmap.dial_design_element_weather, R.mipmap.dial_design_element_weather, getString(R.string.settings_weather)));
        list.add(new ElementImageModel(false, DialElement.ELECTRICITY, R.mipmap.dial_design_square_element_battery_pointer, R.mipmap.dial_design_square_element_battery_pointer, getString(R.string.watchface_electric_quantity)));
        list.add(new ElementImageModel(false, DialElement.WEEK, R.mipmap.dial_design_element_date, R.mipmap.dial_design_element_date, getString(R.string.week)));
        return list;
    }

    /** Marks the elements that are on the dial as selected and redraws the list. */
    public final void refresh() {
        if (elementList == null) {
            return;
        }
        // Starts at 3, so the page rows are never marked. For example, if only the STEP view is
        // mapped, row 5 becomes selected and every other row from 3 on is cleared.
        for (int i = 3; i < elementList.size(); i++) {
            ElementImageModel item = elementList.get(i);
            // The ordinal key must match the key used when a view is put into elementViews.
            item.selected = elementViews.containsKey(item.elementType.ordinal());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void removeSelectedElement() {
        if (selectedItem == null) {
            return;
        }
        // The view is removed from the map before it is taken off the dial, so a later refresh()
        // no longer marks this row.
        View view = elementViews.remove(selectedItem.elementType.ordinal());
        if (view != null) {
            dialActivity.removeChildView(view);
        }
        // Cleared even when no view was mapped, so the row cannot stay marked.
        selectedItem.selected = false;
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
