package com.dorrerex.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface. While the surface exists it shows the preview of the current camera;
 * {@link #refreshCamera(Camera)} switches to another camera. A null camera shows nothing.
 * Preview errors are only logged.
 */
public class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "MyCameraSurfaceView";

    private Camera mCamera;
    private SurfaceHolder mHolder;

    public MyCameraSurfaceView(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    /** Stops the preview of the current camera and starts the one of {@code camera}. */
    public void refreshCamera(Camera camera) {
        stopPreview();
        mCamera = camera;
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null || mHolder.getSurface() == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot start preview: " + e.getMessage());
        }
    }

    private void stopPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot stop preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        mHolder = null;
    }
}
