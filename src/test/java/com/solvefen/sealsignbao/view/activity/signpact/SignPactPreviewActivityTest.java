package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.adapter.SignPatPreviewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignPactPreviewActivityTest {

    @Before
    public void setUp() {
        Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    /** Opens the preview the tile started, waits for its pages' images, and goes on to the form. */
    private void previewsAndGoesOn(Intent started, String title, int pages) throws Exception {
        assertEquals(SignPactPreviewActivity.class.getName(), started.getComponent().getClassName());
        final SignPactPreviewActivity activity = Robolectric.buildActivity(SignPactPreviewActivity.class, started).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_headmiddle)).getText().toString());
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.signPatPreviewAdapter.itemheight > 0;
            }
        });
        assertEquals(pages, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        activity.findViewById(R.id.text_right).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SignFillInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(started.getIntExtra("state", -1), next.getIntExtra("state", -1));
    }

    @Test
    public void aPageThatCannotLoadIsNotAskedForWithoutEnd() throws Exception {
        SignPactPreviewActivity activity = Robolectric.buildActivity(SignPactPreviewActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.setAdapter(new SignPatPreviewAdapter(activity, java.util.Collections.singletonList("page=%"))); // a broken address
        shadowOf(Looper.getMainLooper()).idle();
        final ImageView page = (ImageView) list.getChildAt(0).findViewById(R.id.iv_img);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Request) page.getTag()).isFailed();
            }
        });
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Request) page.getTag()).isFailed()); // no new request after the one retry
    }

    @Test
    public void rentContractFromTheDeskTile() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ly_sign_home).performClick();
        previewsAndGoesOn(Screens.nextStarted(), "租房合同预览", 3);
    }

    @Test
    public void labourContractFromTheDeskTileAndFromPactParent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ly_company_register).performClick();
        previewsAndGoesOn(Screens.nextStarted(), "劳动合同预览", 2);
        PactParentActivity parent = Robolectric.buildActivity(PactParentActivity.class).setup().get();
        parent.findViewById(R.id.ly_pac_moban).performClick();
        previewsAndGoesOn(Screens.nextStarted(), "劳动合同预览", 2);
    }
}
