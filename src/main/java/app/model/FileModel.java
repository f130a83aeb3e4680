/*
 * Gson-mapped file entry holding size, name, level, path, URL and type, printed as JSON by
 * BaseModel.toString. size and level are ints, so a JSON number outside the int range makes Gson
 * fail to parse the entry.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import strings.StringDecoder;

public class FileModel extends BaseModel {
    @SerializedName("")
    private int size;

    @SerializedName("")
    private String name;

    @SerializedName("")
    private int level;

    @SerializedName("")
    private String path;

    @SerializedName("")
    private String url;

    /**
     * Starts from a decoded default, which stays in place when the JSON has no such key, because
     * Gson builds instances through the implicit no-argument constructor.
     */
    @SerializedName("")
    private String type = StringDecoder.decode(new byte[]{}, "");

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
