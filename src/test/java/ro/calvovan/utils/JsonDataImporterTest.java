/*
 * Tests JsonDataImporter's parsing without reading assets. getItemList gets an array that mixes
 * numbers, strings and objects, and the private importDataFromJson is reached through reflection.
 */
package ro.calvovan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.calvovan.model.Category;
import ro.calvovan.model.Item;

@RunWith(RobolectricTestRunner.class)
public class JsonDataImporterTest {

    @Test
    public void nonObjectsAreSkippedAndItemsMakeCategories() throws Exception {
        List<Item> list = JsonDataImporter.getItemList(new JSONArray("[1, {id: a, name: A}, 'x',"
                + "{id: c, name: C, items: [{id: d, name: D}, {id: e, name: E, items: []}]}]"));
        // Only the two objects survive: 1 and 'x' are skipped, and c becomes a Category because it
        // has an "items" key.
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getId());
        assertFalse(list.get(0) instanceof Category);
        List<Item> children = ((Category) list.get(1)).getItemList();
        assertEquals("D", children.get(0).getName());
        assertFalse(children.get(0) instanceof Category);
        // An empty items array is enough to make a Category.
        assertTrue(children.get(1) instanceof Category);
    }

    @Test
    public void missingOrEmptyDataGivesNull() throws Exception {
        Method importDataFromJson = JsonDataImporter.class.getDeclaredMethod("importDataFromJson", JSONObject.class);
        importDataFromJson.setAccessible(true);
        // The null target works because the method is static. Both a missing data key and an empty
        // data array give null rather than an empty list.
        assertNull(importDataFromJson.invoke(null, new JSONObject("{}")));
        assertNull(importDataFromJson.invoke(null, new JSONObject("{data: []}")));
    }
}
