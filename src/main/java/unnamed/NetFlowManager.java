/*
 * A static field with no synchronisation; all code shares this one value.
 */
package unnamed;

/**
 * Whether the floating net-flow window may show; the app sets it as it comes to the foreground
 * and goes to the background.
 */
public class NetFlowManager {
    public static boolean showWindow;
}
