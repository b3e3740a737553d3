// Stand-in for the push-notification service's set-up: no network and no notifications; it only
// keeps the log levels, the application context and the app id it is given.
package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.content.Context;

public final class AdSdkConfig {
    public enum LogLevel { NONE, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LogLevel logLevel = LogLevel.WARN;
    private static LogLevel visualLogLevel = LogLevel.NONE;
    private static Context appContext;
    private static String appId = "";

    private AdSdkConfig() {
    }

    public static void setLogLevel(LogLevel logLevel, LogLevel visualLogLevel) {
        AdSdkConfig.logLevel = logLevel;
        AdSdkConfig.visualLogLevel = visualLogLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        AdSdkConfig.appId = appId == null ? "" : appId;
    }
}
