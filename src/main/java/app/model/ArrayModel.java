/*
 * Gson-mapped pair of string arrays, keys and values, each left null when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ArrayModel {
    @SerializedName(
            ""
    )
    public String[] keys;
    @SerializedName(
            ""
    )
    public String[] values;
}
