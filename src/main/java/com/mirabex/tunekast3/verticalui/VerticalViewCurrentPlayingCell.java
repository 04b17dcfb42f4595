/*
 * A cell that shows the current playing item's image and, on a click, broadcasts that item's
 * destination. initialize() rounds the image and attaches one listener to both the cell and the
 * image. The listener reads the action type, URL, title, description and image data from the
 * displayable item when the click happens and sends them with the same
 * "sliderOrCurrentMasterItemClicked" action and extra keys as the carousel cell. Clicks do nothing
 * until setDisplayableItem gives an item, and again after clearBlockData() drops it.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;
import com.mirabex.tunekast3.views.RoundedImageView;

public class VerticalViewCurrentPlayingCell extends VerticalItemView {
    private RoundedImageView imageView;
    /**
     * When this is null, clicks are ignored; clearBlockData sets it back to null.
     */
    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

    public VerticalViewCurrentPlayingCell(final Context context) {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalViewCurrentPlayingCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize() {
        super.initialize();
        imageView = findViewById(R.id.currentMasterImageView);
        // The image is made clickable, so it takes its own touches; that is why the listener is
        // also attached to the image below.
        imageView.setClickable(true);
        imageView.setRadius(controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius));
        imageView.setCornersEnabled(true, true, true, true);

        setClickable(true);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Every extra is fetched from the item at click time, so replacing the item
                // changes what the next click sends.
                if (displayableItem != null) {
                    final Intent intent = new Intent();
                    intent.setAction("com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked");
                    intent.putExtra("action_type",
                                    displayableItem.playDisplayableGetCellAtmType());
                    intent.putExtra("action_url",
                                    displayableItem.playDisplayableGetCellAtmUrl());
                    // The title travels as "line2" and the description as "line3", matching how
                    // the carousel cell fills those keys.
                    intent.putExtra("line2", displayableItem.playDisplayableGetTitle());
                    intent.putExtra("line3",
                                    displayableItem.playDisplayableGetDescription());
                    intent.putExtra("img_url",
                                    displayableItem.playDisplayableGetCellImageUrl());
                    intent.putExtra("img_md5",
                                    displayableItem.playDisplayableGetCellImageMd5());

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT",
                                        analyticsEvent.getAnalyticsEventName());
                    }

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }

            }
        };
        // One listener instance serves both the cell and the image, so a click on either sends the
        // same broadcast.
        setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Overrides base method to clear data especially for this block
     */
    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Only the item is dropped; the image view and its listeners stay for reuse.
        displayableItem = null;
    }
}
