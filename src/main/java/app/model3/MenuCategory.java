/*
 * Turns a JSON array of menu entries into a tree of MenuCategory objects by recursion. Each entry
 * gets a title, id, icon and link, each an empty string when absent, plus an optional description.
 * Its children go into at most one of popupMenu, subCategories, gridSubCategories or tabs, chosen
 * by the first matching key in a fixed order, and the child lists not chosen stay null. A JSON
 * error at any depth aborts the whole parse and escapes the call unchecked through sneakyThrow.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuCategory implements Serializable {
    public ArrayList gridSubCategories;
    public String icon;
    public ArrayList popupMenu;
    public ArrayList subCategories;
    public ArrayList tabs;
    public String link;
    public String description;
    public String id;
    public String title;

    public static ArrayList parseCategories(JSONArray jSONArray) {
        try {
            int i;
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                MenuCategory menuCategory = new MenuCategory();
                menuCategory.title = jSONObject.has("title") ? jSONObject.getString("title") : "";
                menuCategory.id = jSONObject.has("id") ? jSONObject.getString("id") : "";
                menuCategory.icon = jSONObject.has("icon") ? jSONObject.getString("icon") : "";
                menuCategory.link = jSONObject.has("link") ? jSONObject.getString("link") : "";
                // The order decides the kind of children: popup_menu, then sub_category,
                // grid_sub_category, grid_subcategory, contents and tabs. An empty array falls
                // through to the next key, so an empty popup_menu [] next to a non-empty
                // sub_category fills subCategories.
                if (jSONObject.has("popup_menu") && jSONObject.getJSONArray("popup_menu").length() > 0) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("popup_menu");
                    JSONArray jSONArray3 = new JSONArray();
                    // Only the first popup element is checked. Without contents, the flat list is
                    // wrapped as the contents of one entry that carries the parent's title. For
                    // example, [A, B] gives a popupMenu holding one entry with the parent title
                    // whose subCategories are A and B.
                    if (jSONArray2.getJSONObject(0).has("contents")) {
                        menuCategory.popupMenu = parseCategories(jSONArray2);
                    } else {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("title", menuCategory.title);
                        jSONObject2.put("contents", jSONArray2);
                        jSONArray3.put(jSONObject2);
                        menuCategory.popupMenu = parseCategories(jSONArray3);
                    }
                } else if (jSONObject.has("sub_category") && jSONObject.getJSONArray("sub_category").length() > 0) {
                    menuCategory.subCategories = parseCategories(jSONObject.getJSONArray("sub_category"));
                } else if (jSONObject.has("grid_sub_category") && jSONObject.getJSONArray("grid_sub_category").length() > 0) {
                    menuCategory.gridSubCategories = parseCategories(jSONObject.getJSONArray("grid_sub_category"));
                } else if (jSONObject.has("grid_subcategory") && jSONObject.getJSONArray("grid_subcategory").length() > 0) {
                    menuCategory.gridSubCategories = parseCategories(jSONObject.getJSONArray("grid_subcategory"));
                } else if (jSONObject.has("contents") && jSONObject.getJSONArray("contents").length() > 0) {
                    menuCategory.subCategories = parseCategories(jSONObject.getJSONArray("contents"));
                } else if (jSONObject.has("tabs")) {
                    JSONArray jSONArray4 = jSONObject.getJSONArray("tabs");
                    menuCategory.tabs = new ArrayList();
                    for (int i3 = 0; i3 < jSONArray4.length(); i3 = i + 1) {
                        JSONObject jSONObject3 = jSONArray4.getJSONObject(i3);
                        MenuCategory menuCategory2 = new MenuCategory();
                        menuCategory2.title = jSONObject3.getString("title");
                        menuCategory2.id = jSONObject3.has("id") ? jSONObject3.getString("id") : "";
                        menuCategory2.icon = jSONObject3.has("icon") ? jSONObject3.getString("icon") : "";
                        menuCategory2.link = jSONObject3.has("link") ? jSONObject3.getString("link") : "";
                        if (jSONObject3.has("contents")) {
                            // i copies i3 on both paths, so the loop step i + 1 advances one tab
                            // at a time.
                            i = i3;
                            menuCategory2.subCategories = parseCategories(jSONObject3.getJSONArray("contents"));
                        } else {
                            i = i3;
                        }
                        menuCategory.tabs.add(menuCategory2);
                    }
                }
                // Read whichever branch ran; unlike title, it stays null when absent.
                if (jSONObject.has("description")) {
                    menuCategory.description = jSONObject.getString("description");
                }
                arrayList.add(menuCategory);
            }
            return arrayList;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
