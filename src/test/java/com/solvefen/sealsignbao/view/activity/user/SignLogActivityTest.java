/*
 * Robolectric tests of the "my signing record" list. setUp logs in a user with signing password
 * 123456, marks the signing password as set, adds a second account that sends documents, and saves
 * a signature through Stamping. sign has that second account send a document to the logged-in
 * user, stamps it with the password and waits until the stamping screen closes. The tests check
 * that the list is newest first and that the error and empty views reload.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.signpact.NewSignDetailStampActivity;
import com.solvefen.sealsignbao.view.activity.signpact.Stamping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignLogActivityTest {

    private Gateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = Screens.gateway();
        // The password set on the gateway record is the one sign passes to stampAndConfirm.
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").signPassword = "123456";
        SPUtils.setHasSignPsd("1");
        gateway.addUser("13900139000", "Abcdef12");
        // A saved signature is in place before any document is stamped.
        Stamping.saveSignature();
    }

    /** Another user sends this one a document, which this user signs on the stamping screen. */
    private void sign(String name) throws Exception {
        final NewSignDetailStampActivity stamp = Stamping.stampAndConfirm(
                Documents.send(gateway, gateway.user("13900139000"), name, "0", "1", "0", "13800138000"), "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.isFinishing();
            }
        });
    }

    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll advances the clock by 50 ms, so delayed tasks run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.call();
            }
        });
    }

    private static TextView shown(SignLogActivity activity, int id) {
        // Searches the whole window rather than only the content view, which reaches the title and
        // the swapped-in error and empty views.
        return (TextView) activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void documentsSignedInTheAppAreListedNewestFirst() throws Exception {
        // 租约 is signed first and 合同 second, so newest-first puts 合同 in row 0.
        sign("租约.png");
        sign("合同.png");
        final SignLogActivity activity = Robolectric.buildActivity(SignLogActivity.class).setup().get();
        assertEquals("我的签署记录", shown(activity, R.id.tv_title).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
                // More than one child means both rows are bound before reading them.
                return list != null && list.isShown() && list.getChildCount() > 1;
            }
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals("合同.png", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contract)).getText().toString());
        // The person column shows the signer's phone number.
        assertEquals("13800138000", ((TextView) list.getChildAt(0).findViewById(R.id.tv_person)).getText().toString());
        assertNotEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("租约.png", ((TextView) list.getChildAt(1).findViewById(R.id.tv_contract)).getText().toString());
    }

    @Test
    public void emptyAndNetworkErrorViewsReload() throws Exception {
        String url = Config.URL;
        // Port 0 gets a free port, and closing the socket right after leaves a port that refuses
        // connections, so the list request fails with a network error.
        ServerSocket closed = new ServerSocket(0);
        Config.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/eh-web-api/";
        closed.close();
        final SignLogActivity activity = Robolectric.buildActivity(SignLogActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.pager_error_loadingAgain) != null;
            }
        });
        // The real URL is restored before the reload, so the retry reaches the gateway.
        Config.URL = url;
        shown(activity, R.id.pager_error_loadingAgain).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nothing has been signed yet, so the reload ends on the empty view with "没有数据".
                return shown(activity, R.id.tv_no_data) != null && "没有数据".equals(shown(activity, R.id.tv_no_data).getText().toString());
            }
        });
        sign("合同.png");
        // The empty view carries the same reload control, and tapping it now finds the newly
        // signed document.
        shown(activity, R.id.pager_error_loadingAgain).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
                return list != null && list.isShown() && list.getChildCount() > 0;
            }
        });
    }
}
