/*
 * Holds a fixed label and value, plus an item list that is either new and empty or the list passed
 * in, stored without copying.
 */
package app.network;

import java.util.ArrayList;

public final class LabeledItems {
    public final String label;
    public final String value;
    public final ArrayList items;

    public LabeledItems(String label, String value) {
        this.label = label;
        this.value = value;
        this.items = new ArrayList();
    }

    public LabeledItems(String label, String value, ArrayList items) {
        this.label = label;
        this.value = value;
        this.items = items;
    }
}
