/*
 * Robolectric tests cover TestActivity's vertical pager of seven pages. Clicks on button2 move one
 * page down and clicks on button move one page up, and neither goes past either end. A click on
 * id_text adds one PictureTagLayout tag to the page in view only. Each test reads the pager's
 * current item and the tags on each page through the activity's viewList.
 */
package com.solvefen.sealsignbao.view.activity;

import android.os.Looper;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.widgets.PictureTagLayout;
import com.solvefen.sealsignbao.widgets.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        Screens.dropEarlierAnswers();
    }

    @Test
    public void pagesUpAndDownAndAddsAStampToTheCurrentPage() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        VerticalViewPager pages = (VerticalViewPager) activity.findViewById(R.id.view_page);
        // The pager is expected to hold seven pages, indexes 0 to 6.
        assertEquals(7, pages.getAdapter().getCount());
        // From page 0, two clicks on button2 reach page 2 and one click on button returns to page
        // 1, which the assertion checks after idling.
        activity.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());

        // The stamp goes only to the page now shown, page 1. Its sign index of 11 and left x of
        // 750 are the values the activity gives a new tag, and page 0 must stay empty.
        activity.findViewById(R.id.id_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PictureTagLayout page = (PictureTagLayout) activity.viewList.get(1).findViewById(R.id.pic_layout);
        assertEquals(1, page.getAllPictureTagView().size());
        assertEquals(11, page.getPictureTagView().getSignIndex());
        assertEquals(750, page.getPictureTagView().getLeftX());
        assertEquals(0, ((PictureTagLayout) activity.viewList.get(0).findViewById(R.id.pic_layout)).getAllPictureTagView().size());
    }

    @Test
    public void pagingPastEitherEndKeepsToTheShownPage() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        VerticalViewPager pages = (VerticalViewPager) activity.findViewById(R.id.view_page);
        // Two clicks on button at page 0 keep the pager on 0, and one click on button2 then gives
        // page 1.
        activity.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        // Eight more clicks from page 1 would reach 9, but the pager stops at the last index, 6,
        // where the stamp then lands.
        for (int i = 0; i < 8; i++) {
            activity.findViewById(R.id.button2).performClick();
        }
        activity.findViewById(R.id.id_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, pages.getCurrentItem());
        assertEquals(1, ((PictureTagLayout) activity.viewList.get(6).findViewById(R.id.pic_layout)).getAllPictureTagView().size());
    }
}
