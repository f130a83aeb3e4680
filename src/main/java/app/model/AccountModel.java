/*
 * Account record mapped by Gson: profile fields plus a success flag, each tied to its JSON key by
 * SerializedName and exposed through getters and setters. toString comes from BaseModel and prints
 * the record as JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AccountModel extends BaseModel {
    /**
     * Gson fills instances through the implicit no-argument constructor, so success reads false
     * when the JSON omits it.
     */
    @SerializedName("")
    private boolean success;

    /**
     * String fields missing from the JSON stay null, so callers should expect null phone, email
     * and the rest.
     */
    @SerializedName("")
    private String phone;

    @SerializedName("")
    private String nickname;

    @SerializedName("")
    private String avatar;

    @SerializedName("")
    private String country;

    @SerializedName("")
    private String region;

    @SerializedName("")
    private String email;

    /**
     * id and type are strings, so a numeric JSON id is kept as its text form.
     */
    @SerializedName("")
    private String id;

    @SerializedName("")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
