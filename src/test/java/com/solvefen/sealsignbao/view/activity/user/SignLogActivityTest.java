package com.solvefen.sealsignbao.view.activity.user;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignLogActivityTest {

    private Gateway.User user;

    @Before
    public void setUp() {
        user = Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    private void signed(int count) {
        for (int i = 1; i <= count; i++) {
            Map<String, String> entry = new HashMap<>();
            entry.put("documentName", "合同" + i);
            entry.put("usersData", "张三");
            entry.put("updateTime", "2026-12-01 10:" + (10 + i));
            user.signLog.add(entry);
        }
    }

    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.call();
            }
        });
    }

    private static TextView shown(SignLogActivity activity, int id) {
        return (TextView) activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void listsTheSignedDocumentsNewestFirstPageByPage() throws Exception {
        signed(25);
        final SignLogActivity activity = Robolectric.buildActivity(SignLogActivity.class).setup().get();
        assertEquals("我的签署记录", shown(activity, R.id.tv_title).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
                return list != null && list.isShown() && list.getChildCount() > 0;
            }
        });
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals("合同25", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contract)).getText().toString());
        list.scrollToPosition(20);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 26;
            }
        });
        list.scrollToPosition(25);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView footer = (TextView) list.findViewById(R.id.lib_footer_text);
                return footer != null && "没有更多".equals(footer.getText().toString());
            }
        });
    }

    @Test
    public void emptyAndNetworkErrorViewsReload() throws Exception {
        String url = Config.URL;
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
        Config.URL = url;
        shown(activity, R.id.pager_error_loadingAgain).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.tv_no_data) != null && "没有数据".equals(shown(activity, R.id.tv_no_data).getText().toString());
            }
        });
        signed(1);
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
