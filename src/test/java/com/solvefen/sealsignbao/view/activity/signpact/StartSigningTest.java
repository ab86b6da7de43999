/*
 * Covers starting a signing: picking a local PDF, opening it in PactSignActivity, adding signers
 * through AddContactsActivity, and then sending, saving a draft, or being refused. MediaFiles
 * answers media queries from a static list that each test fills before SelectFilesActivity is
 * built. setUp logs in 13800138000 as a certified sender and adds two named users. pactSign and
 * addSigner chain the screens by taking the last started intent from Screens.nextStarted and
 * building the next activity from it, so each call must follow the tap that starts that screen.
 * Results are checked against the folder counts the gateway reports for each user.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignHomeCountBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.DaoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartSigningTest {

    /** The device's media store, listing the files on storage. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees what the test added; setUp
         * clears it so rows never carry over between tests.
         */
        static final java.util.List<Object[]> files = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection, selection and sort order, and returns every stored row
            // in the order it was added.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED});
            for (Object[] file : files) {
                rows.addRow(file);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not handled: insert gives null, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Gateway gateway;
    private Gateway.User me;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        MediaFiles.files.clear();
        // The sender; realNameCertification "1" lets sends go through, and the certification test
        // sets it back to "0".
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        me.realNameCertification = "1";
        // The two other accounts get names so that a number lookup in AddContactsActivity has a
        // name to show; addSigner waits for that name.
        gateway.addUser("13900139000", "Abcdef12").userName = "李四";
        gateway.addUser("13700137000", "Abcdef12").userName = "王五";
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        // Taps neadpay on the most recent dialog without idling; callers read the started intent
        // right after.
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the expected text keeps the check false, rather than failing,
                // while no toast has been shown yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A new document made from an uploaded PDF, opened as SelectFilesActivity opens it. */
    private PactSignActivity pactSign() throws Exception {
        File pdf = Documents.pdf("合同.pdf");
        // One PDF with modification time 2000 is the only row, so position 0 is that file.
        MediaFiles.files.add(new Object[]{pdf.getPath(), "合同.pdf", pdf.length(), 2000L});
        // Must run before SelectFilesActivity is built, because the list is read while the screen
        // sets up.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        SelectFilesActivity select = Robolectric.buildActivity(SelectFilesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        select.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirmDialog();
        Intent next = Screens.nextStarted();
        final PactSignActivity pact = Robolectric.buildActivity(PactSignActivity.class, next).setup().get();
        // The page list is filled after setup returns, so the test waits for its single page.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pact.recyclerView.getAdapter() != null && pact.recyclerView.getAdapter().getItemCount() == 1;
            }
        });
        return pact;
    }

    /** Adds a signer through AddContactsActivity, as PactSignActivity starts it. */
    private AddContactsActivity addSigner(Activity from, final String mobile) throws Exception {
        // The last started intent must be AddContactsActivity; the caller taps the button that
        // starts it just before this call.
        Intent add = Screens.nextStarted();
        assertEquals(AddContactsActivity.class.getName(), add.getComponent().getClassName());
        final AddContactsActivity contacts = Robolectric.buildActivity(AddContactsActivity.class, add).setup().get();
        contacts.tv_number.setText(mobile);
        // Typing the number starts a lookup, and tapping text_right before the name arrives would
        // act without it.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.tv_name.getText().length() > 0;
            }
        });
        click(contacts, R.id.text_right);
        // Only a finishing screen has accepted the signer, so only then is its result handed to
        // the opening activity, as onActivityResult would deliver it. A refused screen stays open
        // and is returned for checks.
        if (contacts.isFinishing()) {
            shadowOf(from).receiveResult(add, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        }
        return contacts;
    }

    @Test
    public void aLocalFileIsListedUploadedAndOpenedWithItsPages() throws Exception {
        File older = Documents.pdf("旧.docx");
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "空.pdf");
        new FileOutputStream(empty).close();
        File newer = Documents.pdf("新.pdf");
        MediaFiles.files.add(new Object[]{older.getPath(), "旧.docx", older.length(), 1000L});
        MediaFiles.files.add(new Object[]{empty.getPath(), "空.pdf", 0L, 3000L});
        MediaFiles.files.add(new Object[]{newer.getPath(), "新.pdf", newer.length(), 2000L});
        MediaFiles.files.add(new Object[]{null, "待定.pdf", 0L, 4000L}); // a pending row: no file path yet
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        SelectFilesActivity select = Robolectric.buildActivity(SelectFilesActivity.class).setup().get();
        // Of the four rows (an older file, an empty file, a newer PDF and a row without a path),
        // exactly two must be listed, with 新.pdf first.
        assertEquals(2, select.lists.size());
        assertEquals("新.pdf", select.lists.get(0).getName());
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(Looper.getMainLooper()).idle();
        select.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirmDialog();
        Intent next = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), next.getComponent().getClassName());
        // state_sdc marks a document started from a local file.
        assertEquals("state_sdc", next.getStringExtra("FROM_FILE_SIGN_TYPE"));
        final PactSignActivity pact = Robolectric.buildActivity(PactSignActivity.class, next).setup().get();
        assertEquals("文件签发", ((TextView) pact.findViewById(R.id.tv_headmiddle)).getText().toString());
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pact.recyclerView.getAdapter() != null && pact.recyclerView.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("新.pdf", pact.tv_file_name.getText().toString());
        // The sender's own number is shown.
        assertEquals("13800138000", pact.tv_phone.getText().toString());
        RecyclerView.ViewHolder page = pact.recyclerView.findViewHolderForAdapterPosition(0);
        // Tapping the page opens the pager with one image URL, so its indicator reads 1/1.
        page.itemView.findViewById(R.id.item_grida_image).performClick();
        Intent pager = Screens.nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getStringArrayListExtra("image_urls").size());
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals("1/1", ((TextView) images.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void aSentDocumentReachesTheSignersFolders() throws Exception {
        PactSignActivity pact = pactSign();
        click(pact, R.id.tv_add_person);
        addSigner(pact, "13900139000");
        click(pact, R.id.tv_addnew);
        addSigner(pact, "13700137000");
        assertEquals(2, pact.rvList.getAdapter().getItemCount());
        // ly_shun and ic_sign are set before sending. The asserted counts are: the first signer
        // gets one document to sign, the second gets none to sign but one under toOthers, and the
        // sender gets one under toOthers.
        click(pact, R.id.ly_shun);
        click(pact, R.id.ic_sign);
        click(pact, R.id.text_right);
        waitForToast("发送成功");
        SignHomeCountBean first = Documents.count(gateway, gateway.user("13900139000"));
        assertEquals(1, first.getForMeCount());
        assertEquals(0, Documents.count(gateway, gateway.user("13700137000")).getForMeCount());
        assertEquals(1, Documents.count(gateway, gateway.user("13700137000")).getToOthersCount());
        assertEquals(1, Documents.count(gateway, me).getToOthersCount());
    }

    @Test
    public void aDraftIsKeptAndReopensWithItsSigners() throws Exception {
        PactSignActivity pact = pactSign();
        // The process id is read back from the pactbean extra so that the draft can be reopened by
        // id.
        String processId = ((com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean) pact.getIntent().getSerializableExtra("pactbean")).getProcessId();
        click(pact, R.id.tv_add_person);
        addSigner(pact, "13900139000");
        // tv_next saves a draft: the sender gets one draft and the signer nothing to sign yet.
        click(pact, R.id.tv_next);
        waitForToast("保存成功");
        assertEquals(1, Documents.count(gateway, me).getCgCount());
        assertEquals(0, Documents.count(gateway, gateway.user("13900139000")).getForMeCount());

        // cgx under isCaoGao, together with the process id, reopens the draft; state_nomal takes
        // the place of state_sdc.
        Intent draft = new Intent().putExtra("isCaoGao", "cgx").putExtra("processId", processId)
                .putExtra("FROM_FILE_SIGN_TYPE", "state_nomal");
        final PactSignActivity again = Robolectric.buildActivity(PactSignActivity.class, draft).setup().get();
        // The signer list is restored after setup, hence the wait for one entry.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.rvList.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("合同.pdf", again.tv_file_name.getText().toString());
    }

    @Test
    public void oneselfAndADuplicateSignerAreRefusedAndRecentSignersAreKept() throws Exception {
        // The local recent-signer store is set up and emptied so the counts below start from zero.
        DaoUtils.setupDatabase(RuntimeEnvironment.getApplication());
        DaoUtils.deleteSignContacts();
        PactSignActivity pact = pactSign();
        click(pact, R.id.tv_add_person);
        AddContactsActivity self = Robolectric.buildActivity(AddContactsActivity.class, Screens.nextStarted()).setup().get();
        // Typing one's own number is refused at once, without a tap: a toast is shown and the
        // field is cleared.
        self.tv_number.setText("13800138000");
        assertEquals("文件签收人与发起人不能一致，请重新填写", ShadowToast.getTextOfLatestToast());
        assertEquals("", self.tv_number.getText().toString());

        click(pact, R.id.tv_add_person);
        addSigner(pact, "13900139000");
        click(pact, R.id.tv_addnew);
        // The same number a second time is refused: the screen stays open and the sender still has
        // one signer.
        AddContactsActivity twice = addSigner(pact, "13900139000");
        assertEquals("收件人不能多次选择同一个人", ShadowToast.getTextOfLatestToast());
        assertTrue(!twice.isFinishing());
        assertEquals(1, pact.rvList.getAdapter().getItemCount());

        // The first signer was kept as a recent signer; deleting that row also empties the local
        // store.
        assertEquals(1, twice.rvList.getAdapter().getItemCount());
        twice.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dele).performClick();
        assertEquals(0, DaoUtils.SignContactssearch().size());
    }

    @Test
    public void anEditedNumberNeedsItsOwnLookupAndThePhoneBookNeedsOnlyContacts() throws Exception {
        // Opened with no extras, outside any signing flow.
        final AddContactsActivity contacts = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
        contacts.tv_number.setText("13900139000");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.tv_name.getText().length() > 0;
            }
        });
        // Dropping a digit after a successful lookup leaves a 10-digit number with no lookup of
        // its own, so text_right fails with 信息获取失败 and the screen stays open.
        contacts.tv_number.setText("1390013900");
        click(contacts, R.id.text_right);
        assertEquals("信息获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!contacts.isFinishing());

        // With only READ_CONTACTS granted, the phone-book button starts an ACTION_PICK for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        click(contacts, R.id.img_phonelist);
        assertEquals(Intent.ACTION_PICK, shadowOf(contacts).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void anUncertifiedSenderIsAskedToCertifyFirst() throws Exception {
        me.realNameCertification = "0";
        PactSignActivity pact = pactSign();
        click(pact, R.id.tv_add_person);
        addSigner(pact, "13900139000");
        click(pact, R.id.text_right);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a showing dialog's message starts with 通过实名认证后; the null checks
                // cover polls made before the dialog exists.
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_message);
                return message != null && dialog.isShowing() && message.getText().toString().startsWith("通过实名认证后");
            }
        });
        // Nothing reached the signer, so the send was stopped.
        assertEquals(0, Documents.count(gateway, gateway.user("13900139000")).getForMeCount());
    }
}
