/*
 * Robolectric tests for list adapters and for camera and screen helpers. Adapter tests start
 * StrategyActivity as host, attach each adapter to a RecyclerView with a vertical
 * LinearLayoutManager, force a 720 by 1280 layout and read text and selection from bound rows
 * through the helper methods at the end. The other tests check size choice, dp rounding,
 * navigation-bar detection and cache file paths against the Robolectric runtime.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvavio.suqiandai.model.TenantsRespData;
import com.ralvavio.suqiandai.model.mDate;
import com.ralvavio.suqiandai.utils.xiangji.util.Camera2Utils;
import com.ralvavio.suqiandai.utils.xiangji.util.CommonUtils;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;
import com.ralvavio.suqiandai.views.adapter.CredidRecycleAdapter;
import com.ralvavio.suqiandai.views.adapter.RecycleAdapter;
import com.ralvavio.suqiandai.views.adapter.RecycleViewItemData;
import com.ralvavio.suqiandai.views.adapter.SimpleLabelAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdaptersUtilsTest extends AppTestSupport {

    @Test
    public void adaptersBindRowsFromData() {
        Activity host = start(StrategyActivity.class);
        // Row 0 is a TenantsRespData heading with type 0, and rows 1 and 2 are mDate items with
        // type 1; the heading is expected in tv_title and the names in tv_content.
        ArrayList<RecycleViewItemData> data = new ArrayList<>(Arrays.asList(
                new RecycleViewItemData<>(new Gson().fromJson("{\"type\":\"热门推荐\"}", TenantsRespData.class), 0),
                new RecycleViewItemData<>(item("闪电借"), 1), new RecycleViewItemData<>(item("月光贷"), 1)));
        RecyclerView list = laidOut(host, new RecycleAdapter(host, data));
        assertEquals("热门推荐", text(list, 0, R.id.tv_title));
        assertEquals("闪电借", text(list, 1, R.id.tv_content));
        assertEquals("月光贷", text(list, 2, R.id.tv_content));
        // data is reassigned inline; for CredidRecycleAdapter a type 1 row precedes a type 0 row,
        // and both are expected to show their name in tv_content.
        RecyclerView cards = laidOut(host, new CredidRecycleAdapter(host, data = new ArrayList<>(Arrays.asList(
                new RecycleViewItemData<>(item("白金卡"), 1), new RecycleViewItemData<>(item("金卡"), 0)))));
        assertEquals("白金卡", text(cards, 0, R.id.tv_content));
        assertEquals("金卡", text(cards, 1, R.id.tv_content));
    }

    @Test
    public void emptyListsShowOnePlaceholderRow() {
        Activity host = start(StrategyActivity.class);
        // An empty list is expected to lay out exactly one row with empty tv_content rather than
        // no rows.
        RecyclerView list = laidOut(host, new RecycleAdapter(host, new ArrayList<>()));
        assertEquals(1, list.getChildCount());
        assertEquals("", text(list, 0, R.id.tv_content));
        RecyclerView cards = laidOut(host, new CredidRecycleAdapter(host, new ArrayList<>()));
        assertEquals(1, cards.getChildCount());
        assertEquals("", text(cards, 0, R.id.tv_content));
    }

    @Test
    public void dayLabelsWithSelectionAndTapCallback() {
        Activity host = start(StrategyActivity.class);
        SimpleLabelAdapter labels = new SimpleLabelAdapter(host);
        // An array lets the lambda record the tapped value and position; -1 marks no tap yet.
        int[] tapped = {-1, -1};
        labels.setItemClickListener((value, position) -> {
            tapped[0] = value;
            tapped[1] = position;
        });
        labels.set(Arrays.asList(7, 14, 30));
        RecyclerView list = laidOut(host, labels);
        // Each day count is expected as the number followed by 天.
        assertEquals("7天", text(list, 0, R.id.tv_label));
        assertEquals("30天", text(list, 2, R.id.tv_label));
        // Position 0 starts selected with no tap.
        assertTrue(row(list, 0).isSelected());
        assertFalse(row(list, 1).isSelected());
        assertTrue(row(list, 1).performClick());
        assertEquals(14, tapped[0]);
        assertEquals(1, tapped[1]);
        // The tap reports 14 at position 1 but leaves row 0 selected; the selection moves only
        // after updateSelect.
        assertTrue(row(list, 0).isSelected());
        labels.updateSelect(1);
        layOut(list);
        assertFalse(row(list, 0).isSelected());
        assertTrue(row(list, 1).isSelected());
    }

    @Test
    public void findBestSizePrefersLargestFittingWideSize() {
        Size[] sizes = {new Size(640, 480), new Size(1280, 720), new Size(1920, 1080), new Size(854, 480),
                new Size(4000, 3000)};
        // A target area equal to 1280x720 picks that size; target 100 picks 1920x1080 over the
        // larger 4000x3000, which is 4:3 rather than 16:9.
        assertEquals(new Size(1280, 720), Camera2Utils.findBestSize(sizes, 1280 * 720));
        assertEquals(new Size(1920, 1080), Camera2Utils.findBestSize(sizes, 100));
        Size[] narrow = {new Size(640, 480), new Size(1440, 1080), new Size(800, 600)};
        // With only 4:3 sizes offered, 1440x1080 is expected for a 1920x1080 target area.
        assertEquals(new Size(1440, 1080), Camera2Utils.findBestSize(narrow, 1920 * 1080));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndPxRoundToNearest() {
        // xhdpi means density 2: 10.3 dp is 20.6 px, rounded to 21, and 25 px is 12.5 dp, rounded
        // to 13.
        assertEquals(21, CommonUtils.dp2px(10.3f));
        assertEquals(13, CommonUtils.px2dp(25));
    }

    @Test
    public void navigationBarFromGapBetweenRealAndAppDisplay() {
        // Real and app display heights match by default, so no bar is reported and its height is
        // 0.
        assertFalse(CommonUtils.hasNavigationBar());
        assertEquals(0, CommonUtils.getNavigationBarHeightInPx());
        Display display = ((WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // A real display 96 px taller than the app area is expected to count as a navigation bar.
        shadowOf(display).setRealHeight(metrics.heightPixels + 96);
        assertTrue(CommonUtils.hasNavigationBar());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int bar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        // The reported height is the platform navigation_bar_height dimen, not the 96 px gap.
        assertEquals(bar, CommonUtils.getNavigationBarHeightInPx());
    }

    @Test
    public void cacheFilesUnderImagesAndAudio() {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Paths sit in per-type subfolders of getCacheDir, e.g. face.jpg under cache/images; the
        // folder is created but no file is written.
        File image = CommonUtils.createImageFile("face.jpg");
        assertEquals(new File(new File(cache, "images"), "face.jpg"), image);
        assertTrue(image.getParentFile().isDirectory());
        assertFalse(image.exists());
        File audio = CommonUtils.createAudioFile("voice.amr");
        assertEquals(new File(new File(cache, "audio"), "voice.amr"), audio);
        assertTrue(audio.getParentFile().isDirectory());
    }

    private static mDate item(String name) {
        // mDate has no setters, so it is built from JSON with only name set; the name is inserted
        // unescaped, so it must not contain quotes or backslashes.
        return new Gson().fromJson("{\"name\":\"" + name + "\"}", mDate.class);
    }

    private static RecyclerView laidOut(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // A fixed exact 720x1280 size lets the RecyclerView measure and lay out rows without being
        // attached to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, which
        // then fails here with NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
