/*
 * fetchOaid binds to the system OpenID service. When the binder arrives, it asks for the
 * identifier with the package name and the SHA-1 of the signing certificate, unbinds, and reports
 * the result. The listener gets "" when binding is refused, when the lookup fails or when the
 * service returns null. If the bind succeeds but the service never connects, the listener is never
 * called.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Fetches the device's OAID from the system's OpenID service; "" when there is none.
 */
public class OaidHelper {

    public interface OaidListener {
        void onOaidAvailable(@NonNull String oaid);
    }

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void fetchOaid(final Context context) {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                String oaid = "";
                // Any failure in the lookup or in signature leaves oaid as "" and still lets the
                // unbind and the report below run.
                try {
                    OpenIdService service = OpenIdService.OpenIdStub.asInterface(binder);
                    // Only the proxy type offers getIdentifier; any other binder leaves the id as
                    // "".
                    if (service instanceof OpenIdService.OpenIdStub.OpenIdProxy) {
                        oaid = ((OpenIdService.OpenIdStub.OpenIdProxy) service).getIdentifier(context.getPackageName(), signature(context), "OUID");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unbinding before the report releases the connection whatever the result was.
                context.unbindService(this);
                // A null from the service is reported as "", so listeners never see null.
                listener.onOaidAvailable(oaid == null ? "" : oaid);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService returns false when the service cannot be found or bound; the listener is
        // then told at once with "".
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onOaidAvailable("");
        }
    }

    /** SHA-1 of the app's signing certificate, in lower-case hex. */
    private static String signature(Context context) throws Exception {
        // Only the first signing certificate is hashed.
        byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            // Each byte becomes two lower-case hex digits, e.g. 10 gives "0a", so the 20-byte
            // SHA-1 always yields 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
