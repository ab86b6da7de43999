package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.CloudMethods;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.widgets.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignRichEditorTest {

    private Gateway.User user;

    @Before
    public void setUp() {
        user = Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    /** Opens the editor as the cloud list does, its page loaded (under Robolectric a WebView runs no script). */
    private SignRichEditor open(Intent intent) {
        SignRichEditor activity = Robolectric.buildActivity(SignRichEditor.class, intent).setup().get();
        RichEditor editor = (RichEditor) activity.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/");
        return activity;
    }

    private static String lastScript(SignRichEditor activity) {
        return ((ShadowWebView) shadowOf((RichEditor) activity.findViewById(R.id.editor))).getLastEvaluatedJavascript();
    }

    /** What the editor's page does when the user types: it reports the content through its bridge. */
    private static void pageReports(SignRichEditor activity, String html) throws Exception {
        Object bridge = shadowOf((RichEditor) activity.findViewById(R.id.editor)).getJavascriptInterface("RichEditorBridge");
        Method onTextChange = bridge.getClass().getMethod("onTextChange", String.class);
        onTextChange.setAccessible(true);
        onTextChange.invoke(bridge, html);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void saves(final SignRichEditor activity, final String toast) throws Exception {
        activity.findViewById(R.id.tv_right).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void writesADocumentWithAPictureAndSavesItToTheCloud() throws Exception {
        SignRichEditor activity = open(new Intent(RuntimeEnvironment.getApplication(), SignRichEditor.class));
        activity.findViewById(R.id.action_bold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RE.exec(\"bold\",null);", lastScript(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
        activity.findViewById(R.id.action_insert_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomChoosePhotoDialogUtils");
        sheet.getDialog().findViewById(R.id.editheadpicture_from_photos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(activity).replace("\\/", "/").startsWith("RE.insertHTML(\"<img src=\\\"file:" + photo.getPath()));
        // a picture whose file name holds a double quote stays one src value
        activity.findViewById(R.id.action_insert_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomChoosePhotoDialogUtils");
        sheet.getDialog().findViewById(R.id.editheadpicture_from_photos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        File quoted = new File(photo.getParentFile(), "合同\"2\".png");
        assertTrue(photo.renameTo(quoted));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(quoted)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(activity), lastScript(activity).contains("合同&quot;2&quot;.png\\\" alt=\\\"图片\\\""));
        assertTrue(quoted.renameTo(photo));

        pageReports(activity, "<b>会议</b>纪要<img src=\"file:" + photo.getPath() + "\"/>");
        ((EditText) activity.findViewById(R.id.ed_title)).setText("会议纪要");
        saves(activity, "保存成功");
        CloudMethods.CloudFile saved = CloudMethods.get().cloudFile("1");
        assertEquals("会议纪要.html", saved.fileName);
        assertEquals("<b>会议</b>纪要<img src=\"file:" + photo.getPath() + "\"/>", saved.htmlValue);
        assertEquals(user.userId, saved.userId);
    }

    @Test
    public void editsACloudDocument() throws Exception {
        CloudMethods.CloudFile file = CloudMethods.get().addFile(user, "租约", "<p>第一条</p>");
        final SignRichEditor activity = open(new Intent(RuntimeEnvironment.getApplication(), SignRichEditor.class)
                .putExtra("cloudId", file.id));
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "租约".equals(((EditText) activity.findViewById(R.id.ed_title)).getText().toString());
            }
        });
        assertEquals("RE.setHtml(\"<p>第一条<\\/p>\");", lastScript(activity));
        pageReports(activity, "<p>第一条</p><p>第二条</p>");
        ((EditText) activity.findViewById(R.id.ed_title)).setText("新租约");
        saves(activity, "修改成功");
        assertEquals("新租约.html", CloudMethods.get().cloudFile(file.id).fileName);
        assertEquals("<p>第一条</p><p>第二条</p>", CloudMethods.get().cloudFile(file.id).htmlValue);
    }

    @Test
    public void anEmptyTitleIsRefused() {
        SignRichEditor activity = open(new Intent(RuntimeEnvironment.getApplication(), SignRichEditor.class));
        activity.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(null, CloudMethods.get().cloudFile("1"));
    }
}
