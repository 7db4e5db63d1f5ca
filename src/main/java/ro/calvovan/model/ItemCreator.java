/*
 * Builds a Category or a plain Item from one JSON object, as Category.isCategory decides.
 */
package ro.calvovan.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCreator {

    public static Item newItem(JSONObject itemJsonObject) throws JSONException {
        return Category.isCategory(itemJsonObject) ? new Category(itemJsonObject) : new Item(itemJsonObject);
    }
}
