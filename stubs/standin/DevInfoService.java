package standin;

import android.app.IDevInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device-info service that the framework hands to DevInfoManagerImp, which
 * can't be had here. It keeps each name's value in memory: a name never written reads null, and
 * update stores the value and returns 0.
 */
public class DevInfoService implements IDevInfoManager {
    private final Map<String, String> mValues = new HashMap<String, String>();

    public String getValue(String name) {
        return mValues.get(name);
    }

    public int update(String name, String value, int attribute) {
        mValues.put(name, value);
        return 0;
    }
}
