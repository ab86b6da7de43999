/*
 * Bottom-sheet base that lets a subclass take a photo or pick images, then hands the outcome to
 * the OnChoosePhoneResult given to show. getTakePhoto lazily creates one TakePhotoImpl for this
 * fragment, wrapped by the library's invocation handler so that permission checks go through
 * invoke. The lifecycle overrides forward saved state, activity results and permission results to
 * it. The picking flag is set when a pick starts and cleared by takeSuccess, takeFail or
 * takeCancel; it decides whether an activity result belongs to TakePhoto or to a page a subclass
 * opened itself. Each of the three take callbacks also dismisses the sheet.
 */
package com.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

/**
 * 底部弹框的基类：为所在界面接好 TakePhoto，拍照 / 相册选图的结果通过 OnChoosePhoneResult 回调。
 */
public abstract class TakePhotoCallBack extends BottomSheetDialogFragment implements TakePhoto.TakeResultListener, InvokeListener {

    public interface OnChoosePhoneResult {
        void onHandlerSuccess(TResult result);

        void onHandlerFailure(String msg);

        void onHandlerCancel();
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private OnChoosePhoneResult onChoosePhoneResult;
    private int maxCount = 1;
    // a TakePhoto pick is under way; its result ends with takeSuccess/takeFail/takeCancel
    private boolean picking;

    /**
     * maxCount and the callback must be set here before the sheet opens. The tag is the concrete
     * subclass's simple name, so two different subclasses get different tags.
     */
    public void show(FragmentManager manager, int maxCount, OnChoosePhoneResult result) {
        this.maxCount = maxCount;
        this.onChoosePhoneResult = result;
        show(manager, getClass().getSimpleName());
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once and cached. onCreate calls this before super.onCreate, so the TakePhoto
            // exists before any saved state or result reaches it.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picking) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } else {
            // back from a page the sheet opened itself (e.g. 手绘签名): the sheet's job is done
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam that invoke kept when its check returned WAIT, so the call that was
        // waiting on the user's answer can be resumed or reported as denied.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /** 拍照 */
    protected void openCamera() {
        // The millisecond timestamp gives each capture its own file. Parent folders are made first
        // because the camera app writes straight to this path.
        File file = new File(getActivity().getExternalCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        picking = true;
        getTakePhoto().onPickFromCapture(Uri.fromFile(file));
    }

    /** 从相册选图，最多 maxCount 张 */
    protected void openDcimMuti() {
        picking = true;
        // The default maxCount of 1, or any smaller value, uses the single gallery pick; a
        // maxCount of 3 allows up to 3 images.
        if (maxCount > 1) {
            getTakePhoto().onPickMultiple(maxCount);
        } else {
            getTakePhoto().onPickFromGallery();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        picking = false;
        if (onChoosePhoneResult != null) {
            onChoosePhoneResult.onHandlerSuccess(result);
        }
        // dismissAllowingStateLoss does not throw if the fragment's state was already saved when
        // the result comes back from another activity.
        dismissAllowingStateLoss();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        picking = false;
        if (onChoosePhoneResult != null) {
            onChoosePhoneResult.onHandlerFailure(msg);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void takeCancel() {
        picking = false;
        if (onChoosePhoneResult != null) {
            onChoosePhoneResult.onHandlerCancel();
        }
        dismissAllowingStateLoss();
    }
}
