/*
 * Builds its url the same way as ConfigRequest: the prefix, then the version name, then the
 * region, appkey and did parameters. On a 200 response with a non-empty body it sets the shared
 * c_2.c flag from the body length alone.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pgl.sys.ces.c_2;

import http.BaseRequest;
import http.RequestHelper;
import util.RegionUtils;

public class ReportRequest extends BaseRequest {
    private Context context = null;

    public ReportRequest(Context context, String address) {
        super(context, address);
        this.context = context;
        // context must be set before buildParams runs, because buildParams reads it to look up the
        // package version.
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
        try{
            if (code == 200) {
                if (body != null && body.length > 0) {
                    // A 37-byte body sets c_2.c to true and any other non-empty length sets it to
                    // false. A non-200 code or an empty body leaves the flag untouched.
                    if (body.length == 37) {
                        c_2.c = true;
                    } else {
                        c_2.c = false;
                    }
                }
            }
        }catch (Throwable t )
        {
            c_2.c = false;
        }
        // Returns true whatever the code or body, unlike ConfigRequest, which returns true only
        // for an accepted response.
        return true;
    }

}
