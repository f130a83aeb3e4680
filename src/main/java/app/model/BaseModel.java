/*
 * Gives every subclass a toString that returns its JSON form through the shared AppGlobals.gson
 * instance.
 */
package app.model;

import app.config.AppGlobals;

public class BaseModel {

    @Override
    public String toString() {
        return AppGlobals.gson.toJson(this);
    }
}
