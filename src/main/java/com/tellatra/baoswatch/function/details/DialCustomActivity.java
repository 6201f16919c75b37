/*
 * Lists custom dial designs in a two-column grid and reloads them from the presenter each time the
 * screen resumes. The presenter is set only through accept, the DialListContract callback; the
 * instance made in initView is not kept any other way. Row child clicks, the add button and the
 * photo dial button each go to a listener object that is given this activity.
 */
package com.tellatra.baoswatch.function.details;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.ClockFaceOpenClick;
import app.dial.DialCustomEditClick;
import app.dial.DialCustomItemChildClick;
import app.dial.DialCustomPresenter;
import app.dial.DialListContract;
import app.dial.DialListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.ZdDialModel;
import com.tellatra.baoswatch.function.dialBg.DialBgCustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The connected watch's saved custom dial designs for one dial slot ("dial_position"): each can be
 * edited in the designer or deleted; a new design can be started, or the photo dial opened.
 */
public final class DialCustomActivity extends BaseActivity implements DialListContract {
    public DialCustomPresenter presenter;
    public BaseQuickAdapter<ZdDialModel, ?> adapter;
    public List<ZdDialModel> itemDialList = new ArrayList<>();
    public int dialPosition;
    public long dialId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_custom;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.my_custom_watchface), true);
        dialPosition = getIntent().getIntExtra("dial_position", 0);
        // -1 when the caller sends no dial id.
        dialId = getIntent().getLongExtra("dial_id", -1L);
        // Not assigned here. getPresenter() returns null unless this constructor hands itself back
        // through accept.
        new DialCustomPresenter(this);

        DialBgCustomAdapter customAdapter = new DialBgCustomAdapter(R.layout.item_dial_bg_custom, itemDialList);
        customAdapter.setOnItemChildClickListener(new DialCustomItemChildClick(this));
        adapter = customAdapter;
        RecyclerView recyclerView = findViewById(R.id.rv_dial_custom);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(customAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_dial_custom_add).setOnClickListener(new DialCustomEditClick(this));
        findViewById(R.id.tv_dial_custom_clockface).setOnClickListener(new ClockFaceOpenClick(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // designs may have been added or changed in the designer
        itemDialList = getPresenter().queryAll();
        // After this, the field and the adapter hold the same list, so positions in itemDialList
        // match the rows shown. This relies on initView having set the presenter and the adapter.
        adapter.setNewData(itemDialList);
    }

    /** Receives the presenter (DialListContract). */
    @Override
    public void accept(DialListView view) {
        // Other DialListView kinds are ignored and leave the presenter unchanged.
        if (view instanceof DialCustomPresenter) {
            setPresenter((DialCustomPresenter) view);
        }
    }

    public final void setPresenter(DialCustomPresenter presenter) {
        this.presenter = presenter;
    }

    public final DialCustomPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
    }
}
