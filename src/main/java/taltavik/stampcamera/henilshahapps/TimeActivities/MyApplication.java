package taltavik.stampcamera.henilshahapps.TimeActivities;

import android.app.Application;

/**
 * The app's Application: holds whether the gallery shows its banner and the banner's unit id.
 */
public class MyApplication extends Application {
    /**
     * Static fields, so they go back to these defaults whenever the process restarts.
     */
    public static boolean adsEnabled = true;
    public static String bannerAdUnitId = "gallery_banner";
}
