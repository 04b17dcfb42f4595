/*
 * A cell that sends a "menuItemClicked" local broadcast when tapped, but only after
 * setReady(true). The handler picks a branch from
 * BlockFactory.getItemTypeFromLocalId(data.getType()): 12 sends the weather menu action with the
 * station profile's weather URL, 13 sends the traffic action with the traffic URL, and any other
 * type sends the stored destType, url, srcUrl, line1 and optional extended data. The fields are
 * filled through setters beforehand, and clearBlockData() resets most of them and the ready flag.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.ui.MenuActions;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {
    /**
     * In the generic branch this is sent both as "nxt_scrn_url" and as "view_type".
     */
    private String url = "";
    private String srcUrl = "";
    private String destType = "";
    private String line1 = "";
    /**
     * line2, imgUrl and imgMd5 are only stored and returned by getters. The click handler does not
     * send them.
     */
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";
    /**
     * Clicks are ignored while this is false, which is the state after construction and after
     * clearBlockData.
     */
    private boolean isReady = false;
    /**
     * Kept as Serializable so it can be put into the intent as an extra.
     */
    private Serializable extendedData;

    public VerticalViewMoreCell(Context context) {
        super(context);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();

        setClickable(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Readiness is checked when the click happens, so setReady can be toggled after
                // initialize.
                if (isReady) {
                    // weather block
                    if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KDHTFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KDHTFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KDHTFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        intent.putExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                        intent.putExtra("nxt_scrn_url",
                                        controller.getMainActivity().getStationProfile().getWeatherUrl());
                        // The weather and traffic branches use nextScreenTitle as the next-screen
                        // title, while the generic branch uses line1 instead.
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT",
                                            analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    // traffic block
                    } else if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KDHTFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KDHTFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KDHTFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        intent.putExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                        intent.putExtra("nxt_scrn_url",
                                        controller.getMainActivity().getStationProfile().getTrafficUrl());
                        // Like the weather branch, this takes its URL from the station profile
                        // rather than from the cell's url field.
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT",
                                            analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KDHTFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KDHTFM.USE_NAME", true);
                        // destType fills both the menu item extra and the app reference name in
                        // this branch.
                        intent.putExtra("com.mirabex.KDHTFM.menuItemExtras", destType);
                        intent.putExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME", destType);
                        intent.putExtra("nxt_scrn_url", url);
                        // srcUrl is only sent from this branch. It stays empty unless setSrcUrl
                        // was called.
                        intent.putExtra("src_url", srcUrl);
                        intent.putExtra("nxt_scrn_title", line1);
                        intent.putExtra("view_type", url);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT",
                                            analyticsEvent.getAnalyticsEventName());
                        }
                        // The extended data goes into the intent only when it is non-null; the
                        // other branches never send it.
                        if (extendedData != null) {
                            intent.putExtra("EXTENDED_DATA", extendedData);
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }

            }
        });

        controller.getUiManager().getCustomFont(0);

        controller.getUiManager().asColor(100);
    }

    public void setExtendedData(Serializable o) {
        this.extendedData = o;
    }

    public Serializable getExtendedData() {
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    @SuppressWarnings("unused")
    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Overrides base method to clear data especially for this block
     */
    @Override
    public void clearBlockData() {
        // nextScreenTitle is not among the fields reset here and keeps its last value until it is
        // set again.
        super.clearBlockData();
        isReady = false;
        url = "";
        srcUrl = "";
        destType = "";
        line1 = "";
        line2 = "";
        imgUrl = "";
        imgMd5 = "";
        extendedData = null;
    }
}
