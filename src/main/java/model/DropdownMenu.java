package model;

import java.util.ArrayList;

/**
 * The option list of a product category ("dropdown_menu" of the products config): the field's
 * label, its options and the value selected at first.
 */
public final class DropdownMenu {
    public final int kind;
    public String label;
    public ArrayList<String> options;
    public String defaultValue;

    public DropdownMenu(int kind) {
        this.kind = kind;
    }
}
