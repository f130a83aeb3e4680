// Stand-in for the device-security SDK's request base: it keeps the address it is given as url.
package http;

import android.content.Context;

public abstract class BaseRequest {
    protected String url;

    public BaseRequest(Context context, String address) {
        url = address;
    }

    public abstract boolean handleResponse(int code, byte[] body);
}
