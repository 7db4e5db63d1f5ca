/*
 * Holds an entry's id and name, read from the JSON "id" and "name" keys; getString throws
 * JSONException when either key is missing.
 */
package ro.calvovan.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * One checklist entry read from data.json.
 */
@Parcel
public class Item {

    String id;
    String name;

    public Item() {
    }

    public Item(JSONObject itemJsonObject) throws JSONException {
        id = itemJsonObject.getString("id");
        name = itemJsonObject.getString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
