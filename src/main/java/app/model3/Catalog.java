/*
 * Plain holder of a named catalog with an untyped list of entries.
 */
package app.model3;

import java.util.ArrayList;

public final class Catalog {
    public ArrayList entries;
    public String name;
}
