/*
 * The enum's single constant is the app-wide holder. The field has no synchronisation, so another
 * thread may not see a new value at once.
 */
package unnamed;

import com.garrilix.wifi.bean.UserDataBean;

/**
 * Holds the user data the server gave at start; null until it has answered.
 */
public enum UserManager {
    INSTANCE;

    private UserDataBean userData;

    public UserDataBean getUserData() {
        return userData;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }
}
