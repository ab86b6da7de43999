/*
 * One Robolectric test checks that CancelSignActivity lists a document its signer refused. The
 * test sends a document from the logged-in user to a second user with Documents.send. It then
 * refuses the document through RServices using that second user's token. Finally it opens the
 * screen and expects exactly one entry with the document's name.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignData;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CancelSignActivityTest {

    @Test
    public void listsEachDocumentTheSignerRefusedOnce() throws Exception {
        Gateway gateway = Screens.gateway();
        Gateway.User me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        Gateway.User other = gateway.addUser("13900139000", "Abcdef12");
        // The returned processId names the sent document in the refusal below.
        String processId = Documents.send(gateway, me, "租约.pdf", "0", "1", "0", "13900139000");
        RequestBean refuse = new RequestBean("1.0.0", true);
        refuse.map.put("method", "com.shuige.tSignatory.refuseSign");
        refuse.map.put("processId", processId);
        refuse.map.put("backReason", "条款有误");
        // The second user's token makes the refusal come from the signer, while the app stays
        // logged in as me.
        refuse.map.put("token", gateway.tokenFor(other));
        // The call runs at once, and its response is not checked; only the listing afterwards is.
        RServices.get(RuntimeEnvironment.getApplication()).refuse(GetSignUtil.getRequestMap(refuse.map)).execute();

        final CancelSignActivity activity = Robolectric.buildActivity(CancelSignActivity.class).setup().get();
        // The wait ends at the first loaded entry. The count check that follows makes a repeated
        // entry fail.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.getListDatas().isEmpty();
            }
        });
        assertEquals(1, activity.getListDatas().size());
        assertEquals("租约.pdf", ((SignData.ListBean) activity.getListDatas().get(0)).getDocumentName());
    }
}
