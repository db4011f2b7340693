package app.flow;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.listeners.BottomSheetShowListener2;
import app.listing.CategoryAdapter;
import app.listing.ItemActionListener;
import app.listing.SelectionListener;
import app.model3.MenuCategory;
import app.network.AppUtils;
import app.network.BottomMenuHelper;

/**
 * Home screen helper built three ways:
 * - (activity, label, icon, url): a server drawer-menu entry; icon is the drawable shown (a
 *   placeholder while remoteIcon, an icon URL, loads) and show() opens url.
 * - (activity, categories, title, circleIcon): listener of the home category grid; a tap opens
 *   the category, the "other" cell opens a sheet with all categories.
 * - (activity, dialog, circleIcon, adapter): listener of that all-categories sheet; a tap closes
 *   the sheet and opens the category.
 */
public final class SheetController implements SelectionListener, ItemActionListener {
    public final HomeActivity activity;
    public Object icon;
    public boolean remoteIcon;
    public String label;
    public String url;
    public ArrayList<MenuCategory> categories;
    public String title;
    public boolean circleIcon;
    public DialogInterface dialog;
    public CategoryAdapter adapter;

    public SheetController(HomeActivity activity, String label, String icon, String url) {
        this.activity = activity;
        this.label = label;
        this.url = url;
        this.remoteIcon = icon.startsWith("http://") || icon.startsWith("https://");
        // A named icon is looked up like the other server menus; "default" and remote icons use
        // the label's icon (for a remote icon only until the image arrives).
        String name = remoteIcon || icon.equals("default") ? label : icon;
        this.icon = new BottomMenuHelper(activity, 0).iconForLabel(name, false);
    }

    public SheetController(HomeActivity activity, ArrayList<MenuCategory> categories, String title, boolean circleIcon) {
        this.activity = activity;
        this.categories = categories;
        this.title = title;
        this.circleIcon = circleIcon;
    }

    public SheetController(HomeActivity activity, DialogInterface dialog, boolean circleIcon, CategoryAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.circleIcon = circleIcon;
        this.adapter = adapter;
    }

    /** Opens the menu entry's URL through the app's URL routing. */
    public void show() {
        activity.prefs.openUrl(url);
    }

    @Override
    public void onSelect(int position) {
        AppUtils.openCategory(activity, circleIcon, categories.get(position));
    }

    /** The "other" cell: every category in a sheet, four to a row. */
    @Override
    public void onCancel() {
        View view = View.inflate(activity.activity, R.layout.all_category_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, 0, circleIcon, false);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        BottomSheetDialog sheet = new BottomSheetDialog(activity.activity);
        sheet.setContentView(view);
        sheet.setOnShowListener(new BottomSheetShowListener2(activity, view, categoryAdapter, circleIcon, 0));
        sheet.show();
    }

    @Override
    public void onItemSelected(int index) {
        dialog.dismiss();
        AppUtils.openCategory(activity, circleIcon, (MenuCategory) adapter.shownItems.get(index));
    }

    @Override
    public void onMoreSelected(int index) {
    }
}
