/*
 * Gson-mapped pair of public fields, title and summary, printed as JSON by BaseModel.toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TitleModel extends BaseModel {

    @SerializedName(
            ""
    )
    public String title;

    @SerializedName(
            ""
    )
    public String summary;
}
