/*
 * The queued task reads everything from the shared SdkState when it runs. DeviceReport builds the
 * device object; the extras take app key, channel and product id from state.config and the SDK
 * version from state.info. The joined JSON is posted as UTF-8 to SdkConstants.COLLECT_URL through
 * HttpUtil.
 */
package holmes.sdk.internal.core.collect;

import app.config.SdkConstants;
import app.config.SdkState;
import app.device.info.DeviceReport;
import app.util.Logger;
import holmes.sdk.internal.core.jni.NativeModule;
import holmes.sdk.internal.util.HttpUtil;
import holmes.sync.CloudConfigUpdater;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Builds the device report, lets the native module add its part and sends it to the server.
 */
public class Collector {

    private final CloudConfigUpdater updater;
    private final SdkState state;
    private final NativeModule nativeModule;

    public Collector(CloudConfigUpdater updater, SdkState state, NativeModule nativeModule) {
        this.updater = updater;
        this.state = state;
        this.nativeModule = nativeModule;
    }

    /**
     * Runs on the config updater's pool, after the fetches queued before it; nothing while offline.
     */
    public void collect() {
        updater.pool.execute(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so a switch to offline made after queuing still stops
                // the send.
                if (state.offlineMode) {
                    return;
                }
                try {
                    JSONObject device = DeviceReport.buildDeviceJson(state.context, state);
                    JSONObject extra = new JSONObject();
                    extra.put("appkey", state.config.mAppkey);
                    extra.put("channel", state.config.mChannel);
                    extra.put("product_id", state.config.mProductId);
                    extra.put("sdk_version", state.info.sdkVersion);
                    // Called before the report is assembled because it fills device and extra in
                    // place; those same objects are then wrapped under "device" and "extra".
                    nativeModule.buildEncryptData(state.context, device, extra);
                    JSONObject report = new JSONObject().put("device", device).put("extra", extra);
                    HttpUtil.send("POST", SdkConstants.COLLECT_URL, report.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Logger.error(e, "collect failed");
                }
            }
        });
    }
}
