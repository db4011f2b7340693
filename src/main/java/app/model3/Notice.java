/*
 * Plain holder of a notice with an item list; kind and time start at 0.
 */
package app.model3;

import java.util.ArrayList;

public final class Notice {
    public String body;
    public String id;
    public ArrayList items;
    public String link;
    public int kind = 0;
    public String title;
    public long time = 0;
}
