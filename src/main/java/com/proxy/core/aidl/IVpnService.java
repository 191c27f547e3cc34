package com.proxy.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract shared by Stub.onTransact and Proxy2. Each method is tied to a fixed transaction
 * code (getState 1, getProfileName 2, onUseRewardTime 3, onStopClicked 4, onDeliver 5,
 * registerCallback 6, unregisterCallback 7). The code and the argument order must change on both
 * sides together.
 */
public interface IVpnService extends IInterface
{
    public static abstract class Stub extends Binder implements IVpnService {
        /**
         * A null binder gives null. A binder in the same process returns the local Stub, so calls
         * skip parceling. Any other binder is wrapped in Proxy2.
         */
        public static IVpnService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface queryLocalInterface = binder.queryLocalInterface("com.proxy.core.aidl.IVpnService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IVpnService)
                return (IVpnService) queryLocalInterface;
            return new Proxy2(binder);
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 equals IBinder.INTERFACE_TRANSACTION. The reply is the descriptor, with
            // no exception header.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // Rejects a parcel whose interface token is not this descriptor, before
                        // any argument is read.
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        i = getState();
                        parcel2.writeNoException();
                        parcel2.writeInt(i);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        String profileName = getProfileName();
                        parcel2.writeNoException();
                        parcel2.writeString(profileName);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        // The proxy writes 1 or 0. Any nonzero int is read as true.
                        onUseRewardTime(parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        onStopClicked();
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        onDeliver(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        // A null binder from the caller reaches registerCallback as null.
                        registerCallback(IVpnServiceCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        // The proxy sends this call one-way with no reply parcel. That is why
                        // nothing is written back.
                        parcel.enforceInterface("com.proxy.core.aidl.IVpnService");
                        unregisterCallback(IVpnServiceCallback.Stub.asInterface(parcel.readStrongBinder()));
                        return true;
                }
            } else {
                parcel2.writeString("com.proxy.core.aidl.IVpnService");
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(i, parcel, parcel2, i2);
        }

        /**
         * Caller-side stub. Every call writes the interface token first, because onTransact checks
         * it before reading arguments.
         */
        private static class Proxy2 implements IVpnService {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getProfileName() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Rethrows on this side any exception that the remote side wrote with
                    // writeNoException's counterpart. It must come before reading the result.
                    obtain2.readException();
                    String string = obtain2.readString();
                    return string;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getState() {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        this.remote.transact(1, obtain, obtain2, 0);
                        obtain2.readException();
                        int i = obtain2.readInt();
                        return i;
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    // getState does not declare RemoteException, so rethrow passes it to the
                    // caller unchecked.
                    throw rethrow(e);
                }
            }

            public void onDeliver(String str) {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        obtain.writeString(str);
                        this.remote.transact(5, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onStopClicked() {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        this.remote.transact(4, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void onUseRewardTime(boolean z) {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        obtain.writeInt(z ? 1 : 0);
                        this.remote.transact(3, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                }
            }

            public void registerCallback(IVpnServiceCallback iVpnServiceCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                    IBinder iBinder = null;
                    if (iVpnServiceCallback != null) {
                        iBinder = iVpnServiceCallback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void unregisterCallback(IVpnServiceCallback iVpnServiceCallback) {
                try {
                    Parcel obtain = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.proxy.core.aidl.IVpnService");
                        IBinder iBinder = null;
                        if (iVpnServiceCallback != null) {
                            iBinder = iVpnServiceCallback.asBinder();
                        }
                        obtain.writeStrongBinder(iBinder);
                        // Flag 1 is FLAG_ONEWAY: the call returns without waiting, so there is no
                        // reply parcel and remote exceptions are never seen here.
                        this.remote.transact(7, obtain, null, 1);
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

        /**
         * Registers this object under the descriptor, so asInterface in the same process returns
         * it directly.
         */
        public Stub() {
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

    void unregisterCallback(IVpnServiceCallback callback) throws RemoteException;
}
