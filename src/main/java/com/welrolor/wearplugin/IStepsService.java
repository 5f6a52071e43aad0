/*
 * Defines the binder contract between the game side and the step service: four calls, for a log
 * line, a step count over a time range returned at once, the same count returned through a
 * callback binder, and deleting saved data. Proxy runs on the caller's side and writes the
 * interface token and each argument into a Parcel, then sends it under a fixed transaction code.
 * Stub runs in the service, checks the token, reads the arguments back in the same order and
 * dispatches to the abstract methods. Both sides must agree on DESCRIPTOR, the codes and the
 * argument order, or the reads go out of step.
 */
package com.welrolor.wearplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStepsService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.welrolor.wearplugin.IStepsService {
        /**
         * Every Proxy call writes this as the interface token and every onTransact case checks it
         * with enforceInterface, so a caller built against a different descriptor is turned away
         * before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.welrolor.wearplugin.IStepsService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface on this same object
            // return it, which is how asInterface avoids wrapping a local service in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.welrolor.wearplugin.IStepsService interface,
         * generating a proxy if needed.
         */
        public static com.welrolor.wearplugin.IStepsService asInterface(android.os.IBinder obj) {
            // A null binder, for example before a connection exists, gives a null interface rather
            // than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder is the stub itself and its methods are called
            // directly, as StepsJobsTest does with onBind's result; from another process
            // queryLocalInterface gives nothing and a Proxy is built.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.welrolor.wearplugin.IStepsService))) {
                return ((com.welrolor.wearplugin.IStepsService) iin);
            }
            return new com.welrolor.wearplugin.IStepsService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The standard descriptor query is answered with DESCRIPTOR alone, without an
                // interface-token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ServiceLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // The tag is read first and the message second, matching the order
                    // ServiceLog's Proxy writes them.
                    this.ServiceLog(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ServiceGetRangeSync: {
                    data.enforceInterface(DESCRIPTOR);
                    // The start and end are read in the order they were written, and the float
                    // goes after writeNoException so the Proxy can call readException before
                    // readFloat.
                    float _result = this.ServiceGetRangeSync(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_ServiceGetRange: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into an
                    // IStepsServiceCallbacks; a null binder becomes a null callback.
                    this.ServiceGetRange(data.readInt(), data.readInt(), com.welrolor.wearplugin.IStepsServiceCallbacks.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ServiceDeleteSaveData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.ServiceDeleteSaveData();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.welrolor.wearplugin.IStepsService {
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
            public void ServiceLog(java.lang.String _tag, java.lang.String _message) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_tag);
                    _data.writeString(_message);
                    // Flags 0 makes this a two-way call that waits for the stub to finish;
                    // readException then rethrows any exception the stub wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_ServiceLog, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float ServiceGetRangeSync(int _timestampStart, int _timestampEnd) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_timestampStart);
                    _data.writeInt(_timestampEnd);
                    mRemote.transact(Stub.TRANSACTION_ServiceGetRangeSync, _data, _reply, 0);
                    _reply.readException();
                    // The float is read only after readException has consumed the stub's
                    // no-exception header; reading it first would pick up the header instead.
                    return _reply.readFloat();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ServiceGetRange(int _timestampStart, int _timestampEnd, com.welrolor.wearplugin.IStepsServiceCallbacks _cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(_timestampStart);
                    _data.writeInt(_timestampEnd);
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    _data.writeStrongBinder((((_cb != null)) ? (_cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_ServiceGetRange, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ServiceDeleteSaveData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_ServiceDeleteSaveData, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The four codes are consecutive offsets from FIRST_CALL_TRANSACTION; Proxy sends them and
         * onTransact matches them, so both sides must use the same numbering.
         */
        static final int TRANSACTION_ServiceLog = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_ServiceGetRangeSync = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_ServiceGetRange = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_ServiceDeleteSaveData = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void ServiceLog(String _tag, String _message) throws android.os.RemoteException;

    public float ServiceGetRangeSync(int _timestampStart, int _timestampEnd) throws android.os.RemoteException;

    /**
     * Returns nothing itself; the count is delivered through _cb.
     */
    public void ServiceGetRange(int _timestampStart, int _timestampEnd, IStepsServiceCallbacks _cb) throws android.os.RemoteException;

    public void ServiceDeleteSaveData() throws android.os.RemoteException;
}
