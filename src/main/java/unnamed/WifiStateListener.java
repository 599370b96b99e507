/*
 * The state codes are plain ints, with no named constants for them.
 */
package unnamed;

/**
 * Told of Wi-Fi list states: 1 allowed by the user, 2 location off, 3 no fine-location
 * permission, 4 a wrong password.
 */
public interface WifiStateListener {
    void onStateChanged(int state);
}
