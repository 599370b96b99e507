/*
 * Client-side Binder glue for a remote identifier service. asInterface returns the binder's own
 * local object when it lives in this process and already implements OpenIdService; otherwise it
 * wraps the binder in OpenIdProxy. The proxy's getIdentifier writes the interface token and three
 * strings, makes a blocking transaction, rethrows any exception the service wrote back, and
 * returns the reply string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a local binder registered under this
            // same descriptor; a remote binder gives null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdService)) {
                return new OpenIdProxy(iBinder);
            }
            return (OpenIdService) queryLocalInterface;
        }

        static class OpenIdProxy implements OpenIdService {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getIdentifier(String packageName, String signature, String type) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // Uses the same descriptor string as asInterface, and the three strings
                        // are read in this order on the receiving side.
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        data.writeString(packageName);
                        data.writeString(signature);
                        data.writeString(type);
                        // The first call code with flag 0 blocks until the reply parcel is filled.
                        this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        // readException rethrows an exception the service reported in the reply
                        // before the result string is read.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        // Recycling in finally returns both pooled parcels even when the
                        // transaction or a read throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // RemoteException and any other throwable pass through unchanged and
                    // unchecked, so the method needs no throws clause.
                    throw sneakyThrow(thrown);
                }
            }

            // 不声明受检异常地重新抛出
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so the original throwable itself is thrown;
                // the RuntimeException return type only lets callers write throw.
                throw (T) thrown;
            }
        }
    }
}
