/*
 * Forwards device-info reads and writes to a remote IDevInfoManager service, turning remote
 * failures into an empty string or -1 rather than exceptions.
 */
package android.app;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class DevInfoManagerImp implements DevInfoManager {
	public static final String DATA_SERVER = "data";
	public static final int Default_Attribute = 0;
	private static final String LOG_TAG = "DevInfoManager";
	private static final int DEVINFO_MANAGER_VERSION = 1;
    private final Context                               mContext;
    private IDevInfoManager           mService;

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public DevInfoManagerImp(Context context, IDevInfoManager service) {
        mContext = context;
        mService = service;
    }

    public String getValue(String name) {
    	// Stays "" when the remote call throws, so a failed read returns an empty string.
    	String strVal = "";
		try {
			strVal = mService.getValue(name);
			// A null reply from the service is also mapped to "", so callers never receive null.
			if (null == strVal) {
				strVal = "";
			}
		} catch (RemoteException e) {
			Log.e(LOG_TAG, "[getValue] RemoteException " + e.getMessage());
		}
        return strVal;
    }

    public int update(String name, String value, int attribute) {
    	int ret = 0;
		try {
			ret = mService.update(name, value, attribute);
		} catch (RemoteException e) {
			Log.e(LOG_TAG, "[update] RemoteException " + e.getMessage());
			// -1 marks a failed remote call; any other value is passed straight through from the
			// service.
			ret = -1;
		}
        return ret; 
    }
}
