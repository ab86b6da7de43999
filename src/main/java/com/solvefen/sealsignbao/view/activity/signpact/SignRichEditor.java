/*
 * Lets the user write an HTML document with a title in a RichEditor and submit it through the
 * addYunfile service. Launched with extras, it first loads an existing cloud document by its
 * cloudId into the editor and title, and that cloudId is sent again on save. The editor's
 * text-change listener mirrors the HTML into htmlstr, which is what addYunfile sends, so that
 * field must stay in step with what the editor shows. Toolbar clicks all go through onViewClicked,
 * which mostly calls setBg to clear the other highlights before highlighting the pressed button
 * and applying the format.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignWordDetail;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.ApiNormal;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.StringConverterFactory;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.SSLConnection_danxiang;
import com.solvefen.sealsignbao.utils.Tls12SocketFactory;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.RichEditor;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.utils.TakePhotoCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignRichEditor extends BaseActivity {

    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.editor)
    RichEditor editor;
    @BindView(R.id.action_undo)
    ImageButton actionUndo;
    @BindView(R.id.action_redo)
    ImageButton actionRedo;
    @BindView(R.id.action_bold)
    ImageButton actionBold;
    @BindView(R.id.action_italic)
    ImageButton actionItalic;
    @BindView(R.id.action_subscript)
    ImageButton actionSubscript;
    @BindView(R.id.action_superscript)
    ImageButton actionSuperscript;
    @BindView(R.id.action_strikethrough)
    ImageButton actionStrikethrough;
    @BindView(R.id.action_underline)
    ImageButton actionUnderline;
    @BindView(R.id.action_insert_image)
    ImageButton actionInsertImage;
    @BindView(R.id.action_heading1)
    ImageButton actionHeading1;
    @BindView(R.id.action_heading2)
    ImageButton actionHeading2;
    @BindView(R.id.action_heading3)
    ImageButton actionHeading3;
    @BindView(R.id.action_heading4)
    ImageButton actionHeading4;
    @BindView(R.id.action_heading5)
    ImageButton actionHeading5;
    @BindView(R.id.action_heading6)
    ImageButton actionHeading6;
    @BindView(R.id.action_txt_color)
    ImageButton actionTxtColor;
    @BindView(R.id.action_bg_color)
    ImageButton actionBgColor;
    @BindView(R.id.action_indent)
    ImageButton actionIndent;
    @BindView(R.id.action_outdent)
    ImageButton actionOutdent;
    @BindView(R.id.action_align_left)
    ImageButton actionAlignLeft;
    @BindView(R.id.action_align_center)
    ImageButton actionAlignCenter;
    @BindView(R.id.action_align_right)
    ImageButton actionAlignRight;
    @BindView(R.id.action_insert_bullets)
    ImageButton actionInsertBullets;
    @BindView(R.id.action_insert_numbers)
    ImageButton actionInsertNumbers;
    @BindView(R.id.action_blockquote)
    ImageButton actionBlockquote;
    @BindView(R.id.action_insert_checkbox)
    ImageButton actionInsertCheckbox;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    /**
     * Current editor HTML, written by the text-change listener and by the load callback;
     * addYunfile sends it as the document body, so saving without typing sends the empty string.
     */
    private String htmlstr = "";
    /**
     * Only read by closeInput, which null-checks it.
     */
    InputMethodManager imm;
    public Bundle bundle;
    /**
     * The empty string marks a new document; addYunfile leaves the cloudId key out of the request
     * in that case.
     */
    private String cloudId;
    private Gson gson;
    private GsonBuilder builder;
    /**
     * Message shown after a successful save; init switches it to the modification wording when the
     * activity is opened with extras.
     */
    private String toaststr = "保存成功";//这里做一个修改提示用
    @BindView(R.id.ly_bt)
    LinearLayout lyBt;

    /**
     * ck1, ck2 and ck3 hold the on/off highlight of bold, italic and underline. These are the only
     * buttons that turn their highlight off on a second press, and setBg never clears them.
     */
    private boolean ck1 = false;
    private boolean ck2 = false;
    private boolean ck3 = false;

    @Override
    public int getLayoutId() {
        return R.layout.richeditor_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Extras mean edit mode: read the id, change the toast and start the asynchronous load.
        // The load's callback reads gson, which is assigned a few lines below; enqueue delivers
        // that callback later, after init has finished.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            cloudId = bundle.getString("cloudId");
            toaststr = "修改成功";
            getfileDeil();
        } else {
            cloudId = "";
        }
        builder = new GsonBuilder();
        gson = builder.create();
        // File access stays on so the "file:" image paths inserted by showpic can load in the
        // editor's WebView, while pages loaded from file URLs get no access to other file or
        // universal origins.
        editor.getSettings().setAllowUniversalAccessFromFileURLs(false);
        editor.getSettings().setAllowFileAccess(true);
        editor.getSettings().setAllowFileAccessFromFileURLs(false);
        editor.setEditorHeight(200);
        editor.setEditorFontSize(22);
        editor.setEditorFontColor(Color.BLACK);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("请输入");
        // Keeps htmlstr equal to the editor content after every edit.
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                htmlstr = text;
            }
        });
        // The formatting toolbar lyBt is hidden while the title field has focus and shown again
        // once focus leaves it.
        edTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    lyBt.setVisibility(View.GONE);
                } else {
                    lyBt.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * Builds a RequestBean with the method name, the optional cloudId, the HTML, the trimmed title
     * and the token. GetSignUtil turns the map into the request, and BaseTask reports success or
     * failure. The progress dialog is dismissed in both branches; only success shows toaststr,
     * sets result 0 and closes the screen.
     */
    private void addYunfile() {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.htmlToPdf");
        if (!cloudId.equals("")) {
            request.map.put("cloudId", "" + cloudId);
        }
        request.map.put("text", htmlstr);
        // onViewClicked has already rejected a blank title, so this value is never empty here.
        request.map.put("name", edTitle.getText().toString().trim());
        request.map.put("token", SPUtils.getToken());

        new BaseTask<>(this,
                RServices.get(this).addYunfile
                        (GetSignUtil.
                                getRequestMap(request.map))).
                handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String dataBean) {
                        dismissDialog();
                        showToast(toaststr);
                        setResult(0);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Fetches the stored document with its own OkHttpClient (retry on connection failure,
     * 50-second connect, read and write timeouts) and a Retrofit instance on Config.URL.
     * StringConverterFactory makes the body arrive as a raw String, which the callback then parses
     * with gson into SignWordDetail.
     */
    private void getfileDeil() {
        OkHttpClient client = null;
        try {
            new Tls12SocketFactory(SSLConnection_danxiang.
                    getSSLSocketFactory(this));
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.URL)
                .addConverterFactory(StringConverterFactory.create())//添加自己的StringConverterFactory
                .client(client)
                .build();

        ApiNormal requestSerives = retrofit.create(ApiNormal.class);
        // Both callbacks dismiss this dialog, whether the request succeeds, fails or returns no
        // body.
        showDialogProgress("数据初始化中...");
        RequestBean request = new RequestBean("1.0.0", true);//默认版本为1.0.0
        request.map.put("method", "com.shuige.signature.getCloudFilesById");
        request.map.put("cloudId", "" + cloudId);
        request.map.put("token", SPUtils.getToken());

        Call<String> call = requestSerives.getfileDeil(GetSignUtil.getRequestMap(request.map));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissDialog();
                // Retrofit gives a null body for non-2xx responses. In that case, or when data is
                // missing, nothing is loaded and the editor and title stay empty.
                if (null != response.body()) {
                    SignWordDetail resultBean = gson.fromJson(response.body(), SignWordDetail.class);
                    if (resultBean != null && resultBean.getData() != null) {
                        if (resultBean.getData().getHtmlValue() != null) {
                            // htmlstr is set directly as well, so a save made without further
                            // edits still sends the loaded HTML.
                            editor.setHtml(resultBean.getData().getHtmlValue());
                            htmlstr = resultBean.getData().getHtmlValue();
                        }
                        if (resultBean.getData().getFileName() != null)
                            edTitle.setText(resultBean.getData().getFileName().replace(".html", ""));

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Opens the bottom photo chooser, after resetting its static state to 0. Each image returned
     * is inserted into the editor; an empty or null result inserts nothing.
     */
    public void showpic() {
        BottomChoosePhotoDialogUtils.state = 0;
        BottomChoosePhotoDialogUtils.newInstance().show(getSupportFragmentManager(),
                1, new TakePhotoCallBack.OnChoosePhoneResult() {
                    @Override
                    public void onHandlerSuccess(TResult result) {
                        if (result != null && !ListUtil.isEmpty(result.getImages())) {
                            for (TImage image : result.getImages()) {
                                File img;
                                // Builds a timestamped path under the app's image folder and
                                // creates its parent directories if they are missing.
                                img = new File(ConstantSaveFilePath.APP_SAVE_PATH, ConstantSaveFilePath.APP_SAVE_IMG_PATH
                                        + "/xqb_" + System.currentTimeMillis() + ".jpg");
                                if (!img.getParentFile().exists()) {
                                    img.getParentFile().mkdirs();
                                }
                                // The picked file's original path is embedded with a "file:"
                                // prefix at 100 by 100, which relies on the file-access setting
                                // made in init.
                                editor.insertImage("file:" + image.getOriginalPath(), "图片", 100, 100);
                            }
                        }
                    }

                    @Override
                    public void onHandlerFailure(String errorMsg) {
                        // Cancelling the chooser does nothing; only a failure shows a message.
                        showToast(errorMsg);
                    }

                    @Override
                    public void onHandlerCancel() {

                    }
                });
    }

    /**
     * Decodes the file at the given path into a Bitmap. It returns null if the file cannot be
     * opened or read, and BitmapFactory also yields null when the data is not a decodable image.
     */
    public Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Most formatting cases call setBg first and then highlight their own button, so among those
     * buttons only the last one pressed appears highlighted. The editor call then applies the
     * format to the current selection.
     */
    @OnClick({R.id.action_undo, R.id.action_redo, R.id.action_bold, R.id.action_italic,
            R.id.action_subscript, R.id.action_superscript, R.id.action_strikethrough,
            R.id.action_underline, R.id.action_heading1, R.id.action_heading2, R.id.action_heading3,
            R.id.action_heading4, R.id.action_heading5, R.id.action_heading6, R.id.action_txt_color,
            R.id.action_bg_color, R.id.action_indent,
            R.id.action_outdent, R.id.action_align_left, R.id.action_align_center,
            R.id.action_align_right, R.id.action_blockquote, R.id.action_insert_bullets,
            R.id.action_insert_numbers, R.id.action_insert_image,
            R.id.action_insert_checkbox, R.id.img_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_undo:
                editor.undo();
                break;
            case R.id.action_redo:
                editor.redo();
                break;
            case R.id.action_bold:
                setBg();
                // Highlight toggles with ck1, while setBold is called on every press; the flag
                // only tracks presses, not the selection's actual style.
                if (!ck1) {
                    actionBold.setBackgroundResource(R.color.blue);
                    ck1 = true;
                } else {
                    actionBold.setBackgroundResource(R.color.transparent);
                    ck1 = false;
                }
                editor.setBold();
                break;
            case R.id.action_italic:
                setBg();
                if (!ck2) {
                    actionItalic.setBackgroundResource(R.color.blue);
                    ck2 = true;
                } else {
                    actionItalic.setBackgroundResource(R.color.transparent);
                    ck2 = false;
                }
                editor.setItalic();
                break;
            case R.id.action_subscript:
                setBg();
                actionSubscript.setBackgroundResource(R.color.blue);
                editor.setSubscript();
                break;
            case R.id.action_superscript:
                setBg();
                actionSuperscript.setBackgroundResource(R.color.blue);
                editor.setSuperscript();
                break;
            case R.id.action_strikethrough:
                setBg();
                actionStrikethrough.setBackgroundResource(R.color.blue);
                editor.setStrikeThrough();
                break;
            case R.id.action_underline:
                setBg();
                if (!ck3) {
                    actionUnderline.setBackgroundResource(R.color.blue);
                    ck3 = true;
                } else {
                    actionUnderline.setBackgroundResource(R.color.transparent);
                    ck3 = false;
                }
                editor.setUnderline();
                break;
            case R.id.action_heading1:
                setBg();
                actionHeading1.setBackgroundResource(R.color.blue);
                editor.setHeading(1);
                break;
            case R.id.action_heading2:
                setBg();
                actionHeading2.setBackgroundResource(R.color.blue);
                editor.setHeading(2);
                break;
            case R.id.action_heading3:
                setBg();
                actionHeading3.setBackgroundResource(R.color.blue);
                editor.setHeading(3);
                break;
            case R.id.action_heading4:
                setBg();
                actionHeading4.setBackgroundResource(R.color.blue);
                editor.setHeading(4);
                break;
            case R.id.action_heading5:
                setBg();
                actionHeading5.setBackgroundResource(R.color.blue);
                editor.setHeading(5);
                break;
            case R.id.action_heading6:
                setBg();
                actionHeading6.setBackgroundResource(R.color.blue);
                editor.setHeading(6);
                break;
            case R.id.action_txt_color:
                setBg();
                actionTxtColor.setBackgroundResource(R.color.blue);
                // One flag serves both color buttons. From false: text color gives red and sets it
                // true, so a following background-color press gives transparent and sets it false
                // again.
                editor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
                break;
            case R.id.action_bg_color:
                setBg();
                actionBgColor.setBackgroundResource(R.color.blue);
                editor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
                break;
            case R.id.action_blockquote:
                setBg();
                actionBlockquote.setBackgroundResource(R.color.blue);
                editor.setBlockquote();
                break;
            case R.id.action_insert_bullets:
                setBg();
                actionInsertBullets.setBackgroundResource(R.color.blue);
                editor.setBullets();
                break;
            case R.id.action_insert_numbers:
                setBg();
                actionInsertNumbers.setBackgroundResource(R.color.blue);
                editor.setNumbers();
                break;
            // The image button skips setBg, so pressing it leaves the current highlights
            // unchanged.
            case R.id.action_insert_image:
                showpic();
                break;
            case R.id.action_insert_checkbox:
                setBg();
                actionInsertCheckbox.setBackgroundResource(R.color.blue);
                editor.insertTodo();
                break;
            // Back from the header closes the screen without saving.
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // A title is required before anything is sent. The keyboard is hidden first, then
                // the save request starts.
                if (edTitle.getText().toString().trim().length() > 0) {
                    closeInput();
                    addYunfile();
                } else {
                    showToast("标题不能为空");
                }

                break;
            case R.id.action_outdent:
                setBg();
                actionOutdent.setBackgroundResource(R.color.blue);
                editor.setOutdent();
                break;
            case R.id.action_indent:
                setBg();
                actionIndent.setBackgroundResource(R.color.blue);
                editor.setIndent();
                break;
            case R.id.action_align_left:
                setBg();
                actionAlignLeft.setBackgroundResource(R.color.blue);
                editor.setAlignLeft();
                break;
            case R.id.action_align_center:
                setBg();
                actionAlignCenter.setBackgroundResource(R.color.blue);
                editor.setAlignCenter();
                break;
            case R.id.action_align_right:
                setBg();
                actionAlignRight.setBackgroundResource(R.color.blue);
                editor.setAlignRight();
                break;
        }
    }

    /**
     * Starts false, so the first text-color press applies red and the first background press
     * applies yellow.
     */
    private boolean isChanged;

    /**
     * Clears the highlight on 21 toolbar buttons. Bold, italic and underline are excluded so their
     * highlight keeps following ck1 to ck3, and undo and redo are never highlighted.
     */
    public void setBg() {
        actionInsertImage.setBackgroundResource(R.color.transparent);
        actionSubscript.setBackgroundResource(R.color.transparent);
        actionSuperscript.setBackgroundResource(R.color.transparent);
        actionStrikethrough.setBackgroundResource(R.color.transparent);
        actionHeading1.setBackgroundResource(R.color.transparent);
        actionHeading2.setBackgroundResource(R.color.transparent);
        actionHeading3.setBackgroundResource(R.color.transparent);
        actionHeading4.setBackgroundResource(R.color.transparent);
        actionHeading5.setBackgroundResource(R.color.transparent);
        actionHeading6.setBackgroundResource(R.color.transparent);
        actionTxtColor.setBackgroundResource(R.color.transparent);
        actionBgColor.setBackgroundResource(R.color.transparent);
        actionIndent.setBackgroundResource(R.color.transparent);
        actionOutdent.setBackgroundResource(R.color.transparent);
        actionAlignLeft.setBackgroundResource(R.color.transparent);
        actionAlignCenter.setBackgroundResource(R.color.transparent);
        actionAlignRight.setBackgroundResource(R.color.transparent);
        actionInsertBullets.setBackgroundResource(R.color.transparent);
        actionInsertNumbers.setBackgroundResource(R.color.transparent);
        actionBlockquote.setBackgroundResource(R.color.transparent);
        actionInsertCheckbox.setBackgroundResource(R.color.transparent);
    }

    private void closeInput() {
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever field
            // currently has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


}
