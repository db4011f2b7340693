package app.web;

import app.listing.CategoryAdapter;
import app.listing.ItemActionListener;
import app.model3.MenuCategory;
import app.network.AppUtils;

/**
 * Taps in a sub-category list (kind 0): the tapped category (of the shown, possibly filtered,
 * items) opens like any other category; the list has no "more" cell.
 */
public final class CategoryItemListener implements ItemActionListener {
    public final CategoryListFragment fragment;
    public final CategoryAdapter adapter;
    public final int kind;

    public CategoryItemListener(CategoryListFragment fragment, CategoryAdapter adapter, int kind) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int index) {
        AppUtils.openCategory(fragment.requireActivity(), fragment.circleIcon, (MenuCategory) adapter.shownItems.get(index));
    }

    @Override
    public void onMoreSelected(int index) {
    }
}
