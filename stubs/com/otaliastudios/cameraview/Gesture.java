// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

/** Touch gestures that CameraView.mapGesture can bind to an action. */
public enum Gesture {
    PINCH, TAP
}
