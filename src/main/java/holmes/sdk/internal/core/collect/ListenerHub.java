/*
 * start registers a CONNECTIVITY_ACTION receiver on the given context; each broadcast rechecks the
 * connection and fans out to the listener list, which addListener may grow at any time.
 */
package holmes.sdk.internal.core.collect;

import app.util.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners to refresh the config when the device gets a connection.
 */
public class ListenerHub {

    public static final int TYPE_NETWORK = 1;

    public interface Listener {
        void refreshConfig(int type);
    }

    /**
     * Copy-on-write, so addListener can run while a broadcast iterates without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getConnectKind answers 0 with no active network, so broadcasts for a lost
                // connection call nobody.
                if (NetworkUtils.getConnectKind(context) != 0) {
                    for (Listener listener : listeners) {
                        listener.refreshConfig(TYPE_NETWORK);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
