/*
 * Applies a region picked in the options dialog to the registration screen and keeps the hierarchy
 * consistent. Kinds come in pairs with identical bodies: 0 and 1 set the province, 2 and 3 the
 * city, 4 and 5 the district, and 6 or any other value the village. Choosing a province, city or
 * district clears every level below it and then fetches the list for the next level.
 */
package app.qris.register;

import com.w38s.qris.RegisterActivity;

public final class RegionSelectedCallback {
    public final int kind;
    public final RegisterActivity activity;

    public RegionSelectedCallback(RegisterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onRegionSelected(int id, String name) {
        switch (kind) {
            case 0: {
                // Picking the same province id again changes nothing, so the city, district and
                // village already chosen are kept.
                if (activity.provinceId != id) {
                    activity.provinceId = id;
                    activity.provinceInput.setText(name);
                    // The lower levels are cleared before cities are fetched, so ids from the old
                    // province are not left in place under the new one.
                    activity.resetCity(true);
                    activity.resetDistrict(true);
                    activity.resetVillage();
                    activity.fetchCities();
                }
                return;
            }
            case 1: {
                if (activity.provinceId != id) {
                    activity.provinceId = id;
                    activity.provinceInput.setText(name);
                    activity.resetCity(true);
                    activity.resetDistrict(true);
                    activity.resetVillage();
                    activity.fetchCities();
                }
                return;
            }
            case 2: {
                // As with the province, re-selecting the current city is a no-op. A new city
                // clears district and village, then loads districts.
                if (activity.cityId != id) {
                    activity.cityId = id;
                    activity.cityInput.setText(name);
                    activity.resetDistrict(true);
                    activity.resetVillage();
                    activity.fetchDistricts();
                }
                return;
            }
            case 3: {
                if (activity.cityId != id) {
                    activity.cityId = id;
                    activity.cityInput.setText(name);
                    activity.resetDistrict(true);
                    activity.resetVillage();
                    activity.fetchDistricts();
                }
                return;
            }
            case 4: {
                // A new district clears only the village and fetches the village list.
                if (activity.districtId != id) {
                    activity.districtId = id;
                    activity.districtInput.setText(name);
                    activity.resetVillage();
                    activity.fetchVillages();
                }
                return;
            }
            case 5: {
                if (activity.districtId != id) {
                    activity.districtId = id;
                    activity.districtInput.setText(name);
                    activity.resetVillage();
                    activity.fetchVillages();
                }
                return;
            }
            case 6: {
                // The village is the last level. Its id and text are overwritten with no
                // comparison, reset or fetch.
                activity.villageId = id;
                activity.villageInput.setText(name);
                return;
            }
            default: {
                activity.villageId = id;
                activity.villageInput.setText(name);
            }
        }
    }
}
