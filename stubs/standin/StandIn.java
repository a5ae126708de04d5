/*
 * Shared by the stand-ins for the Baidu and HMS ads SDKs, which can't be had here; no real SDK
 * has it. An ad is answered later on the main looper, and is a plain view with a word for its
 * title: nothing is drawn, fetched or sent.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StandIn {
    private static boolean failNext;

    /** For tests: the next load of either ads SDK stand-in fails. */
    public static void failNextLoad() {
        failNext = true;
    }

    public static boolean loadFails() {
        boolean fails = failNext;
        failNext = false;
        return fails;
    }

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** An ad's view: a click on it runs onClick, and its showing in a window runs onShown. */
    public static TextView adView(Context context, Runnable onClick, Runnable onShown) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setOnClickListener(v -> onClick.run());
        whenShown(view, onShown);
        return view;
    }

    public static void whenShown(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows a full-screen ad over the activity; it plays for a second, then closes. */
    public static void show(Activity activity, Runnable onClick, Runnable onShown, Runnable onPlayed) {
        later(() -> {
            View view = adView(activity, onClick, onShown);
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ((ViewGroup) view.getParent()).removeView(view);
                onPlayed.run();
            }, 1000);
        });
    }
}
