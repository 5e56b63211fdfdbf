package com.cybenia.ash.init.domain.mpp;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.tracking.network.GsonApi;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.utils.Logger;

import org.json.JSONObject;

/**
 * Background loop that uploads the persisted MPP queue about every ten seconds.
 */
public class MPPSender implements Runnable {

    private GsonApi api;
    private SettingsManager settings;
    private volatile boolean started;
    private volatile Thread thread;

    public MPPSender(SettingsManager settings, GsonApi gsonApi) {
        this.settings = settings;
        this.api = gsonApi;
    }

    /**
     * A second call while running is ignored; after stop the flag is reset, so start spawns a new
     * thread, and a thread left from before the stop ends after its current cycle.
     */
    public void start() {
        if (!started) {
            started = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        // stop takes effect only after the current cycle
        while (started && thread == Thread.currentThread()) {
            try {
                Thread.sleep(Constants.MPP_SEND_PERIOD);
            } catch (InterruptedException e) {
                Logger.i(this, e.getLocalizedMessage());
                e.printStackTrace();
            }

            MPPStore store = settings.getMPPStore();
            int storeSize = DataList.safeSize(store);
            if (storeSize > 0) {
                if (sendItems(store)) {
                    // reload so events added while sending are kept; the lock keeps an event from
                    // being added between the reload and the save
                    synchronized (MPPStore.class) {
                        store = settings.getMPPStore();
                        // Drops only the first storeSize events, the ones actually sent, keeping
                        // anything queued meanwhile.
                        store.removeToIndex(storeSize);
                        settings.setMPPStore(store);
                    }
                }
            } else {
                Logger.i(this, "MPP Sender: nothing to send");
            }
        }
    }

    public void stop() {
        started = false;
    }

    /**
     * Only HttpApiException counts as failure; other exceptions escape and end the thread.
     */
    public boolean sendItems(MPPStore store) {
        Logger.i(this, "MPP SendItems, count: " + store.size());
        boolean sent = true;

        try {
            JSONObject data = store.toJSON();
            String body = data.toString();
            Logger.i(this, "MPP Sender: body: " + body);

            api.mobileEvents(body);
            Logger.i(this, "MPP Sender: send success");
        } catch (HttpApiException e) {
            Logger.i(this, "MPP Sender, send failed, error: " + e.getLocalizedMessage());
            e.printStackTrace();
            sent = false;
        }

        return sent;
    }
}
