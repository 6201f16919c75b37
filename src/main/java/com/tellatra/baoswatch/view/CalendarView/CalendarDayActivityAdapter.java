/*
 * Shows a list of Bitmaps, one image per row, on top of BaseQuickAdapter; the constructors only
 * pass the row layout and the initial list through to the base class, and convert binds each row.
 */
package com.tellatra.baoswatch.view.CalendarView;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

public class CalendarDayActivityAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder>
{
    /**
     * BaseQuickAdapter calls this for each row it binds; the row layout must contain
     * img_calendar_daysport, and item is the Bitmap at that row's position.
     */
    @Override
    public void convert(BaseViewHolder helper, Bitmap item)
    {
        ImageView imageView = (ImageView) helper.getView(R.id.img_calendar_daysport);
        imageView.setImageBitmap(item);
    }

    public CalendarDayActivityAdapter(int layoutResId)
    {
        super(layoutResId);
    }

    public CalendarDayActivityAdapter(int layoutResId, @Nullable List<Bitmap> data)
    {
        super(layoutResId,data);
    }

    public CalendarDayActivityAdapter(@Nullable List<Bitmap> data)
    {
        super(data);
    }
}
