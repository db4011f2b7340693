/*
 * Lists saved shipping addresses in a RecyclerView, one shipping_address_list row for each
 * Address. Each row gets a mode-1 AddressFormClickListener that shares this adapter's form fields.
 * Tapping a row therefore copies that address into the PaymentForm's shipping form and closes the
 * owner's alert dialog.
 */
package app.bluetooth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import app.model3.Address;
import app.util.ViewUtils;


import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

public final class ShippingAddressAdapter extends RecyclerView.Adapter {

    public final ArrayList<Address> items;
    public final PaymentForm owner;
    /**
     * References to the PaymentForm's fields, passed unchanged to each row's click listener.
     */
    public final TextInputEditText nameInput, phoneInput, postalCodeInput, addressInput;
    public final AutoCompleteTextView provinceInput, cityInput;
    public final MaterialCheckBox saveCheckBox;

    public ShippingAddressAdapter(AutoCompleteTextView provinceInput, AutoCompleteTextView cityInput,
                                  MaterialCheckBox saveCheckBox, TextInputEditText nameInput,
                                  TextInputEditText phoneInput, TextInputEditText postalCodeInput,
                                  TextInputEditText editText4, ArrayList<Address> items, PaymentForm owner) {
        this.items = items;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.provinceInput = provinceInput;
        this.cityInput = cityInput;
        this.postalCodeInput = postalCodeInput;
        this.addressInput = editText4;
        this.saveCheckBox = saveCheckBox;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = ViewUtils.inflate(parent, R.layout.shipping_address_list, parent, false);
        return new ShippingAddressViewHolder(mView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShippingAddressViewHolder mHolder = (ShippingAddressViewHolder) holder;
        Address mItem = items.get(position);
        // Only the first row shows its divider.
        if (position == 0) {
            mHolder.divider.setVisibility(View.VISIBLE);
        } else {
            mHolder.divider.setVisibility(View.GONE);
        }
        mHolder.receiverName.setText(mItem.name);
        String mPreformat = mItem.phone;
        mHolder.phoneText.setText(mPreformat);
        // The displayed line is address, city and province joined by commas, then the postal code,
        // for example "Main St 5, Springfield, West 12345".
        String address = mItem.address;
        address += ", " + mItem.city;
        address += ", " + mItem.province;
        address += " " + mItem.postalCode;
        mHolder.addressText.setText(address);
        // A new listener is made on every bind, so a recycled row always acts on the address now
        // at its position.
        mHolder.itemView.setOnClickListener(new AddressFormClickListener(this, nameInput, mItem,
                phoneInput, provinceInput, cityInput, postalCodeInput, addressInput, saveCheckBox));
    }
}
