// Stand-in for TakePhoto 4.x (com.jph.takephoto.app.TakePhotoImpl): camera and picker intents, results turned into file
// paths, optional compression, and the outcome given to the TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.compress.CompressImageImpl;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    static final int RC_PICK_PICTURE_FROM_GALLERY = 1003;
    static final int RC_PICK_PICTURE_FROM_CAPTURE = 1006;
    static final int RC_PICK_MULTIPLE = 1008;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private int limit = 1;
    private TImage.FromType fromType = TImage.FromType.OTHER;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions takePhotoOptions;
    private PermissionManager.TPermissionType permissionType;
    private ProgressDialog compressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            limit = savedInstanceState.getInt("limit", 1);
            fromType = (TImage.FromType) savedInstanceState.getSerializable("fromType");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putInt("limit", limit);
        outState.putSerializable("fromType", fromType);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putBoolean("showCompressDialog", showCompressDialog);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        this.permissionType = type;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.fromType = TImage.FromType.CAMERA;
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The given Uri goes to the camera unchanged. The real library first converts a file Uri
        // to a FileProvider Uri on newer Android versions.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!canHandle(intent)) {
            handleTakeCallBack(TResult.of(TImage.of("", fromType)), "没有相机");
            return;
        }
        contextWrap.startActivityForResult(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.fromType = TImage.FromType.OTHER;
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        if (canHandle(gallery)) {
            contextWrap.startActivityForResult(gallery, RC_PICK_PICTURE_FROM_GALLERY);
            return;
        }
        Intent documents = new Intent(Intent.ACTION_GET_CONTENT);
        documents.addCategory(Intent.CATEGORY_OPENABLE);
        documents.setType("image/*");
        if (canHandle(documents)) {
            contextWrap.startActivityForResult(documents, RC_PICK_PICTURE_FROM_GALLERY);
            return;
        }
        handleTakeCallBack(TResult.of(TImage.of("", fromType)), "没有匹配到选择图片的应用");
    }

    @Override
    public void onPickMultiple(int limit) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.fromType = TImage.FromType.OTHER;
        this.limit = limit;
        // Multiple selection uses the system document picker with EXTRA_ALLOW_MULTIPLE, where the
        // real library opens its own album screen. Here the limit is only enforced afterwards, by
        // dropping results beyond it in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        if (!canHandle(intent)) {
            onPickFromGallery();
            return;
        }
        contextWrap.startActivityForResult(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_PICK_PICTURE_FROM_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    String path = pathOf(outPutUri);
                    if (path != null && new File(path).isFile()) {
                        takeResult(TResult.of(TImage.of(path, fromType)));
                    } else {
                        handleTakeCallBack(TResult.of(TImage.of(String.valueOf(outPutUri), fromType)), "选择的文件没有找到");
                    }
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_PICK_PICTURE_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    String path = pathOf(data.getData());
                    if (path != null) {
                        takeResult(TResult.of(TImage.of(path, fromType)));
                    } else {
                        handleTakeCallBack(TResult.of(TImage.of(data.getData().toString(), fromType)), "从Uri中获取文件路径失败");
                    }
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_PICK_MULTIPLE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    } else if (data.getData() != null) {
                        uris.add(data.getData());
                    }
                    ArrayList<TImage> images = new ArrayList<TImage>();
                    for (Uri uri : uris) {
                        if (images.size() >= limit) {
                            break;
                        }
                        String path = pathOf(uri);
                        if (path != null) {
                            images.add(TImage.of(path, fromType));
                        }
                    }
                    if (images.isEmpty()) {
                        listener.takeCancel();
                    } else {
                        takeResult(TResult.of(images));
                    }
                } else {
                    listener.takeCancel();
                }
                break;
            default:
                break;
        }
    }

    private void takeResult(TResult result) {
        if (compressConfig == null) {
            handleTakeCallBack(result);
            return;
        }
        final Activity activity = contextWrap.getActivity();
        if (showCompressDialog) {
            compressDialog = ProgressDialog.show(activity, null, "正在压缩照片...", true, false);
        }
        CompressImageImpl.of(activity, compressConfig, result.getImages(), new CompressImageImpl.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                dismissCompressDialog(activity);
                handleTakeCallBack(TResult.of(images));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                dismissCompressDialog(activity);
                handleTakeCallBack(TResult.of(images), "图片压缩失败：" + msg);
            }
        }).compress();
    }

    private void dismissCompressDialog(Activity activity) {
        if (compressDialog != null && !activity.isFinishing()) {
            compressDialog.dismiss();
        }
        compressDialog = null;
    }

    private void handleTakeCallBack(TResult result, String... message) {
        if (message.length > 0) {
            listener.takeFail(result, message[0]);
        } else {
            listener.takeSuccess(result);
        }
        permissionType = null;
    }

    private boolean canHandle(Intent intent) {
        return !contextWrap.getActivity().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The file behind a Uri: file path, MediaStore DATA column, or a copy in the cache. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Activity activity = contextWrap.getActivity();
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column: fall back to a copy
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(activity.getCacheDir(), "takephoto_cache");
        File copy = new File(dir, "pick_" + System.nanoTime() + ".jpg");
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            dir.mkdirs();
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
