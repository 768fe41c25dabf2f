// Stand-in for the camera device and the cameraview library (com.otaliastudios.cameraview,
// version-1 API), which no registry serves in version 1. Only the members the app calls.
package com.otaliastudios.cameraview;

/** A width:height ratio kept in lowest terms. Plain fields so Gson can store and read it back. */
public class AspectRatio {
    int x;
    int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The ratio x:y reduced by the greatest common divisor (6:8 gives 3:4). */
    public static AspectRatio of(int x, int y) {
        int a = Math.abs(x);
        int b = Math.abs(y);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        if (a == 0) {
            return new AspectRatio(x, y);
        }
        return new AspectRatio(x / a, y / a);
    }

    /** True when the size's width:height reduces to this ratio. */
    public boolean matches(Size size) {
        return equals(of(size.width, size.height));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio r = (AspectRatio) o;
        return x == r.x && y == r.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
