package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.provider.MediaStore;
import android.util.Base64;

import org.robolectric.Robolectric;

import fontprovider.FontProviderStandIn;
import media.MediaStoreStandIn;
import taltavik.stampcamera.henilshahapps.R;

/** Puts the stand-ins of other apps and of the phone's system providers into Robolectric. */
public final class HostStandIns {
    private static final String FONT_PACKAGE = "com.google.android.gms";
    private static final String FONT_AUTHORITY = "com.google.android.gms.fonts";

    private HostStandIns() {
    }

    /**
     * Installs the font provider app (package FONT_PACKAGE, authority FONT_AUTHORITY, signed with the
     * certificate in R.array.com_google_android_gms_fonts_certs) and the media store (authority "media").
     */
    public static void install(Context context) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = FONT_PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FONT_AUTHORITY;
        provider.packageName = FONT_PACKAGE;
        provider.name = FontProviderStandIn.class.getName();
        provider.exported = true;
        provider.applicationInfo = app;
        PackageInfo fontApp = new PackageInfo();
        fontApp.packageName = FONT_PACKAGE;
        fontApp.applicationInfo = app;
        fontApp.providers = new ProviderInfo[] {provider};
        fontApp.signatures = new Signature[] {new Signature(placeholderCertificate(context.getResources()))};
        // Installing the package lets the package manager resolve FONT_AUTHORITY to this provider
        // and report its signature.
        shadowOf(context.getPackageManager()).installPackage(fontApp);
        Robolectric.buildContentProvider(FontProviderStandIn.class).create(provider);

        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    // the first certificate of the first set in the app's certificate array
    private static byte[] placeholderCertificate(Resources res) {
        TypedArray sets = res.obtainTypedArray(R.array.com_google_android_gms_fonts_certs);
        // The first typed-array entry must reference a string array; otherwise getResourceId gives
        // 0 and getStringArray throws.
        String[] certs = res.getStringArray(sets.getResourceId(0, 0));
        sets.recycle();
        return Base64.decode(certs[0], Base64.DEFAULT);
    }
}
