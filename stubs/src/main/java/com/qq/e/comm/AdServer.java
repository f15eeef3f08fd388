// Stands in for the GDT ad server behind the GDT ad SDK (com.qq.e); neither is rebuilt. With no ad
// server here a request ends in no ad, unless a test has handed ads over.
package com.qq.e.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.managers.status.AppInfo;
import com.qq.e.comm.util.AdError;

public final class AdServer {

    public interface Answer {
        /** noAd is null when an ad came. */
        void answer(AdError noAd);
    }

    private static int sAds;

    /** For tests only: the next {@code count} requests get an ad. */
    public static void handOverAds(int count) {
        sAds += count;
    }

    /** Answers later on the main thread, as over the network. */
    public static void request(final Context context, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("GDT", "ad request from " + AppInfo.describe(context));
                if (sAds > 0) {
                    sAds--;
                    answer.answer(null);
                } else {
                    answer.answer(new AdError(501, "no ad to show"));
                }
            }
        });
    }

    public static View adView(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
