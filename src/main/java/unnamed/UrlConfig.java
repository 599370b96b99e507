package unnamed;

import com.garrilix.net.ApiClient;

/**
 * Addresses of the app's web pages, all on the server's base address.
 */
public class UrlConfig {

    /** The free-traffic offer page. */
    public static final String FREE_TRAFFIC_URL = ApiClient.baseUrl() + "freeTraffic";
}
