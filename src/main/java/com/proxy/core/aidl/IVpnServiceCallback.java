/*
 * Defines a callback interface that carries state changes and reward-time progress back to a
 * caller over Binder. An implementation extends Stub, and its binder can be handed over through
 * IVpnService.registerCallback. The receiving side rebuilds it with asInterface and calls the
 * Proxy, which packs the arguments and sends them without waiting. Stub.onTransact unpacks them in
 * the same order and calls the implementation.
 */
package com.proxy.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback contract. Every proxy call is one-way (FLAG_ONEWAY), so callers never block and never
 * learn of failures in the implementation. Codes: stateChanged 1, rewardTimeTick 2, rewardTimeElapses 3.
 */
public interface IVpnServiceCallback extends IInterface {
    public static abstract class Stub extends Binder implements IVpnServiceCallback {

        private static class Proxy implements IVpnServiceCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void rewardTimeElapses() {
                try {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        // There is no reply parcel. With FLAG_ONEWAY this thread returns once the
                        // data is queued, and the remote side gets no reply to fill.
                        this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void rewardTimeTick(long remainingMillis, long totalMillis) {
                try {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        // The two longs must stay in this order, because onTransact reads them
                        // back by position.
                        data.writeLong(remainingMillis);
                        data.writeLong(totalMillis);
                        this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void stateChanged(int state, String profileName) {
                try {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        data.writeInt(state);
                        data.writeString(profileName);
                        this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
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
                // This is the same erasure technique as in IVpnService: the caller sees the
                // RemoteException itself, not a wrapper.
                throw (T) thrown;
            }
        }

        public Stub() {
            // Without this attachment, asInterface would wrap even a local callback in a Proxy and
            // send each call through a parcel.
            attachInterface(this, "com.proxy.core.aidl.IVpnServiceCallback");
        }

        /**
         * Null stays null. A binder in the same process yields the local object, and a remote one
         * is wrapped in Proxy.
         */
        public static IVpnServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.proxy.core.aidl.IVpnServiceCallback");
            // An object attached under another descriptor, or of another type, is treated as
            // remote and wrapped.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnServiceCallback)) {
                return new Proxy(binder);
            }
            return (IVpnServiceCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                    // Java evaluates arguments left to right, so the first readLong fills
                    // remainingMillis, matching the order the Proxy wrote.
                    rewardTimeTick(data.readLong(), data.readLong());
                    // No reply is written for codes 1 to 3, because the Proxy sends them one-way
                    // and reply goes unused.
                    return true;
                } else if (code == 3) {
                    data.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                    rewardTimeElapses();
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    // Codes other than 1 to 3 and INTERFACE_TRANSACTION go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.proxy.core.aidl.IVpnServiceCallback");
                    return true;
                }
            } else {
                data.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                stateChanged(data.readInt(), data.readString());
                return true;
            }
        }
    }
    
    void rewardTimeElapses();
    void rewardTimeTick(final long remainingMillis, final long totalMillis);
    void stateChanged(final int state, final String profileName);
}
