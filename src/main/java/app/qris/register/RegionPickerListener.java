/*
 * Opens the options dialog for one level of the address hierarchy on the registration screen:
 * province, city, district or village. The kind set at construction decides three things: which
 * text field's dropdown is closed, which title string is shown, and which RegionSelectedCallback
 * kind will receive the choice. The regions array is handed to showOptionsDialog unchanged. The
 * kinds map as 0→1, 1→3, 2→2, 3→4, 4→5, 5→6 and 6→7, and any other value maps to 0.
 */
package app.qris.register;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.qris.RegisterActivity;

import org.json.JSONArray;

public final class RegionPickerListener implements View.OnClickListener {
    public final int kind;
    public final RegisterActivity activity;
    /**
     * This is the list the dialog shows. It is passed through without filtering.
     */
    public final JSONArray regions;

    public RegionPickerListener(RegisterActivity activity, JSONArray regions, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.regions = regions;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // The field's own dropdown is closed before the dialog opens, so only one chooser
                // is shown.
                activity.provinceInput.dismissDropDown();
                String title = activity.getString(R.string.select_province);
                // Callback kinds 0 and 1 have identical bodies, so this case and the default one
                // end with the same province update.
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 1);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 1: {
                activity.cityInput.dismissDropDown();
                String title = activity.getString(R.string.select_kab_kota);
                // Callback kinds 3 and 2, used here and in the next case, both set the city and
                // clear district and village.
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 3);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 2: {
                activity.cityInput.dismissDropDown();
                String title = activity.getString(R.string.select_kab_kota);
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 2);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 3: {
                activity.districtInput.dismissDropDown();
                String title = activity.getString(R.string.select_kecamatan);
                // Callback kinds 4 and 5 both set the district and clear the village before
                // villages are fetched.
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 4);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 4: {
                activity.districtInput.dismissDropDown();
                String title = activity.getString(R.string.select_kecamatan);
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 5);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 5: {
                activity.villageInput.dismissDropDown();
                String title = activity.getString(R.string.select_kelurahan);
                // Callback kinds 6 and 7 only set the village. Nothing below it is reset.
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 6);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            case 6: {
                activity.villageInput.dismissDropDown();
                String title = activity.getString(R.string.select_kelurahan);
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 7);
                activity.showOptionsDialog(title, regions, callback);
                return;
            }
            default: {
                activity.provinceInput.dismissDropDown();
                String title = activity.getString(R.string.select_province);
                // Reached for every kind outside 0 to 6, for example 7 or -1. It opens the
                // province dialog with callback kind 0.
                RegionSelectedCallback callback = new RegionSelectedCallback(activity, 0);
                activity.showOptionsDialog(title, regions, callback);
            }
        }
    }
}
