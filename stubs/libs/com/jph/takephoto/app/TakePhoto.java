// Stand-in for TakePhoto 4.x (com.jph.takephoto.app.TakePhoto): take a photo or pick pictures, optionally compressed,
// with the result given to a TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

public interface TakePhoto {

    /** Picks up to limit pictures. */
    void onPickMultiple(int limit);

    /** Picks one picture from the gallery. */
    void onPickFromGallery();

    /** Takes a photo with the camera into outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Compresses the results with config (null: no compression). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Told by TakePhotoInvocationHandler whether the permissions a call needs are there. */
    void permissionNotify(PermissionManager.TPermissionType type);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
