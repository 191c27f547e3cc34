package com.proxy.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback contract. Every proxy call is one-way (flag 1), so callers never block and never learn
 * of failures in the implementation. Codes: stateChanged 1, rewardTimeTick 2, rewardTimeElapses 3.
 */
public interface IVpnServiceCallback extends IInterface {
    public static abstract class Stub extends Binder implements IVpnServiceCallback {

        /**
         * Caller-side stub. There are no reply parcels, because every call is one-way.
         */
        private static class Proxy2 implements IVpnServiceCallback {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void rewardTimeElapses() {
                try {
                    Parcel obtain = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        this.remote.transact(3, obtain, null, 1);
                    } finally {
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void rewardTimeTick(long j, long j2) {
                try {
                    Parcel obtain = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        // Written in the same order onTransact reads them. Swapping the two lines
                        // would swap the values at the receiver.
                        obtain.writeLong(j);
                        obtain.writeLong(j2);
                        this.remote.transact(2, obtain, null, 1);
                    } finally {
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void stateChanged(int i, String str) {
                try {
                    Parcel obtain = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnServiceCallback");
                        obtain.writeInt(i);
                        obtain.writeString(str);
                        this.remote.transact(1, obtain, null, 1);
                    } finally {
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            // Passes a checked exception through methods that do not declare it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public Stub() {
            attachInterface(this, "com.proxy.core.aidl.IVpnServiceCallback");
        }

        /**
         * Null stays null. A binder in the same process yields the local object, and a remote one
         * is wrapped in Proxy2.
         */
        public static IVpnServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.proxy.core.aidl.IVpnServiceCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnServiceCallback)) {
                return new Proxy2(binder);
            }
            return (IVpnServiceCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Replies are never written for these codes, matching the one-way proxy calls.
            if (i != 1) {
                if (i == 2) {
                    parcel.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                    // Java evaluates arguments left to right, so the first readLong fills the
                    // first parameter.
                    rewardTimeTick(parcel.readLong(), parcel.readLong());
                    return true;
                } else if (i == 3) {
                    parcel.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                    rewardTimeElapses();
                    return true;
                } else if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel2.writeString("com.proxy.core.aidl.IVpnServiceCallback");
                    return true;
                }
            } else {
                parcel.enforceInterface("com.proxy.core.aidl.IVpnServiceCallback");
                stateChanged(parcel.readInt(), parcel.readString());
                return true;
            }
        }
    }
    
    void rewardTimeElapses();
    void rewardTimeTick(final long aimed, final long quantum);
    void stateChanged(final int state, final String profileName);
}
