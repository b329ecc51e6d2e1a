package art.color.planet.paint.ad;

/**
 * One ad unit of a placement in the remote config (YingYong/AdInfo/&lt;placement&gt;/Adunit): its
 * id, its order (among ready units the highest wins) and whether a failed load is retried.
 */
class AdUnit {
    final String id;
    final float order;
    final boolean retry;

    AdUnit(String id, float order, boolean retry) {
        this.id = id;
        this.order = order;
        this.retry = retry;
    }
}
