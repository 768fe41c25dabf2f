// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** What the opened camera supports: its picture sizes, their ratios and its flash modes. */
public class CameraOptions {
    private final Set<Size> pictureSizes;
    private final Set<AspectRatio> aspectRatios = new LinkedHashSet<>();
    private final Set<Flash> flash;

    CameraOptions(Collection<Size> pictureSizes, Collection<Flash> flash) {
        this.pictureSizes = new LinkedHashSet<>(pictureSizes);
        this.flash = new LinkedHashSet<>(flash);
        for (Size size : this.pictureSizes) {
            aspectRatios.add(AspectRatio.of(size.width, size.height));
        }
    }

    /** The ratios of the supported picture sizes. */
    public Set<AspectRatio> getSupportedAspectRatios() {
        return aspectRatios;
    }

    public Set<Size> getSupportedPictureSizes() {
        return pictureSizes;
    }

    public Set<Flash> getSupportedFlash() {
        return flash;
    }
}
