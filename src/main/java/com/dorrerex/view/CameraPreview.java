package com.dorrerex.view;

/**
 * Earlier camera preview: the camera screens only declare a field of this type and use
 * {@link MyCameraSurfaceView}; nothing creates one.
 */
public class CameraPreview {
}
