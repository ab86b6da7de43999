/*
 * Runs a portrait back-camera preview on a SurfaceView and takes JPEG photos. The surface
 * callbacks drive the camera lifecycle: surfaceCreated opens the camera and binds it,
 * surfaceChanged chooses the sizes and starts the preview, and surfaceDestroyed releases it. The
 * camera field is shared by all of these and is null whenever no camera is held, so each public
 * method checks it first. takePicture hands the JPEG bytes to the listener together with an
 * off-screen CameraTopRectView, so the receiver gets the same frame coordinates that the on-screen
 * overlay draws.
 */
package com.solvefen.sealsignbao.onlyrunone.widgets;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览（竖屏）：表面创建时打开后置相机，takePicture 拍一张 JPEG 并连同取景框回调
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    public interface TakeResultListener {
        void takeSuccess(byte[] data, Camera camera, CameraTopRectView topView);
    }

    private final CameraTopRectView topView;
    private Camera camera;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // same frame as the overlay on screen: it is computed from the screen size
        topView = new CameraTopRectView(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // With no argument, Camera.open() opens the first back-facing camera and returns null
            // if there is none. In that case setPreviewDisplay throws a NullPointerException,
            // which the RuntimeException branch catches, leaving camera null.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "无法打开相机", e);
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Returns when surfaceCreated failed to open a camera, so no preview is started.
        if (camera == null) {
            return;
        }
        // Preview size can only be changed while the preview is stopped, so the preview is halted
        // before the new parameters are applied.
        camera.stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        // portrait screen, landscape sensor: compare with height/width
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        // Example: a 1080×1920 surface gives a ratio of about 1.78, which matches landscape sensor
        // sizes such as 1920×1080.
        Camera.Size preview = bestSize(parameters.getSupportedPreviewSizes(), ratio);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = bestSize(parameters.getSupportedPictureSizes(), ratio);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The supported focus list can be null, and continuous-picture focus is set only if the
        // device lists it; otherwise the default mode is kept.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Rotates only the on-screen preview for portrait; the JPEG bytes delivered by takePicture
        // are not rotated by this call.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // the size whose aspect ratio is closest to `ratio`, the larger one on a tie
    private static Camera.Size bestSize(List<Camera.Size> sizes, float ratio) {
        // A null list returns null, and an empty list leaves best null, so callers keep the
        // device's default size.
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            // Example with ratio 1.78: 1280×720 (diff near 0) replaces 640×480 (diff 0.44), and
            // 1920×1080 then replaces 1280×720 because its diff is within 0.01 and its area is
            // larger.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** 拍照，成功后回调 JPEG 数据；拍完预览停止，重拍时调用 setStartPreview */
    public void takePicture(final TakeResultListener listener) {
        if (camera == null) {
            return;
        }
        // The camera stops its preview on its own after the picture is taken, so a retake needs
        // setStartPreview first.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The listener must be non-null because it is only called here. The camera
                // argument is the one that took the picture, which shadows the field.
                listener.takeSuccess(data, camera, topView);
            }
        });
    }

    public void setStartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void setStopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
