package app.config;

import app.util.CipherUtil;

/**
 * The built-in config, stored as the cloud sends it: encrypted under SDK_KEY.
 */
public class ConfigData {
    /**
     * Null if encryption fails, since encrypt returns null on any error.
     */
    public static final String remoteConfig = CipherUtil.encrypt("{\"version\":0,\"collection\":0}", SdkConstants.SDK_KEY);
}
