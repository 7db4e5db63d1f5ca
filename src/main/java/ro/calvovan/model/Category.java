/*
 * Models a category entry: the constructor reads id and name through Item's constructor, then
 * builds the children from the "items" array with JsonDataImporter.getItemList. The child list is
 * parceled through ItemListConverter, so each child keeps its own runtime type when a Category
 * travels inside an Intent.
 */
package ro.calvovan.model;

import android.os.Parcel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Parcels;
import org.parceler.converter.ArrayListParcelConverter;

import ro.calvovan.utils.JsonDataImporter;

/**
 * An entry whose "items" array holds further entries, which may be categories again.
 */
@org.parceler.Parcel
public class Category extends Item {

    @ParcelPropertyConverter(ItemListConverter.class)
    List<Item> itemList;

    public Category() {
    }

    public Category(JSONObject itemJsonObject) throws JSONException {
        super(itemJsonObject);
        // isCategory checks only that the key exists, so an "items" value that is not an array
        // still makes getJSONArray throw JSONException here.
        itemList = JsonDataImporter.getItemList(itemJsonObject.getJSONArray("items"));
    }

    public static boolean isCategory(JSONObject itemJsonObject) {
        return itemJsonObject.has("items");
    }

    public List<Item> getItemList() {
        return itemList;
    }

    /**
     * Writes each child wrapped on its own, so a Category child comes back as a Category.
     */
    public static class ItemListConverter extends ArrayListParcelConverter<Item> {
        @Override
        public void itemToParcel(Item item, Parcel parcel) {
            parcel.writeParcelable(Parcels.wrap(item), 0);
        }

        @Override
        public Item itemFromParcel(Parcel parcel) {
            // The wrapper is read with this class's loader, and unwrap gives back the Item or
            // Category that itemToParcel wrapped.
            return Parcels.unwrap(parcel.readParcelable(Category.class.getClassLoader()));
        }
    }
}
