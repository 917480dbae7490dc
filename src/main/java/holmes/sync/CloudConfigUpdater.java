package holmes.sync;

import app.config.SdkConstants;
import app.config.SdkState;
import app.util.CipherUtil;
import app.util.Logger;
import holmes.sdk.internal.core.collect.UpgradeHandler;
import holmes.sdk.internal.util.HttpUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Keeps the cloud config in the "holmes_config" preferences: "config" holds it, and
 * "get_config_status" tells how the last fetch went (1 fetched, -1 failed).
 */
public class CloudConfigUpdater {

    private final SdkState state;
    /**
     * Public because Collector uses the pool and the tests read the preferences.
     */
    public final SharedPreferences prefs;
    public final ExecutorService pool;
    public UpgradeHandler upgradeHandler;

    public CloudConfigUpdater(SdkState state, ExecutorService pool) {
        this.state = state;
        this.prefs = state.context.getSharedPreferences("holmes_config", Context.MODE_PRIVATE);
        this.pool = pool;
    }

    /**
     * Fetches the cloud config on the pool; nothing while offline.
     */
    public void updateConfigAsync() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                if (state.offlineMode) {
                    return;
                }
                byte[] answer = HttpUtil.send("GET", SdkConstants.CONFIG_URL, null);
                SharedPreferences.Editor editor = prefs.edit();
                // A failed request and an answer that cannot be decrypted both record -1. The
                // previous "config" stays in place.
                boolean saved = answer != null
                        && decryptAndSaveConfig(new String(answer, StandardCharsets.UTF_8), editor);
                // commit writes synchronously, which is acceptable on the pool thread.
                editor.putInt("get_config_status", saved ? 1 : -1).commit();
            }
        });
    }

    /**
     * Decrypts a config sent as the cloud sends it and saves it; false when it cannot.
     */
    public boolean decryptAndSaveConfig(String encrypted, SharedPreferences.Editor editor) {
        try {
            String config = CipherUtil.decrypt(encrypted, SdkConstants.SDK_KEY);
            // Parsed only to reject anything that is not JSON before it replaces the saved config.
            new JSONObject(config);
            // True only when the commit succeeded.
            return editor.putString("config", config).commit();
        } catch (Exception e) {
            Logger.error(e, "bad config");
            return false;
        }
    }

    /**
     * Whether the saved config asks for collection ("collection": 1).
     */
    public boolean requestCollection() {
        try {
            // With nothing saved this reads "{}", so collection stays off until a fetch succeeds.
            return new JSONObject(prefs.getString("config", "{}")).optInt("collection") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
