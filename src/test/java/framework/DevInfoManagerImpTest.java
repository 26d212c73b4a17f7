/*
 * Checks that DevInfoManagerImp passes reads and writes through to the service it wraps, and gives
 * fixed answers when the service returns null or a call throws.
 */
package framework;

import static org.junit.Assert.assertEquals;

import android.app.DevInfoManager;
import android.app.DevInfoManagerImp;
import android.app.IDevInfoManager;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevInfoService;

@RunWith(RobolectricTestRunner.class)
public class DevInfoManagerImpTest {
    /**
     * Every manager here uses the Robolectric application context, so the tests differ only in the
     * service passed in.
     */
    private static DevInfoManager manager(IDevInfoManager service) {
        return new DevInfoManagerImp(RuntimeEnvironment.getApplication(), service);
    }

    @Test
    public void writtenValueReadsBackAndUnknownNameReadsEmpty() {
        DevInfoManager manager = manager(new DevInfoService());
        assertEquals(0, manager.update("STBID", "0010", DevInfoManagerImp.Default_Attribute));
        assertEquals("0010", manager.getValue("STBID"));
        // DevInfoService answers null for a name it never stored, so this expects the manager to
        // turn null into an empty string.
        assertEquals("", manager.getValue("never.written"));
    }

    @Test
    public void failedServiceCallsGiveFallbacks() {
        // A service whose every call throws, so the test checks that the RemoteException does not
        // reach the caller.
        DevInfoManager manager = manager(new IDevInfoManager() {
            public String getValue(String name) throws RemoteException {
                throw new RemoteException("service gone");
            }

            public int update(String name, String value, int attribute) throws RemoteException {
                throw new RemoteException("service gone");
            }
        });
        assertEquals("", manager.getValue("STBID"));
        assertEquals(-1, manager.update("STBID", "0010", DevInfoManagerImp.Default_Attribute));
    }
}
