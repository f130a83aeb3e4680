/*
 * Gson-mapped description of a download: an enabled flag, version and channel labels, a URL, and
 * two checksum-named strings, hash and md5. toString comes from BaseModel and prints it as JSON. A
 * missing enabled key reads as false, and missing strings stay null, so callers should check them
 * before use.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DownloadModel extends BaseModel {
    @SerializedName("")
    private boolean enabled;
    @SerializedName("")
    private String version;
    @SerializedName("")
    private String channel;
    @SerializedName("")
    private String hash;
    @SerializedName("")
    private String md5;
    @SerializedName("")
    private String url;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
