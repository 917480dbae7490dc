package app.config;

public class SdkConstants {
    /** 1 turns the upgrade on. */
    public static int UPGRADE_FLAG = 0;
    /** True where the core runs in this process, so HolmesSdk does not go through the provider. */
    public static boolean initialized = false;
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_VERSION_CODE = "100";
    /**
     * Also the key the built-in config in ConfigData is encrypted under.
     */
    public static final String SDK_KEY = "holmes-sdk";
    /** The anti-spam server: the holmes.server setting, this machine by default. */
    public static final String SERVER = System.getProperty("holmes.server", "http://127.0.0.1:18080/holmes");
    public static final String CONFIG_URL = SERVER + "/config";
    public static final String COLLECT_URL = SERVER + "/collect";
    public static final String UPGRADE_URL = SERVER + "/upgrade";
    public static final String EXCEPTION_URL = SERVER + "/exception";
}
