/*
 * Defines a Binder interface between a VPN service and its callers. It has a Stub that an
 * implementation extends and a Proxy that callers use across processes. A Proxy method writes the
 * interface token and its arguments into a pooled Parcel, sends them under a fixed code, reads the
 * reply header and any result, then recycles the parcels. Stub.onTransact reads the same values in
 * the same order, calls the matching abstract method and writes the reply. Callbacks travel as
 * binders and are rebuilt with IVpnServiceCallback.Stub.asInterface, so a registered callback can
 * be called back through its own Proxy.
 */
package com.proxy.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract shared by Stub.onTransact and Proxy. Each method is tied to a fixed transaction
 * code (getState 1, getProfileName 2, onUseRewardTime 3, onStopClicked 4, onDeliver 5,
 * registerCallback 6, unregisterCallback 7). The code and the argument order must change on both
 * sides together.
 */
public interface IVpnService extends IInterface
{
    public static abstract class Stub extends Binder implements IVpnService {
        /**
         * A null binder gives null. A binder in the same process returns the local Stub, so calls
         * skip parceling. Any other binder is wrapped in Proxy.
         */
        public static IVpnService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface queryLocalInterface = binder.queryLocalInterface("com.proxy.core.aidl.IVpnService");
            // queryLocalInterface finds an object only when it was attached under this exact
            // descriptor, as the Stub constructor does. The instanceof check keeps an object of
            // another type attached under the same string from being cast.
            if (queryLocalInterface != null && queryLocalInterface instanceof IVpnService)
                return (IVpnService) queryLocalInterface;
            return new Proxy(binder);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For INTERFACE_TRANSACTION the reply is the descriptor, with no exception header.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // Rejects a data whose interface token is not this descriptor, before
                        // any argument is read.
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        int state = getState();
                        // The no-exception header must be written before the result, because
                        // Proxy.getState calls readException before readInt; swapping them would
                        // make the proxy read the header as the state.
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    case 2:
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        String profileName = getProfileName();
                        reply.writeNoException();
                        reply.writeString(profileName);
                        return true;
                    case 3:
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        // The boolean travels as an int: the proxy writes 1 or 0, and any nonzero
                        // value reads as true here.
                        onUseRewardTime(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        onStopClicked();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        onDeliver(data.readString());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        // A null binder from the proxy becomes a null callback. A callback from
                        // the same process arrives as the local object, and one from another
                        // process as a callback Proxy.
                        registerCallback(IVpnServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 7:
                        // The proxy sends this call one-way with no reply data. That is why
                        // nothing is written back.
                        data.enforceInterface("com.proxy.core.aidl.IVpnService");
                        unregisterCallback(IVpnServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                }
            } else {
                reply.writeString("com.proxy.core.aidl.IVpnService");
                return true;
            }
            // Any code other than 1 to 7 and INTERFACE_TRANSACTION goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVpnService {
            /**
             * Binder of the implementing side; every call of this Proxy transacts on it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getProfileName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                    // Flags 0 make the call synchronous: this thread blocks until the remote
                    // onTransact has filled reply.
                    this.remote.transact(2, data, reply, 0);
                    // readException consumes the header written by writeNoException. If the remote
                    // side reported an exception instead, it rethrows it here before any result is
                    // read.
                    reply.readException();
                    String string = reply.readString();
                    return string;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getState() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        this.remote.transact(1, data, reply, 0);
                        reply.readException();
                        int state = reply.readInt();
                        return state;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    // getState does not declare RemoteException, so rethrow lets the original
                    // exception leave unchanged and unwrapped.
                    throw rethrow(e);
                }
            }

            public void onDeliver(String message) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        data.writeString(message);
                        this.remote.transact(5, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onStopClicked() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        this.remote.transact(4, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onUseRewardTime(boolean rewarded) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        data.writeInt(rewarded ? 1 : 0);
                        this.remote.transact(3, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void registerCallback(IVpnServiceCallback iVpnServiceCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                    IBinder callbackBinder = null;
                    if (iVpnServiceCallback != null) {
                        callbackBinder = iVpnServiceCallback.asBinder();
                    }
                    // A null callback is written as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(callbackBinder);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(IVpnServiceCallback iVpnServiceCallback) {
                try {
                    // Only one parcel is obtained, because a one-way call has no reply.
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        IBinder callbackBinder = null;
                        if (iVpnServiceCallback != null) {
                            callbackBinder = iVpnServiceCallback.asBinder();
                        }
                        data.writeStrongBinder(callbackBinder);
                        // FLAG_ONEWAY: the call returns without waiting, so there is no reply
                        // data and remote exceptions are never seen here.
                        this.remote.transact(7, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            // Passes a checked exception through methods that do not declare it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at each call site, so the compiler accepts it.
                // The cast is erased at runtime, so the RemoteException itself is thrown. The
                // throw at the call site never runs, but it tells the compiler the method ends
                // there.
                throw (T) thrown;
            }
        }

        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface return it, so
            // callers in the same process get it directly from asInterface.
            attachInterface(this, "com.proxy.core.aidl.IVpnService");
        }

        public IBinder asBinder() {
            return this;
        }
    }

    int getState();

    String getProfileName() throws RemoteException;

    void onUseRewardTime(boolean rewarded);

    void onStopClicked();

    void onDeliver(String message);

    void registerCallback(IVpnServiceCallback callback) throws RemoteException;

    /**
     * The Proxy sends this call one-way, so the caller neither waits for the implementation to
     * finish nor sees its exceptions.
     */
    void unregisterCallback(IVpnServiceCallback callback) throws RemoteException;
}
