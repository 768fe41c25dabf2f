// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

import java.util.List;

/** Picks picture sizes from the camera's sizes; CameraView uses the first element returned. */
public interface SizeSelector {
    List<Size> select(List<Size> source);
}
