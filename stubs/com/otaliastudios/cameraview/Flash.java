// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

/** Flash modes; the back camera supports all four, the front camera fewer. */
public enum Flash {
    OFF, ON, AUTO, TORCH
}
