/*
 * Robolectric tests of the vertical UI cells inside a launched MainActivity. Each cell is inflated
 * from its layout and filled through setters. A click is then made, and the local broadcasts it
 * sends are captured and checked extra by extra. One test also checks that the carousel image is
 * loaded from AtlasCache when its MD5 matches, and fetched and written back when it does not.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.axhive.cache.atlas.AtlasCache;
import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;
import com.mirabex.tunekast3.models.StationProfile;
import com.mirabex.tunekast3.modules.AnalyticsEvent;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.utils.StorageDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class VerticalCellsTest {
    /**
     * Every test gets a new instance and so a new activity; setup() takes it through create, start
     * and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @SuppressWarnings("unchecked")
    private <T extends View> T inflate(int layout) {
        // Passing false for attachToRoot uses the content view only for layout parameters, so the
        // cell is not added to the screen. If the layout root has a different type, the unchecked
        // cast fails with ClassCastException at the caller's assignment.
        return (T) LayoutInflater.from(activity).inflate(layout, (ViewGroup) activity.findViewById(android.R.id.content), false);
    }

    /** The local broadcasts of that action that a click on the view sends. */
    private List<Intent> click(View view, String action) {
        // The receiver exists only for this one click, so it collects just the broadcasts that
        // this click caused.
        List<Intent> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(action));
        view.performClick();
        // LocalBroadcastManager delivers through the main looper, so it has to be idled before the
        // list is read. A click that sends nothing gives an empty list, and the callers' get(0)
        // then throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        return sent;
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest whose
        // first byte is 0x0a gives "0a..." and always 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void carouselCellShowsItsSlideAndSendsItsClick() {
        VerticalViewCarouselCell cell = inflate(R.layout.vertical_view_carousel_cell);
        cell.setTitleText("Morning show");
        cell.setCounterText(3, 10);
        assertEquals("3 / 10", cell.getCounterView().getText().toString());
        cell.showCaptions(false);
        assertEquals(View.GONE, cell.getTextBoxLayout().getVisibility());
        cell.showCaptions(true);
        assertEquals(View.VISIBLE, cell.getTextBoxLayout().getVisibility());
        cell.setDestType("web");
        cell.setUrl("http://localhost/slide");
        cell.setLine1("Morning show");
        // An empty next-screen title is expected to turn into the default title for web cells,
        // sent as line3.
        cell.setNextScreenTitle("");
        cell.setImgUrl("http://localhost/slide.png");
        cell.setImgMd5("abc");
        cell.setAnalyticsEvent(new AnalyticsEvent("slide_click"));

        // The value given to setLine1 is expected under the extra "line2".
        Intent sent = click(cell, "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").get(0);
        assertEquals("web", sent.getStringExtra("action_type"));
        assertEquals("http://localhost/slide", sent.getStringExtra("action_url"));
        assertEquals("Morning show", sent.getStringExtra("line2"));
        assertEquals(activity.getString(R.string.default_title_for_web_view_cell), sent.getStringExtra("line3"));
        assertEquals("http://localhost/slide.png", sent.getStringExtra("img_url"));
        assertEquals("abc", sent.getStringExtra("img_md5"));
        assertEquals("slide_click", sent.getStringExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT"));

        // An analytics event with an empty name must leave the extra out entirely, not send an
        // empty one.
        cell.setAnalyticsEvent(new AnalyticsEvent(""));
        sent = click(cell, "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").get(0);
        assertFalse(sent.hasExtra("com.mirabex.KDHTFM.EXTRA_ANALYTIC_EVENT"));

        // clearBlockData empties the texts and the URL, but a click still sends the broadcast, now
        // with an empty action_url.
        cell.clearBlockData();
        assertEquals("", cell.getTitleView().getText().toString());
        assertEquals("", cell.getCounterView().getText().toString());
        assertEquals("", click(cell, "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").get(0).getStringExtra("action_url"));
    }

    @Test
    public void carouselCellShowsTheCachedImageOrFetchesAndCachesIt() throws Exception {
        byte[] png;
        // The raw bytes of this drawable serve as the slide image, and their MD5 is set as the one
        // the cell expects.
        try (InputStream in = activity.getResources().openRawResource(R.drawable.icon_notifications)) {
            png = in.readAllBytes();
        }
        AtlasCache cache = activity.getBlockFactory().verticalUi().getCarouselMasterAtlasCache();
        VerticalViewCarouselCell cell = inflate(R.layout.vertical_view_carousel_cell);
        cell.setCarouselController(new CarouselBlockController(activity.getBlockFactory()));
        cell.setImageLogicalName("slide-1");
        cell.setImgMd5(md5(png));

        // The cache holds bytes with the expected MD5, while the URL points to a file that does
        // not exist, so the image can only come from the cache.
        cache.write("slide-1", png);
        cell.setImgUrl(new File(activity.getCacheDir(), "absent.png").toURI().toString());
        cell.loadImageFromCache();
        assertNotNull(cell.getImageView().getDrawable());

        cell.getImageView().setImageDrawable(null);
        // These cached bytes do not match the MD5, so the cell must fetch served.png from its file
        // URL.
        cache.write("slide-1", new byte[] {1, 2, 3});
        File served = new File(activity.getCacheDir(), "served.png");
        Files.write(served.toPath(), png);
        cell.setImgUrl(served.toURI().toString());
        cell.loadImageFromCache();
        // The fetch finishes off the main thread, so the loop waits up to 100 × 20 ms, about two
        // seconds, idling the looper each time so the result can be shown.
        for (int i = 0; i < 100 && cell.getImageView().getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cell.getImageView().getDrawable());
        // After the fetch, the cache must hold the fetched bytes in place of the mismatched ones.
        assertArrayEquals(png, cache.read("slide-1"));
    }

    @Test
    public void currentPlayingCellSendsItsItemOnlyWhileItHasOne() {
        VerticalViewCurrentPlayingCell cell = inflate(R.layout.vertical_view_current_playing_cell);
        // Until an item is set, a click sends nothing.
        assertTrue(click(cell, "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").isEmpty());
        // The proxy returns each method's name as its value, so every extra shows which getter
        // filled it. This works only for methods with String or Object results; any other return
        // type would fail on the cast of the returned name.
        cell.setDisplayableItem((CurrentMasterFactory.CurrentPlayingDisplayableItem) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CurrentMasterFactory.CurrentPlayingDisplayableItem.class},
                (proxy, method, args) -> method.getName()));

        // The click goes to the image view, not to the cell itself.
        Intent sent = click(cell.getImageView(), "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").get(0);
        assertEquals("playDisplayableGetCellAtmType", sent.getStringExtra("action_type"));
        assertEquals("playDisplayableGetCellAtmUrl", sent.getStringExtra("action_url"));
        assertEquals("playDisplayableGetTitle", sent.getStringExtra("line2"));
        assertEquals("playDisplayableGetDescription", sent.getStringExtra("line3"));
        assertEquals("playDisplayableGetCellImageUrl", sent.getStringExtra("img_url"));
        assertEquals("playDisplayableGetCellImageMd5", sent.getStringExtra("img_md5"));

        cell.clearBlockData();
        assertTrue(click(cell, "com.mirabex.KDHTFM.sliderOrCurrentMasterItemClicked").isEmpty());
    }

    @Test
    public void moreCellOpensWeatherTrafficOrItsOwnScreenOnceReady() {
        // The stored StationProfile supplies the URLs that the weather and traffic blocks send as
        // nxt_scrn_url.
        RoboGuice.getInjector(activity).getInstance(StorageDAO.class).backupDataToFiles("StationProfile", new StationProfile("http://localhost/weather", "http://localhost/traffic"));
        VerticalViewMoreCell cell = inflate(R.layout.vertical_view_more_cell);
        cell.setData(new VerticalBlock("weather", null));
        cell.setNextScreenTitle("Forecast");
        // A cell that is not ready sends nothing.
        assertTrue(click(cell, "com.mirabex.KDHTFM.menuItemClicked").isEmpty());

        cell.setReady(true);
        Intent sent = click(cell, "com.mirabex.KDHTFM.menuItemClicked").get(0);
        assertEquals(MenuActions.WEATHER_MENU_NAME, sent.getStringExtra("com.mirabex.KDHTFM.menuItemExtras"));
        assertEquals(MenuActions.EVENT_WEATHER, sent.getStringExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME"));
        assertEquals("http://localhost/weather", sent.getStringExtra("nxt_scrn_url"));
        assertEquals("Forecast", sent.getStringExtra("nxt_scrn_title"));

        // setData replaces the block while ready stays true, so this click sends at once.
        cell.setData(new VerticalBlock("traffic", null));
        sent = click(cell, "com.mirabex.KDHTFM.menuItemClicked").get(0);
        assertEquals(MenuActions.TRAFFIC_NAME, sent.getStringExtra("com.mirabex.KDHTFM.menuItemExtras"));
        assertEquals(MenuActions.EVENT_TRAFFIC, sent.getStringExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME"));
        assertEquals("http://localhost/traffic", sent.getStringExtra("nxt_scrn_url"));

        // Any other block type opens its own screen: the destination type goes in both the menu
        // extra and the app ref name, and the URL goes in both nxt_scrn_url and view_type.
        cell.setData(new VerticalBlock("news", null));
        cell.setDestType("news");
        cell.setUrl("http://localhost/news");
        cell.setSrcUrl("http://localhost/feed");
        cell.setLine1("News");
        cell.setExtendedData(7);
        sent = click(cell, "com.mirabex.KDHTFM.menuItemClicked").get(0);
        assertEquals("news", sent.getStringExtra("com.mirabex.KDHTFM.menuItemExtras"));
        assertEquals("news", sent.getStringExtra("com.mirabex.KDHTFM.EXTRA_APP_REF_NAME"));
        assertEquals("http://localhost/news", sent.getStringExtra("nxt_scrn_url"));
        assertEquals("http://localhost/feed", sent.getStringExtra("src_url"));
        assertEquals("News", sent.getStringExtra("nxt_scrn_title"));
        assertEquals("http://localhost/news", sent.getStringExtra("view_type"));
        // 7 is boxed to Integer, so the extra must come back as an Integer; a Long 7 would not be
        // equal.
        assertEquals(7, sent.getSerializableExtra("EXTENDED_DATA"));

        cell.clearBlockData();
        // Once cleared, the cell sends nothing even though it is still ready.
        assertTrue(click(cell, "com.mirabex.KDHTFM.menuItemClicked").isEmpty());
    }
}
