package com.solvefen.sealsignbao.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Drops answers queued by earlier tests, so the loading view is still showing when
        // checked.
        Screens.dropEarlierAnswers();
    }

    @Test
    public void opensWithItsToolbarAndTheLoadingView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("列表", toolbar.getTitle().toString());
        // Relies on the layout: the loading view is the second child of the toolbar's grandparent,
        // with its text second inside it.
        ViewGroup loading = (ViewGroup) ((ViewGroup) toolbar.getParent().getParent()).getChildAt(1);
        assertEquals("加载中...", ((TextView) loading.getChildAt(1)).getText().toString());
        assertNull(activity.findViewById(R.id.ptrDefaultFrameLayout));
        // The toolbar's first child is its navigation button, which closes the screen.
        toolbar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
