package unnamed;

/**
 * Stand-in for the ad SDK's slot configuration, which is not rebuilt: fixed slot names.
 */
public class AdConfigManager {

    public static String getConfig() {
        return "banner";
    }

    public static String getExpressAdId() {
        return "express";
    }
}
