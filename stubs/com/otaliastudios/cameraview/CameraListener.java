// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

/** Camera events; every method does nothing unless overridden. Called on the main thread. */
public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
