// Stand-in for the device-security SDK's region helper: the country of the context's locale.
package util;

import android.content.Context;

public class RegionUtils {
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
