package com.tellatra.baoswatch.function.help.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.FeedBackImagePickClickListener;
import app.feedback.FeedBackItemRemoveListener;
import app.feedback.FeedbackSendClickListener;
import app.res.ResourceIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Problem report: description, firmware version and watch brand, plus pictures picked from the
 * gallery; FeedbackSendClickListener checks the fields and hands everything to a mail app.
 */
public final class FeedBackActivity extends BaseActivity {
    /** Request code of the picture picker (FeedBackImagePickClickListener). */
    public static final int REQUEST_PICK_MEDIA = 188;

    /** Cleared by each failed field check of the send listener. */
    public boolean canSubmit = true;
    /** The watch brand typed by the user; kept once entered. */
    public String contactInfo = "";
    /** Name of the connected watch, filled in by the send listener. */
    public String feedbackContent = "";
    /**
     * The attached pictures. The list shown (itemList) and the list sent (mSelectedMedia) are the
     * same object, so a picture removed from the list is not sent either.
     */
    public List<LocalMedia> itemList = new ArrayList<>();
    /**
     * Neither list may be reassigned on its own, or the two would stop being the same list.
     */
    public List<LocalMedia> mSelectedMedia = itemList;

    private MediaAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.help_reportproblem), true);
        // The adapter gets itemList itself, so filling that list in place is what the grid shows.
        adapter = new MediaAdapter(itemList);
        RecyclerView recyclerView = findViewById(ResourceIds.rv_iamges);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Relies on the adapter created in initView.
        adapter.setOnItemChildClickListener(new FeedBackItemRemoveListener(this));
        findViewById(ResourceIds.iv_addpic).setOnClickListener(new FeedBackImagePickClickListener(this));
        findViewById(ResourceIds.cd_submit).setOnClickListener(new FeedbackSendClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for any other request, leaves the current selection as it
        // is.
        if (requestCode == REQUEST_PICK_MEDIA && resultCode == RESULT_OK) {
            // The picker returns the whole selection, which replaces the earlier one.
            itemList.clear();
            itemList.addAll(PictureSelector.obtainMultipleResult(data));
            // itemList was filled in place, so the adapter and mSelectedMedia still refer to the
            // same list.
            adapter.setNewData(itemList);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** One picked picture with its remove button (iv_del). */
    public static final class MediaAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        public MediaAdapter(List<LocalMedia> data) {
            super(R.layout.item_feedback_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // Shows the compressed copy when the picker made one, and otherwise the original file.
            String path = item.getCompressPath() != null ? item.getCompressPath() : item.getPath();
            ImageView image = helper.getView(ResourceIds.iv_photo);
            Glide.with(image).load(path).into(image);
            // A tap on iv_del is an item-child click and goes to FeedBackItemRemoveListener.
            helper.addOnClickListener(ResourceIds.iv_del);
        }
    }
}
