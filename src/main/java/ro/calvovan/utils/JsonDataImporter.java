/*
 * Reads data.json from the app's assets, parses it, and turns each element of its top-level "data"
 * array into an Item or Category through ItemCreator. The result is null when that array is
 * missing or empty.
 */
package ro.calvovan.utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.calvovan.ElCapitanApplication;
import ro.calvovan.model.Item;
import ro.calvovan.model.ItemCreator;

public class JsonDataImporter {

    private static final String DATE_FORMAT = "dd.mm.yyyy";

    public static List<Item> importData() throws IOException, JSONException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        long jsonUpdateTime = PreferencesManager.getInstance().getJsonDataUpdatedTime();

        // Uses the Application singleton as Context, so this must run after the Application's
        // onCreate.
        String jsonDataString = ResUtils.getAssetsStringFromFile(ElCapitanApplication.getInstance(),
                "data.json");

        JSONObject dataJson = new JSONObject(jsonDataString);

        return importDataFromJson(dataJson);
    }

    private static List<Item> importDataFromJson(JSONObject jsonDataObject) {
        JSONArray dataJsonArray = null;
        try {
            dataJsonArray = jsonDataObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing "data" key has already been logged above and ends up here like an empty array,
        // giving null.
        if(dataJsonArray != null && dataJsonArray.length() > 0) {
            return getItemList(dataJsonArray);
        } else {
            return null;
        }
    }

    public static List<Item> getItemList(JSONArray dataJsonArray) {
        // Elements that fail to parse are logged and skipped, so the list can be shorter than the
        // array: three elements with one bad object yield two entries.
        List<Item> dataList = new ArrayList<Item>(dataJsonArray.length());
        for (int i = 0; i < dataJsonArray.length(); i++) {
            try {
                dataList.add(ItemCreator.newItem(dataJsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dataList;
    }
}
