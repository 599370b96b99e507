/*
 * The single shared instance reads Hawk on every call, so a value stored elsewhere is seen at
 * once.
 */
package unnamed;

import com.orhanobut.hawk.Hawk;

/**
 * The app's switches, kept in Hawk.
 */
public class AppConfig {

    public static final AppConfig instance = new AppConfig();

    /** 1 keeps the cooling screen's views when the news feed slides up; 0 (the default) hides them. */
    public int getNewsSwitch() {
        return Hawk.get("KEY_NEWS_SWITCH", 0);
    }
}
