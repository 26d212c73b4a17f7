/*
 * Service-side form of the device-info read and write calls; either may fail with RemoteException.
 */
package android.app;

import android.os.RemoteException;

/**
 * The device-info service that DevInfoManagerImp forwards each call to.
 */
public interface IDevInfoManager {
    String getValue(String name) throws RemoteException;

    int update(String name, String value, int attribute) throws RemoteException;
}
