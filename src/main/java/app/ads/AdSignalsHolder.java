/*
 * Pairs a MediaGroup, exposed as adRequest, with an array of ids.
 */
package app.ads;

public final class AdSignalsHolder {
    public final MediaGroup adRequest;
    public final int[] ids;

    public AdSignalsHolder(MediaGroup group,int[] ids,int extra){
        adRequest = group;
        this.ids = ids;
    }
}
