/*
 * A plain mutable holder pairing a title and summary with an untyped list of entries.
 */
package app.adapter;

import java.util.ArrayList;

public final class ContentSection {
    public String title;
    public String summary;
    public ArrayList entries;
}
