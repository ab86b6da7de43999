/*
 * Robolectric tests check where SplashActivity sends the user after startup. routeWithPermissions
 * grants the four permissions, builds the splash, runs the main looper until another activity is
 * started, and checks that the splash is finishing. Each routing test first sets the two SPUtils
 * logout flags, and those flags choose the target screen. The last test grants nothing and answers
 * the permission request with denials, then expects a toast and the splash to finish.
 */
package com.solvefen.sealsignbao.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.user.HomeLoginActivity;
import com.solvefen.sealsignbao.view.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * These are granted before the splash is built, so its permission check passes and it goes on
     * to routing instead of asking.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Screens.dropEarlierAnswers();
    }

    private Intent routeWithPermissions() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The next start is not recorded by setup() alone, so this loop sleeps, runs posted
        // main-looper work and checks again. It tries at most 100 times at 50 ms each, about 5
        // seconds, and stops at the first recorded start.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // If no start appeared within 100 tries, next is null and the caller's getComponent()
        // throws, rather than failing an assertion.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void freshInstallOpensTheWelcomeScreen() throws Exception {
        // No flags are set here, which is expected to route to HomeLoginActivity.
        assertEquals(HomeLoginActivity.class.getName(), routeWithPermissions().getComponent().getClassName());
    }

    @Test
    public void passwordClearedAtLogoutOpensLogin() throws Exception {
        // The user flag is false and the password flag is true, which should lead to
        // LoginActivity.
        SPUtils.setIsClearUserLoginOut(false);
        SPUtils.setIsClearPwdLoginOut(true);
        assertEquals(LoginActivity.class.getName(), routeWithPermissions().getComponent().getClassName());
    }

    @Test
    public void loggedInOpensHome() throws Exception {
        // With both flags false the session counts as live, so the splash should open
        // HomeActivity.
        SPUtils.setIsClearUserLoginOut(false);
        SPUtils.setIsClearPwdLoginOut(false);
        assertEquals(HomeActivity.class.getName(), routeWithPermissions().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsStopTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No permissions were granted, so the request comes out as a started-for-result intent,
        // and its extra lists the permissions being asked for.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The denial is delivered straight to the fragment tagged "RxPermissions", the way the
        // system would answer, with one PERMISSION_DENIED per asked permission.
        splash.getFragmentManager().findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(request.requestCode, asked, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("程序没有被授权无法运行.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
