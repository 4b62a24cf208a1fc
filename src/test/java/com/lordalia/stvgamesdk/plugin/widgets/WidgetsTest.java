/*
 * Builds each widget under Robolectric, drives it only through its public calls and checks the
 * views that result. The tests cover percent sizing, the countdown on the paused main looper, the
 * single visible status view and image data that is replaced on a second set. They also check that
 * a halo built from attributes has no child. onlyVisibleChild backs the loading-pager test by
 * failing when more than one child is visible.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.paylib.view.HaloView;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets that screens rely on: percent sizing, the SMS-code countdown, the loading cover, the image
 * carousel and row, and the focus halo.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void percentRelativeLayoutSizesChildByItsPercentagesOfTheParent() {
        PercentRelativeLayout layout = new PercentRelativeLayout(context);
        // Padding of 10 on each side leaves 1000 pixels of content width, the base for the width
        // percentages.
        layout.setPadding(10, 0, 10, 0);
        // No layout_width/layout_height: a percent child may leave them out.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_widthPercent, "50%")
                .addAttribute(R.attr.layout_heightPercent, "25%")
                .addAttribute(R.attr.layout_marginLeftPercent, "10%")
                .build();
        View child = new View(context);
        layout.addView(child, layout.generateLayoutParams(attrs));

        // EXACTLY specs fix the parent at 1020 by 400, so the percentages resolve against known
        // numbers.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1020, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1020, 400);

        // 50% of 1000 is 500, and 25% of 400 is 100.
        assertEquals(500, child.getMeasuredWidth());
        assertEquals(100, child.getMeasuredHeight());
        // The left margin is 10% of 1000, which is 100, placed after the left padding of 10.
        assertEquals(10 + 100, child.getLeft());
        // After the layout pass the params hold the XML values again.
        assertEquals(0, child.getLayoutParams().width);
    }

    @Test
    public void timeButtonCountsDownSixtySecondsThenRestoresItsText() {
        TimeButton button = new TimeButton(context);
        button.setText("获取验证码");

        button.startTimer();
        assertFalse(button.isEnabled());
        assertEquals("60秒", button.getText().toString());
        // idleFor moves the paused looper's clock forward, and after 59 seconds one tick is still
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒", button.getText().toString());
        // The sixtieth second ends the countdown, re-enables the button and brings back the text
        // set before startTimer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // A failed send clears the countdown at once and no tick follows.
        button.startTimer();
        button.clearTimer();
        // Idling five seconds without any change shows that no tick was left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void loadingPagerShowsOnlyTheViewOfItsStatus() {
        LoadingPager pager = new LoadingPager(context);

        pager.setLoadingStatus(LoadingPager.LoadingStatus.LOADING);
        assertTrue(onlyVisibleChild(pager) instanceof ProgressBar);
        pager.setLoadingStatus(LoadingPager.LoadingStatus.LOAD_EMPTY);
        assertEquals("暂无数据", ((TextView) onlyVisibleChild(pager)).getText().toString());
        pager.setLoadingStatus(LoadingPager.LoadingStatus.UNKNOWN_ERROR);
        assertEquals("加载失败，请稍后再试", ((TextView) onlyVisibleChild(pager)).getText().toString());
    }

    @Test
    public void aSecondSetOfImagesReplacesTheFirstInTheCarouselAndTheImageRow() {
        CarouselFigureViewNew carousel = new CarouselFigureViewNew(context);
        List<ScrollImageBean> images = Arrays.asList(new ScrollImageBean(R.drawable.phone_scan_help1),
                new ScrollImageBean(R.drawable.phone_scan_help2));
        carousel.setCarouselFigureData(images);
        // The same two images are set twice, yet there is one container and two dots, not four, so
        // the second call replaced the first.
        carousel.setCarouselFigureData(images);
        assertEquals(1, carousel.getChildCount());
        assertEquals(2, ((ViewGroup) carousel.findViewById(R.id.dotLayout)).getChildCount());

        HorizontalListView row = new HorizontalListView(context);
        GameInfo game = new GameInfo();
        game.setImg(Arrays.asList(new GameInfo.ImgBean(), new GameInfo.ImgBean()));
        row.setImageUrls(game);
        row.setImageUrls(game);
        // Two children after two calls means the inner row was cleared before it was refilled.
        assertEquals(2, ((ViewGroup) row.getChildAt(0)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHaloViewInflatedFromALayoutHasNoContentToWrap() {
        // An empty attribute set stands in for inflation from a layout, and the constructor must
        // add no content child.
        HaloView<View> halo = new HaloView<>(context, Robolectric.buildAttributeSet().build());
        assertEquals(0, halo.getChildCount());
    }

    private static View onlyVisibleChild(ViewGroup group) {
        View visible = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails here. The method returns null when no child is
                // visible.
                assertEquals(null, visible);
                visible = group.getChildAt(i);
            }
        }
        return visible;
    }
}
