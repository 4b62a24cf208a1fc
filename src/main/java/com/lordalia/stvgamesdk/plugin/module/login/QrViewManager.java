/*
 * Singleton that gives QR data to QrViewManagerListener views on the main thread.
 * onlyGenerateQrCode loads the notice's QR url once and shows it plain. start registers a listener
 * and loads the url. On the first start of a sync session it creates an event id and starts a
 * one-second tick; later listeners get the current id. The tick counts seconds, renews the id at
 * QR_SECONDS and pushes the remaining share to every listener as a percentage. stop unregisters a
 * listener; when none is left, it halts the tick and drops the id.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The QR of QrView: the game notice's QR (the phone app) and, for account sync, the same QR with
 * an event id that is renewed every QR_SECONDS, its time shown on the QrView's progress bar.
 */
public class QrViewManager {
    /**
     * Lifetime of one event id, counted in one-second ticks.
     */
    private static final int QR_SECONDS = 60;
    private static final QrViewManager instance = new QrViewManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Views sharing the sync session: start adds each one once, and stop removes it.
     */
    private final List<QrViewManagerListener> listeners = new ArrayList<>();
    private String qrCodeUrl;
    private String syncData;
    /**
     * Ticks since the last renewSync, which resets it to 0.
     */
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            // At the 60th tick the id is renewed and seconds goes back to 0, so the progress bar
            // returns to full.
            if (seconds >= QR_SECONDS) {
                renewSync();
            }
            // Iterates over a copy, so a listener may call stop from its callback without breaking
            // the loop.
            for (QrViewManagerListener l : new ArrayList<>(listeners)) {
                // Example: after 15 ticks, 100 * (60 - 15) / 60 = 75. Integer division rounds
                // down, so 59 gives 1 and the renewed 0 gives 100.
                l.setProgressByManager(100 * (QR_SECONDS - seconds) / QR_SECONDS);
            }
            // Re-posts itself every second until stop removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public interface QrViewManagerListener {
        void showLoading();

        void hideLoading();

        void showProgress();

        void hideProgress();

        void setProgressDrawable(int type);

        void setProgressByManager(int progressValue);

        void showQrCodePic(String qrCodeUrl, String syncData);
    }

    private QrViewManager() {
    }

    public static QrViewManager getInstance() {
        return instance;
    }

    /**
     * The QR once, without sync data or time.
     */
    public void onlyGenerateQrCode(final QrViewManagerListener listener) {
        listener.showLoading();
        // Shows no progress bar, because this QR has no id that expires.
        listener.hideProgress();
        loadQrUrl(new Runnable() {
            @Override
            public void run() {
                listener.hideLoading();
                listener.showQrCodePic(qrCodeUrl, null);
            }
        });
    }

    /**
     * The sync QR for a listener (type 0 or 1 chooses its progress bar) until stop.
     */
    public void start(int type, final QrViewManagerListener listener) {
        listener.showLoading();
        listener.setProgressDrawable(type);
        listener.showProgress();
        // A listener is added only once, so repeated starts don't double its updates.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        loadQrUrl(new Runnable() {
            @Override
            public void run() {
                // A listener stopped while the url was loading is skipped.
                if (!listeners.contains(listener)) {
                    return;
                }
                // Only the first start of a session creates the id and starts the tick. renewSync
                // shows the QR to every listener, this one included.
                if (syncData == null) {
                    renewSync();
                    handler.postDelayed(tick, 1000);
                } else {
                    listener.hideLoading();
                    listener.showQrCodePic(qrCodeUrl, syncData);
                }
            }
        });
    }

    public void stop(QrViewManagerListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(tick);
            // Dropping the id makes the next start open a new session with a fresh id and tick.
            syncData = null;
        }
    }

    private void renewSync() {
        seconds = 0;
        // A random UUID with its dashes removed: 32 hex characters.
        syncData = UUID.randomUUID().toString().replace("-", "");
        for (QrViewManagerListener l : new ArrayList<>(listeners)) {
            l.hideLoading();
            l.showQrCodePic(qrCodeUrl, syncData);
        }
    }

    private void loadQrUrl(final Runnable then) {
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult result) {
                // A null result, or a notice without drainage, leaves qrCodeUrl null, and the
                // follow-up still runs with it.
                GameNotice drainage = result == null ? null : result.getDrainage();
                qrCodeUrl = drainage == null ? null : drainage.getQrCodeUrl();
                then.run();
            }
        });
    }

    /**
     * The url with the params added to its query.
     */
    public String getUrl(String url, Map<String, String> params) {
        // A null or empty url comes back unchanged; any other url needs non-null params.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter encodes each key and value and keeps the query parameters
            // already present.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The sync QR: the event id goes last, where AsyncAccount.getEventIdByUrl reads it.
     */
    public static String makeQrUrl(String url, String syncData) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(syncData)) {
            return url;
        }
        // Example: "p" gives "p?eventId=abc", and "p?x=1" gives "p?x=1&eventId=abc". syncData is
        // not encoded.
        return url + (url.contains("?") ? "&" : "?") + "eventId=" + syncData;
    }
}
