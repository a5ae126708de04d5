/* Stand-in for the Baidu mobile ads SDK, which can't be had here: see standin.StandIn. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class ExpressResponse {
    private final Context context;
    private ExpressDislikeListener dislikeListener;
    private ExpressInteractionListener interactionListener;

    ExpressResponse(Context context) {
        this.context = context;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    /** Renders later: a click is onAdClick, showing is onAdExposed, a long click is dislike. */
    public void render() {
        StandIn.later(() -> {
            View view = StandIn.adView(context, interactionListener::onAdClick, interactionListener::onAdExposed);
            view.setOnLongClickListener(v -> {
                dislikeListener.onDislikeItemClick();
                return true;
            });
            view.measure(0, 0);
            interactionListener.onAdRenderSuccess(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        });
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick();

        void onDislikeWindowClose();
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }
}
