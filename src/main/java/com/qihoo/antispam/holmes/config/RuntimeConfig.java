package com.qihoo.antispam.holmes.config;

/**
 * A change at run time; a null field changes nothing.
 */
public class RuntimeConfig {
    /**
     * Boxed so that null can mean keep the current mode.
     */
    public Boolean mOfflineMode;
}
