/*
 * A named category with an untyped item list, also used for a province and its cities.
 */
package app.model3;

import java.util.ArrayList;

public final class CategoryList {
    public int id;
    public String name;
    public ArrayList items;
    /** The province's cities (AppStore.getRegions). */
    public ArrayList<Balance> cities;
}
