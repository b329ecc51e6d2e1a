/*
 * Base for paint requests that carry a version code for subclasses and report through a
 * FetchCallback; start and startSync only defer to BaseConnection.
 */
package art.color.planet.paint.request;

import androidx.annotation.Nullable;

import art.color.planet.paint.request.bean.PaintRequestData;
import art.color.planet.paint.utils.FetchCallback;

public abstract class AbstractPaintNewConnection extends BaseConnection<PaintRequestData> {


    protected long baseVersionCode;
    private FetchCallback<PaintRequestData> callback ;

    public AbstractPaintNewConnection(long baseVersionCode, FetchCallback<PaintRequestData> callback) {
        this.baseVersionCode = baseVersionCode ;
        this.callback = callback ;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void startSync() {
        super.startSync();
    }

    /**
     * Passes on only the success flag and the data, so apiError is lost; with no callback the
     * result is dropped.
     */
    @Override
    protected void onFinished(boolean success, boolean apiDown, @Nullable PaintRequestData data) {
        if (callback != null) {
            callback.finish(success, data);
        }
    }



}
