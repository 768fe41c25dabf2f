package app.ads;

import android.os.IInterface;

import java.util.List;

/**
 * An ad's attribution: a text and a list of entries.
 */
public interface AttributionInfo extends IInterface {

    /**
     * The attribution text. The entries come separately, from getAttributions.
     */
    String getText();

    List<Attribution> getAttributions();
}
