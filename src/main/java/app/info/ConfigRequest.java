/*
 * Builds a request whose url is RequestHelper.urlPrefix() followed by the app version name and the
 * region, appkey and did query parameters. On a 200 response it sets the shared c_2.d flag from
 * the text that a_2.meta returns for the body.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pgl.sys.ces.a_2;
import com.pgl.sys.ces.c_2;

import http.BaseRequest;
import http.RequestHelper;
import util.RegionUtils;

public class ConfigRequest extends BaseRequest {
    private Context context = null;

    public ConfigRequest(Context context, String address) {
        super(context, address);
        this.context = context;
        // context must be assigned first because buildParams reads it. The version name follows
        // the prefix directly, so prefix P and version 1.2 give "P1.2&region=...".
        url = RequestHelper.urlPrefix() + "" + buildParams();
    }

    public String buildParams() {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e)
        {
            // If the lookup fails the version stays empty and the parameters start at "&region=".
            e.printStackTrace();
        }
        String params = "";
        params = params + versionName;
        params += "&region=" + RegionUtils.getRegion(context);
        params += "&appkey=" + c_2.b();
        params += "&did=" + c_2.c();
        return params;
    }

    @Override
    public boolean handleResponse(int code, byte[] body) {
        boolean success = false;
        if (code == 200) {
            try{
                if ((body != null) && (body.length > 0)) {
                    // c_2.d is written only for a 200 response whose non-empty body yields
                    // non-empty text. Any other response leaves the flag unchanged and returns
                    // false.
                    String metastring = (String) a_2.meta(200, context, body);
                    if ((metastring != null) && (metastring.length() > 0)) {
                        if (metastring.equalsIgnoreCase("")) {
                            success = true;
                            c_2.d = true;
                        } else {
                            success = false;
                            c_2.d = false;
                        }
                    }
                }
            }catch (Throwable t )
            {
                // Any throwable from a_2.meta or from the cast counts as failure and clears the
                // flag.
                success = false;
                c_2.d = false;
            }
        }
        return success;
    }
}
