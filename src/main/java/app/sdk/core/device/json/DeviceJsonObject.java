package app.sdk.core.device.json;

import org.json.JSONObject;

/**
 * The device report that DeviceReport fills.
 */
public class DeviceJsonObject extends JSONObject {
}
