/*
 * Holds the SDK version and base user agent as plain fields.
 */
package app.config;

public class SdkInfo {
    public String sdkVersion;
    public String baseUserAgent;
}
