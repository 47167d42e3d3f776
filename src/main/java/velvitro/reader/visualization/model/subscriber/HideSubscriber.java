/*
 * RxJava subscriber that forwards hide results to a HideCallback. onNext and onError each post to
 * a Handler on the main looper, so the callback runs later on the main thread, in the order
 * posted. onCompleted does nothing, because results have already gone out through onNext.
 */
package velvitro.reader.visualization.model.subscriber;

import android.os.Handler;
import android.os.Looper;

import rx.Subscriber;
import velvitro.reader.visualization.model.VisualizationModelCallbacks;
import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

/**
 * Hide responses arrive on the io scheduler: each is handed to the listener on the main thread.
 */
public class HideSubscriber extends Subscriber<VisualizationResponseItem> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VisualizationModelCallbacks.HideCallback listener;

    public HideSubscriber(VisualizationModelCallbacks.HideCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(VisualizationResponseItem visualization) {
        handler.post(() -> listener.onHidden(visualization));
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the localized message is passed on, and it may be null for exceptions that carry
        // none.
        handler.post(() -> listener.onHideError(throwable.getLocalizedMessage()));
    }

    @Override
    public void onCompleted() {
    }
}
