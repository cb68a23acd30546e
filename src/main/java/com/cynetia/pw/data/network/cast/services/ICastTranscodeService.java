/*
 * Binder interface for controlling the transcode service from another component or process,
 * written in the shape AIDL generates. A client turns the IBinder it receives into this interface
 * with Stub.asInterface. Across processes each Proxy method writes the interface token and its
 * arguments into a Parcel, calls transact with a numeric code and reads back a result or
 * exception. On the service side Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the implementation and writes the reply. Both sides must agree on the descriptor,
 * the codes and the order of fields.
 */
package com.cynetia.pw.data.network.cast.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICastTranscodeService extends IInterface {

    String buildStreamUrl(String path) throws RemoteException;

    String getHostAddress() throws RemoteException;

    int getPort() throws RemoteException;

    void shutdownService() throws RemoteException;

    void startStreaming(CastDevice castDevice) throws RemoteException;

    void stopStream() throws RemoteException;

    public static abstract class Stub extends Binder implements ICastTranscodeService {

        /**
         * Sent as the interface token with every call. onTransact's enforceInterface rejects a
         * call whose token differs.
         */
        private static final String DESCRIPTOR = "com.cynetia.pw.data.network.cast.services.ICastTranscodeService";
        /**
         * Proxy sends these codes and onTransact dispatches on them. A client and service that
         * disagree on a number call the wrong method.
         */
        static final int TRANSACTION_buildStreamUrl = 3;
        static final int TRANSACTION_getHostAddress = 2;
        static final int TRANSACTION_getPort = 4;
        static final int TRANSACTION_shutdownService = 6;
        static final int TRANSACTION_startStreaming = 5;
        static final int TRANSACTION_stopStream = 1;

        private static class Proxy implements ICastTranscodeService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void stopStream() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_stopStream, _data, _reply, 0);
                    // readException rethrows an exception that the service side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getHostAddress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getHostAddress, _data, _reply, 0);
                    _reply.readException();
                    // Must follow readException, because the result sits after the exception
                    // header in the reply.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String buildStreamUrl(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(path);
                    this.remote.transact(Stub.TRANSACTION_buildStreamUrl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPort() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getPort, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startStreaming(CastDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int marks null or present, 0 or 1, and onTransact reads it before
                    // deciding whether to parse a CastDevice.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_startStreaming, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shutdownService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_shutdownService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the Stub itself when the binder is local, so same-process calls skip parcels
         * entirely. Otherwise it wraps the binder in a Proxy.
         */
        public static ICastTranscodeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ICastTranscodeService)) {
                return new Proxy(obj);
            }
            return (ICastTranscodeService) iin;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            CastDevice _arg0;
            switch (code) {
                case TRANSACTION_stopStream:
                    data.enforceInterface(DESCRIPTOR);
                    stopStream();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getHostAddress:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getHostAddress();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_buildStreamUrl:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single string the Proxy wrote after the token.
                    String _result2 = buildStreamUrl(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_getPort:
                    data.enforceInterface(DESCRIPTOR);
                    int _result3 = getPort();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case TRANSACTION_startStreaming:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag delivers null to startStreaming.
                    if (data.readInt() != 0) {
                        _arg0 = CastDevice.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    startStreaming(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_shutdownService:
                    data.enforceInterface(DESCRIPTOR);
                    shutdownService();
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query without an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
