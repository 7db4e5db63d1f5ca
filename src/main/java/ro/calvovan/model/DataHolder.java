/*
 * Keeps one shared list of top-level entries. initLists fills it from JsonDataImporter.importData,
 * and getItemList reads it. getInstance is synchronized, so concurrent first calls create only one
 * instance.
 */
package ro.calvovan.model;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import ro.calvovan.utils.JsonDataImporter;

/**
 * Lazy singleton holding the top-level item list imported from data.json.
 */
public class DataHolder {

    private static DataHolder instance = null;

    public synchronized static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }

        return instance;
    }

    private List<Item> itemList;

    /**
     * On an IO or JSON failure the trace is printed and itemList keeps its old value, which is
     * null before the first successful import.
     */
    public void initLists() {
        try {
            itemList = JsonDataImporter.importData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Item> getItemList() {
        return itemList;
    }
}
