package com.solvefen.sealsignbao.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvefen.base.lib.widgets.NoScrollViewPager;
import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.setting.SignSettingActivity;
import com.solvefen.sealsignbao.view.activity.user.RealNameInfoActivity;
import com.solvefen.sealsignbao.view.fragment.home.SignCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Gateway gateway;
    private Gateway.User me;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        // Fields changed on this user before the activity is built are what its profile request
        // answers with.
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheCertifiedUserAndLeadsToItsScreens() throws Exception {
        me.userName = "张三丰";
        me.realNameCertification = "1";
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The profile arrives asynchronously; waiting for the name keeps the checks below from
        // running early.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三丰".equals(text(home.tv_name.getRootView(), R.id.tv_name));
            }
        });
        // The short name is derived from the full one: here the last two of three characters.
        assertEquals("三丰", home.tv_imgname.getText().toString());
        assertEquals("13800138000", home.tv_phone.getText().toString());
        home.iv_status_real.performClick();
        assertEquals(RealNameInfoActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // A click works on a hidden view too, so the height proves the entry is actually shown.
        assertTrue(home.ly_sign_set.getHeight() > 0);
        home.ly_sign_set.performClick();
        assertEquals(SignSettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aProfileWithoutCertificationStateOpensNothingFromTheDrawer() throws Exception {
        me.realNameCertification = null;
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicks must come after the state-less profile is stored, or they would test the
                // screen before it loaded.
                return ((LoginUserInfoBean) SPUtils.readObject(home)).getRealNameCertification() == null;
            }
        });
        home.ly_sign_set.performClick();
        home.iv_status_real.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Looked up again after each rebuild, because recreating the activity makes a new fragment;
     * null when none is attached.
     */
    private static SignCenterFragment signCenter(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignCenterFragment) {
                return (SignCenterFragment) f;
            }
        }
        return null;
    }

    @Test
    public void photoSigningChooserIsClosedByARotationAndNotShownOnceHomeIsGone() throws Exception {
        // Granted up front so the click opens the chooser instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final SignCenterFragment center = signCenter(controller.get());
        center.getView().findViewById(R.id.ly_sign_photo).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chooser dialog is added under the tag "tag".
                return center.getChildFragmentManager().findFragmentByTag("tag") != null;
            }
        });
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // the rebuilt chooser has lost what its choices call: it is closed, not left to fail on a tap
        assertNull(signCenter(controller.get()).getChildFragmentManager().findFragmentByTag("tag"));

        // A second chooser is asked for and Home destroyed right after; any delayed showing then
        // comes due after the sleep and idle, and the test fails only by throwing.
        signCenter(controller.get()).getView().findViewById(R.id.ly_sign_photo).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchPagesAndBackAsksBeforeLeaving() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) home.findViewById(R.id.viewPager_main);
        // Home opens on the middle page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.ly_sign_yunfile).getHeight() > 0);
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.bottom_navigation_bar);
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("所有文件", home.tv_title.getText().toString());
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("消息", home.tv_title.getText().toString());

        // Back does not leave at once: it shows a dialog, and its neadpay button is what finishes
        // Home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.neadpay).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void messagesKeyOpensTheMessagesTabAndHomeActionRestarts() throws Exception {
        // This extra opens Home on the messages page, index 2.
        Intent intent = new Intent().putExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, ConstantIntent.FROM_ONLY_SET_VIEWPAGER);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        assertEquals(2, ((NoScrollViewPager) home.findViewById(R.id.viewPager_main)).getCurrentItem());
        assertEquals("消息", home.tv_title.getText().toString());
        // A later intent with key_home_action 1 restarts through the splash screen and finishes
        // this Home.
        controller.newIntent(new Intent().putExtra("key_home_action", 1));
        assertEquals(SplashActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void folderCountsComeFromTheGatewayAndTheWaitingCountReachesTheBadge() throws Exception {
        Gateway.User other = gateway.addUser("13900139000", "Abcdef12");
        Documents.send(gateway, other, "租约.pdf", "0", "1", "0", "13800138000");
        Documents.send(gateway, other, "合同.pdf", "0", "1", "0", "13800138000");
        Documents.send(gateway, me, "通知.pdf", "0", "1", "0", "13900139000");
        Documents.send(gateway, me, "草稿.pdf", "1", "1", "0");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(String.valueOf(home.numberBadgeItem.getText()));
            }
        });
        assertEquals(View.VISIBLE, home.numberBadgeItem.getView().getVisibility());
        View folders = home.fragment1.getView();
        assertEquals("2", text(folders, R.id.tv_waitme_count));
        assertEquals("1", text(folders, R.id.tv_waitother_count));
        assertEquals("1", text(folders, R.id.tv_draft_count));
        assertEquals(View.GONE, folders.findViewById(R.id.tv_success_count).getVisibility());
        assertTrue(folders.findViewById(R.id.ly_sign_draft).getHeight() > 0);
        folders.findViewById(R.id.ly_sign_waitme).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SignFileListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantIntent.FROM_SIGNFILE_LIST_WAITME, next.getStringExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY));
    }
}
