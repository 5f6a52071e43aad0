/*
 * Binder interface with a single one-way call that carries a float step count between processes.
 * Implementations extend Stub and override StepsRangeCallback. Stub.asInterface hands back the
 * local object when the binder lives in the same process; otherwise it wraps the binder in a Proxy
 * that marshals the float into a Parcel. Both sides must agree on the descriptor and the
 * transaction code for a call to be dispatched.
 */
package com.welrolor.wearplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStepsServiceCallbacks extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.welrolor.wearplugin.IStepsServiceCallbacks {
        /**
         * Proxy writes this string as the interface token, and onTransact checks it with
         * enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.welrolor.wearplugin.IStepsServiceCallbacks";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.welrolor.wearplugin.IStepsServiceCallbacks interface,
         * generating a proxy if needed.
         */
        public static com.welrolor.wearplugin.IStepsServiceCallbacks asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the Stub itself for an in-process binder, so calls then
            // skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.welrolor.wearplugin.IStepsServiceCallbacks))) {
                return ((com.welrolor.wearplugin.IStepsServiceCallbacks) iin);
            }
            return new com.welrolor.wearplugin.IStepsServiceCallbacks.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Handles the standard descriptor query that callers use to identify the
                // interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_StepsRangeCallback: {
                    // Throws a SecurityException when the caller's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    float _arg0;
                    // The float is read in the same position that Proxy writes it, directly after
                    // the token.
                    _arg0 = data.readFloat();
                    this.StepsRangeCallback(_arg0);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.welrolor.wearplugin.IStepsServiceCallbacks {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void StepsRangeCallback(float _steps) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(_steps);
                    // FLAG_ONEWAY with a null reply means the caller does not wait, and no result
                    // or remote exception comes back.
                    mRemote.transact(Stub.TRANSACTION_StepsRangeCallback, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // The parcel goes back to the pool even when transact throws.
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_StepsRangeCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void StepsRangeCallback(float _steps) throws android.os.RemoteException;
}
