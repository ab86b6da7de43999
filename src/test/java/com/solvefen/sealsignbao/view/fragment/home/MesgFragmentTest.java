/*
 * Robolectric tests of the messages tab that HomeActivity holds as MesgFragment, its third
 * fragment. Messages are added to the signed-in user's record through CompanyMethods.addMessage
 * with times set relative to now. The tests then check the day labels, the paging and the empty
 * and error views. Each test waits with Screens.idleUntil, because loading finishes only after the
 * activity's setup has returned.
 */
package com.solvefen.sealsignbao.view.fragment.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.CompanyMethods;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MesgFragmentTest {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Gateway.User user;

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    /**
     * Builds a message with the same keys the list reads, msgTitle, content and addTime, with the
     * time written as yyyy-MM-dd HH:mm:ss.
     */
    private void message(String title, long time) {
        Map<String, String> m = new HashMap<>();
        m.put("msgTitle", title);
        m.put("content", title + "的内容");
        m.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)));
        CompanyMethods.get().addMessage(user, m);
    }

    private static MesgFragment openMessages() {
        // With this extra, HomeActivity is expected to open straight on its pager of fragments.
        Intent intent = new Intent().putExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, ConstantIntent.FROM_ONLY_SET_VIEWPAGER);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        return (MesgFragment) home.fragmentList.get(2);
    }

    /**
     * Scrolls to the position and idles before reading, because an unbound position has no view
     * holder.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheMessagesWithTheirDayLabelsAndPagesOnAPull() throws Exception {
        long now = System.currentTimeMillis();
        // 25 messages in all: 23 from ten days ago, then yesterday's and today's. Today's, added
        // last, is expected at the top.
        for (int i = 0; i < 23; i++) {
            message("以前的消息" + i, now - 10 * DAY);
        }
        message("昨天的消息", now - DAY);
        message("今天的消息", now);
        final MesgFragment fragment = openMessages();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 20 of the 25.
                return fragment.getListDatas().size() == 20;
            }
        });
        RecyclerView list = fragment.recyclerView;
        String today = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(now));
        assertEquals(today, text(list, 0, R.id.tv_msg_time));
        assertEquals("今天的消息", text(list, 0, R.id.tv_msg_title));
        // Yesterday's message shows as 昨天 followed by HH:mm, today's shows only HH:mm, and older
        // ones show the full date and time.
        assertEquals("昨天" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(now - DAY)), text(list, 1, R.id.tv_msg_time));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now - 10 * DAY)), text(list, 2, R.id.tv_msg_time));

        // PtrFrameLayout keeps its handler in the private field mPtrHandler. Calling
        // onRefreshBegin on it directly runs the pull without a touch gesture.
        java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(fragment.getPtrDefaultFrameLayout())).onRefreshBegin(fragment.getPtrDefaultFrameLayout());
        // The pull is expected to add the remaining 5 messages after the first 20, making 25.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getListDatas().size() == 25;
            }
        });
    }

    @Test
    public void noMessagesAndAFailedRequestShowTheirViews() throws Exception {
        final MesgFragment fragment = openMessages();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView empty = (TextView) fragment.getView().findViewById(com.solvefen.base.lib.R.id.tv_no_data);
                return empty != null && "没有数据".equals(empty.getText().toString());
            }
        });
        // Config.URL is static, so the address is saved and put back at the end, leaving other
        // tests on the original server.
        String url = Config.URL;
        // A local address on port 1, where the request is expected to fail, so the page should
        // show its retry view.
        Config.URL = "http://127.0.0.1:1/eh-web-api/";
        final MesgFragment failed = openMessages();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.getView().findViewById(com.solvefen.base.lib.R.id.pager_error_loadingAgain) != null;
            }
        });
        Config.URL = url;
    }
}
