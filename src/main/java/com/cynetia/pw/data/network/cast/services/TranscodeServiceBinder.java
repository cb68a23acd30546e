/*
 * Binder that CastTranscodeService returns from onBind. It forwards each interface call to the
 * service, mapping stopStream to closeStream. A client may keep the binder after the service is
 * destroyed, so the service is held weakly. Once it has been collected, every call fails with
 * DeadObjectException, the RemoteException a client also gets from a dead remote process.
 */
package com.cynetia.pw.data.network.cast.services;

import android.os.DeadObjectException;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

public class TranscodeServiceBinder extends ICastTranscodeService.Stub {
    private WeakReference<CastTranscodeService> serviceRef;

    public TranscodeServiceBinder(CastTranscodeService castTranscodeService) {
        this.serviceRef = new WeakReference<>(castTranscodeService);
    }

    @Override
    public void stopStream() throws RemoteException {
        getService().closeStream();
    }

    @Override
    public String getHostAddress() throws RemoteException {
        return getService().getHostAddress();
    }

    @Override
    public String buildStreamUrl(String path) throws RemoteException {
        return getService().buildStreamUrl(path);
    }

    @Override
    public int getPort() throws RemoteException {
        return getService().getPort();
    }

    @Override
    public void startStreaming(CastDevice device) throws RemoteException {
        getService().startStreaming(device);
    }

    @Override
    public void shutdownService() throws RemoteException {
        getService().shutdownService();
    }

    private CastTranscodeService getService() throws RemoteException {
        CastTranscodeService service = this.serviceRef.get();
        // Every forwarding method passes through here, so none of them can reach a collected
        // service.
        if (service == null) throw new DeadObjectException();
        return service;
    }
}
