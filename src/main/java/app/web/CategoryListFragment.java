/*
 * Shows category entries from fragment arguments as either a one-column list or a four-column
 * grid. newInstance writes the list, title, type and icon flag into arguments, onCreate copies
 * them into fields, and onViewCreated builds the layout and CategoryAdapter from those fields.
 * Game titles also get a search box that filters the adapter as the user types.
 */
package app.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.BaseFragment;
import app.listing.CategoryAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryListFragment extends BaseFragment {
    /**
     * Titles in this array always end up in the four-column grid.
     */
    public static final String[] ELECTRONIC_TYPES = {"Uang Elektronik", "e-Wallet"};
    public static final String[] GAME_TYPES = {"Topup Game", "Voucher Game"};
    public ArrayList categories;
    public boolean circleIcon;
    /**
     * True selects the single-column LinearLayoutManager and false selects the four-column grid;
     * the same flag is passed to CategoryAdapter.
     */
    public boolean gridLayout;
    public int paddingBottom;
    public RecyclerView recyclerView;
    public View rootView;
    public String title;
    public String type;

    /**
     * Stores each input under the key onCreate reads back; the list goes in through
     * putSerializable.
     */
    public static CategoryListFragment newInstance(ArrayList arrayList, String str, String str2, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categories", arrayList);
        bundle.putString("title", str);
        bundle.putString("type", str2);
        bundle.putBoolean("circle_icon", z);
        CategoryListFragment categoryListFragment = new CategoryListFragment();
        categoryListFragment.setArguments(bundle);
        return categoryListFragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // A fragment built without newInstance has no arguments and stops here with a
        // RuntimeException.
        if (bundle2 == null) {
            throw new RuntimeException("Fragment must have bundle");
        }
        // Absent keys leave the list and strings null and circleIcon false.
        this.categories = bundle2.containsKey("categories") ? (ArrayList) bundle2.getSerializable("categories") : null;
        this.title = bundle2.containsKey("title") ? bundle2.getString("title") : null;
        this.circleIcon = bundle2.containsKey("circle_icon") && bundle2.getBoolean("circle_icon");
        this.type = bundle2.containsKey("type") ? bundle2.getString("type") : null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.subcategory_content_fragment_category, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.rootView = view;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView;
        // Read before any setPadding call, so it holds the layout's own bottom padding, which the
        // grid reuses below as uniform padding.
        this.paddingBottom = recyclerView.getPaddingBottom();
        String str = this.type;
        // Trace: type "grid" gives false and the grid; otherwise title "e-Wallet" gives false and
        // the grid, while title "Topup Game" gives true and the linear list.
        if (str == null || !str.equals("grid")) {
            this.gridLayout = !Arrays.asList(ELECTRONIC_TYPES).contains(this.title);
        } else {
            this.gridLayout = false;
        }
        ArrayList arrayList = this.categories;
        if (this.recyclerView.getAdapter() != null) {
            this.recyclerView.setAdapter(null);
        }
        if (this.gridLayout) {
            RecyclerView recyclerView1 = this.recyclerView;
            recyclerView1.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
            this.recyclerView.setPadding(0, 0, 0, 0);
        } else {
            RecyclerView recyclerView2 = this.recyclerView;
            recyclerView2.setLayoutManager(new GridLayoutManager(requireContext(), 4));
            RecyclerView recyclerView3 = this.recyclerView;
            // Example: an inflated bottom padding of 8 px becomes 8 px on all four sides of the
            // grid.
            int i = this.paddingBottom;
            recyclerView3.setPadding(i, i, i, i);
        }
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        CategoryAdapter categoryAdapter = new CategoryAdapter(arrayList, 0, this.circleIcon, this.gridLayout);
        categoryAdapter.gridMode = true;
        this.recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.listener = new CategoryItemListener(this, categoryAdapter, 0);
        if (Arrays.asList(GAME_TYPES).contains(this.title)) {
            this.rootView.findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            EditText editText = (EditText) this.rootView.findViewById(R.id.search);
            editText.setHint("Cari " + this.title);
            ImageButton imageButton = (ImageButton) this.rootView.findViewById(R.id.close);
            // Kind 0 of InputTextWatcher filters categoryAdapter on each edit and shows
            // imageButton only while the query is non-empty.
            editText.addTextChangedListener(new InputTextWatcher(categoryAdapter, imageButton, 0));
            // Clearing the text fires the watcher with an empty query, which resets the filter and
            // hides the close button again.
            imageButton.setOnClickListener(new PresetClickListener(editText));
        }
    }
}
