/*
 * Tests how RatioFrameLayout sizes itself from a width-to-height ratio. When one side's spec is
 * EXACTLY, the other side is derived from it through the ratio, with padding left out of that
 * calculation. With no ratio, or with both sides exact, the specs pass through unchanged. Specs
 * are built with the two helpers and the measured size is read back.
 */
package com.pelrorio.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.qimacode.signmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void theFreeSideFollowsTheExactOneThroughTheRatio() {
        RatioFrameLayout layout = new RatioFrameLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.ratio, "1.5").build());

        // Width exactly 300 with ratio 1.5 gives height 300 / 1.5 = 200; the AT_MOST 1000 limit
        // does not bind.
        layout.measure(exactly(300), atMost(1000));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(200, layout.getMeasuredHeight());

        // Height exactly 200 gives width 200 * 1.5 = 300.
        layout.measure(atMost(1000), exactly(200));
        assertEquals(300, layout.getMeasuredWidth());

        // Padding is taken off before the ratio and added back after it.
        layout.setPadding(10, 20, 10, 20);
        // Traced: 320 minus 20 horizontal padding is 300, 300 / 1.5 = 200, plus 40 vertical
        // padding gives 240.
        layout.measure(exactly(320), atMost(1000));
        assertEquals(200 + 40, layout.getMeasuredHeight());
    }

    @Test
    public void withoutARatioOrWithBothSidesExactTheSpecsPassThrough() {
        // With no ratio, an AT_MOST height on an empty layout measures 0.
        RatioFrameLayout layout = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        layout.measure(exactly(300), atMost(1000));
        assertEquals(0, layout.getMeasuredHeight());

        layout.setRatio(1.5f);
        // Both sides exact: the exact height 50 wins over the 200 the ratio would give.
        layout.measure(exactly(300), exactly(50));
        assertEquals(50, layout.getMeasuredHeight());
    }
}
