/*
 * Gson-mapped settings for one request: an optional token, a type string, and maps of headers and
 * parameters. The maps start empty rather than null, so callers can add entries at once.
 * setHeaders and setParams replace the whole map instead of merging into it.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {

    /**
     * Null means no token has been set.
     */
    @SerializedName("")
    private String token = null;

    @SerializedName("")
    private Map<String, String> headers = new HashMap<>();

    @SerializedName("")
    private String type;

    @SerializedName("")
    private Map<String, String> params = new HashMap<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

}
