/*
 * Hook that may add fields to the device and extra JSON objects in place.
 */
package holmes.sdk.internal.core.jni;

import android.content.Context;

import org.json.JSONObject;

public interface NativeModule {
    void buildEncryptData(Context ctx, JSONObject deviceInfo, JSONObject extraInfo);
}
