/*
 * A single slide in a carousel: initialize() finds the title, counter, text box and rounded image
 * children, gives the text box and image the same corner radius, and installs a click handler. The
 * setters store the slide's destination and image data, and the handler reads those fields when
 * clicked and sends them as a local broadcast with the "sliderOrCurrentMasterItemClicked" action.
 * When pauseAudio is set and a carousel controller was given, a click first pauses whichever of
 * radio or episode is playing and marks that on the block's CarouselBlockData. clearBlockData()
 * resets all stored state so the view can be bound to another slide.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;
import com.bumptech.glide.Glide;

public class VerticalViewCarouselCell extends VerticalItemView {
    private TextView titleView = null;
    private TextView counterView = null;
    private RoundedImageView imageView = null;
    private LinearLayout textBoxLayout = null;

    /**
     * Sent as the "action_url" extra on click; empty until setUrl is called.
     */
    private String url = "";

    /**
     * Only takes effect when carouselController is also set; clearBlockData turns it back to
     * false.
     */
    private boolean pauseAudio = false;
    private String destType = "";
    private String nextScreenTitle = "";
    private String line1 = "";
    private String imgUrl = "";
    private String imgMd5 = "";

    /**
     * Key for the cached image; while it is empty, loadImageFromCache does nothing.
     */
    private String imageLogicalName = "";

    /**
     * Needed both for pausing audio on click and for loading the image; while it is null, both are
     * skipped.
     */
    private CarouselBlockController carouselController = null;

    public VerticalViewCarouselCell(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalViewCarouselCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewCarouselCell(final Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initialize() {
        // The base class must run first, because controller is used just below.
        super.initialize();

        // A single radius drives the text box background and the image corners, so their rounding
        // matches.
        final float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);

        // Builds a white rounded background with the same radius. It is applied to the text box
        // below.
        final Drawable d = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true,
                                                             true);

        titleView = findViewById(R.id.vertical_view_carousel_title);

        // The left inset is a quarter of the corner radius in whole pixels, for example a 26 px
        // radius gives 26 / 4 = 6 px after integer division.
        titleView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0,
                             0);
        counterView = findViewById(R.id.vertical_view_carousel_counter);

        textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        // This call is deprecated, which is why the method suppresses deprecation warnings.
        textBoxLayout.setBackgroundDrawable(d);

        imageView = findViewById(R.id.vertical_view_carousel_image);
        imageView.setRadius(radius);
        imageView.setCornersEnabled(true, true, true, true);

        // The view lookups above must run before this, since clearText writes to titleView.
        clearText();

        setClickable(true);

        // The handler reads the fields when the click happens, so setters called after initialize
        // still affect what is sent.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(final View v) {
                final Intent intent = new Intent();
                intent.setAction("com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked");
                intent.putExtra("action_type", destType);
                intent.putExtra("action_url", url);

                // The analytics name goes into the intent only when an event is attached and
                // reports itself as supported.
                if (analyticsEvent != null && analyticsEvent.supported()) {
                    intent.putExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT",
                                    analyticsEvent.getAnalyticsEventName());
                }

                // Radio is checked first; if it is playing, only the radio is paused and the
                // episode check is skipped, so at most one pause happens per click.
                if (pauseAudio && carouselController != null) {
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController()
                                          .isRadioPlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();

                        // Records the pause on the block's shared data object. The cast expects
                        // that object to be a CarouselBlockData.
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
                        }
                    } else if (carouselController.getFactory().getMainActivity().getAudioServiceController()
                                                 .isEpisodePlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();

                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
                        }
                    }
                }

                // line1 goes out under the "line2" key and the next-screen title under "line3";
                // the current-playing cell uses the same keys.
                intent.putExtra("line2", line1);
                intent.putExtra("line3", nextScreenTitle);
                intent.putExtra("img_url", imgUrl);
                intent.putExtra("img_md5", imgMd5);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Like the other view setters, this needs initialize() to have run first, since titleView is
     * null before that.
     */
    public void setTitleText(final String text) {
        titleView.setText(text);
    }

    public void setCounterText(final int selectedSlide, final int totalSlides) {
        // No range check is made; for example, (3, 10) shows "3 / 10".
        counterView.setText(selectedSlide + " / " + totalSlides);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCounterView() {
        return counterView;
    }

    public LinearLayout getTextBoxLayout() {
        return textBoxLayout;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setDestType(final String destType) {
        this.destType = destType;
    }

    public void setLine1(final String line1) {
        this.line1 = line1;
    }

    public void setNextScreenTitle(final String nextScreenTitle) {
        // A null or empty title is replaced by a string resource, so "line3" is never empty once
        // this setter has been called.
        if (TextUtils.isEmpty(nextScreenTitle)) {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public void setImgMd5(final String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImageSize(final int w, final int h) {
        // Before initialize() the image view is null and the call is ignored.
        if (imageView != null) {
            // The cast expects the image's parent to be a RelativeLayout, and a ClassCastException
            // is thrown otherwise.
            final RelativeLayout.LayoutParams imgViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imgViewParams.width = w;
            imgViewParams.height = h;

            // Setting the params again is what makes the view lay itself out with the new size.
            imageView.setLayoutParams(imgViewParams);
        }
    }

    public void setPauseAudio(final boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    /**
     * Overrides base method to clear data especially for this block
     */
    @Override
    public void clearBlockData() {
        // Resets the fields back to their defaults. The view lookups and the click handler stay in
        // place.
        super.clearBlockData();
        titleView.setText("");
        counterView.setText("");
        url = "";
        destType = "";
        line1 = "";
        imgUrl = "";
        nextScreenTitle = "";
        imgMd5 = "";
        imageLogicalName = "";
        pauseAudio = false;

        // Cancels any pending Glide load into this view and clears it, so a reused cell does not
        // show the previous slide's image.
        Glide.with(this).clear(imageView);
    }

    /**
     * Clears the title only; the counter text is left as it is.
     */
    public void clearText() {
        titleView.setText("");
    }

    public void setCarouselController(final CarouselBlockController carouselController) {
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(final String imageLogicalName) {
        this.imageLogicalName = imageLogicalName;
    }

    /**
     * Needs the controller, the logical name, the URL and the MD5 to be set first. If either of
     * the first two is missing, it returns without loading.
     */
    public void loadImageFromCache() {
        if (carouselController != null) {
            if (!TextUtils.isEmpty(imageLogicalName)) {
                final VerticalUiController currentController = carouselController.getFactory().verticalUi();

                LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);

                // The load goes through the vertical UI controller into the carousel master atlas
                // cache and targets this cell's image view.
                currentController.checkAndLoadImage(imageLogicalName, imgUrl, imgMd5, imageView,
                                                    currentController.getCarouselMasterAtlasCache(),
                                                    null,
                                                    null, true);
            }
        }
    }

    public void showCaptions(final boolean isShow) {
        // GONE also removes the text box from the layout, not just from view.
        textBoxLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
