/*
 * Writes the experiment id list into a JSONObject as one comma-joined string under the key eid.
 */
package app.ads;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExperimentIdsApplier implements ValueApplier {

    private final List<String> experimentIds;

    public ExperimentIdsApplier(List<String> experimentIds) {
        this.experimentIds = experimentIds;
    }

    @Override
    public final void apply(Object object){
        JSONObject jsonObject = (JSONObject)object;
        try {
            // For the ids a and b, the stored value is "a,b".
            jsonObject.put("eid", TextUtils.join(",", experimentIds));
        }
        catch (JSONException e) {
            // A failed put is logged and swallowed, so the object is left without eid instead of
            // the error reaching the caller.
            z3.AdLog.log("Failed putting experiment ids.");
        }
    }
}
