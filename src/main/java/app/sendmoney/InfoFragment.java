/*
 * Displays the transfer limits, fees, terms and operating hours held in public fields, which must
 * be assigned before fillInfo can render them. onViewCreated renders at once when banks is set,
 * then registers with SendMoneyActivity and calls applyLimits. fillInfo returns false while no
 * view exists, so callers can tell whether anything was drawn.
 */
package app.sendmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model3.AppStore;
import app.util.ViewUtils;

import com.w38s.SendMoneyActivity;

import java.util.Iterator;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {

    public String amountLimit;
    public Long minAmount;
    public Long maxAmount;
    public Long fee;
    public String accountLimit;
    public AppStore helper;
    public JSONObject banks;
    public JSONObject terms;
    public JSONObject operationalTime;

    public InfoFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.helper = AppStore.instanceFromContext(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(com.orderkuota.app.R.layout.send_money_fragment_info, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if (this.banks != null) {
            fillInfo();
        }
        // The cast requires SendMoneyActivity as host, and applyLimits runs on every view
        // creation, after this fragment is registered.
        SendMoneyActivity sendMoneyActivity = (SendMoneyActivity) requireActivity();
        sendMoneyActivity.infoFragment = this;
        sendMoneyActivity.applyLimits();
    }

    /**
     * fillInfo dereferences amountLimit, accountLimit, operationalTime, terms and banks without
     * null checks. Each call appends rows to the lists rather than replacing them.
     */
    public final boolean fillInfo() {
        View view = this.getView();
        if (view == null) {
            return false;
        }
        TextView min = (TextView) view.findViewById(com.orderkuota.app.R.id.min);
        min.setText(AppStore.formatRupiah(minAmount));

        TextView max = (TextView) view.findViewById(com.orderkuota.app.R.id.max);
        max.setText(AppStore.formatRupiah(maxAmount));

        // A limit is "value/period", where period "H" means per day and anything else per month
        if (amountLimit.contains("/")) {
            String[] split = this.amountLimit.split("/");
            // For example, 5000000/X renders the formatted 5000000 followed by / Bulan, because
            // any period other than H counts as monthly.
            String sb = AppStore.formatRupiah(Long.parseLong(split[0])) + " / " + (split[1].equals("H") ? "Hari" : "Bulan");
            ((TextView) view.findViewById(com.orderkuota.app.R.id.amount)).setText(sb);
        } else {
            String sb2 = AppStore.formatRupiah(Long.parseLong(this.amountLimit)) + " / Hari";
            ((TextView) view.findViewById(com.orderkuota.app.R.id.amount)).setText(sb2);
        }
        // Account limits follow the same rule but show a count, so 3/H becomes 3x / Hari and a
        // bare 10 becomes 10x / Hari.
        if (accountLimit.contains("/")) {
            String[] split2 = accountLimit.split("/");
            ((TextView) view.findViewById(com.orderkuota.app.R.id.account)).setText(split2[0] + "x / " + (split2[1].equals("H") ? "Hari" : "Bulan"));
        } else {
            ((TextView) view.findViewById(com.orderkuota.app.R.id.account)).setText(new StringBuilder().append(accountLimit).append("x / Hari").toString());
        }
        TextView textView = (TextView) view.findViewById(com.orderkuota.app.R.id.tosTitle);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(com.orderkuota.app.R.id.operationalTime);
        Iterator<String> keys = operationalTime.keys();
        try {
            // A JSON error stops the remaining rows, but the content is still revealed afterwards.
            textView.setText(terms.getString("title"));
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(com.orderkuota.app.R.id.tosContent);
            JSONArray jSONArray = terms.getJSONArray("contents");
            for (int i = 0; i < jSONArray.length(); i++) {
                View inflate = View.inflate(requireContext(), com.orderkuota.app.R.layout.send_money_fragment_info_tos_list, null);
                ((TextView) inflate.findViewById(com.orderkuota.app.R.id.text)).setText(jSONArray.getString(i));
                linearLayout2.addView(inflate);
            }
            // Each operational-time key becomes a row label with its string value beside it.
            while (keys.hasNext()) {
                String next = keys.next();
                View inflate2 = View.inflate(requireContext(), com.orderkuota.app.R.layout.send_money_info_list, null);
                ((TextView) inflate2.findViewById(com.orderkuota.app.R.id.text)).setText(next);
                ((TextView) inflate2.findViewById(com.orderkuota.app.R.id.text2)).setText(operationalTime.getString(next));
                linearLayout.addView(inflate2);
            }
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(com.orderkuota.app.R.id.bank);
            Iterator<String> keys2 = this.banks.keys();
            while (keys2.hasNext()) {
                String next2 = keys2.next();
                // Entries in banks that are not objects are skipped. Each bank row shows the base
                // fee plus that bank's fee, e.g. 1000 + 2500 gives 3500.
                if (this.banks.get(next2) instanceof JSONObject) {
                    View inflate3 = View.inflate(requireContext(), com.orderkuota.app.R.layout.send_money_info_list, null);
                    ((TextView) inflate3.findViewById(com.orderkuota.app.R.id.text)).setText(this.banks.getJSONObject(next2).getString("name"));
                    ((TextView) inflate3.findViewById(com.orderkuota.app.R.id.text2)).setText(AppStore.formatRupiah(this.fee + this.banks.getJSONObject(next2).getLong("fee")));
                    linearLayout3.addView(inflate3);
                }
            }
        } catch (JSONException e) {
        }
        // Passes View.GONE (8) for the progress bar and View.VISIBLE (0) for the content.
        ViewUtils.setVisibilities(view, com.orderkuota.app.R.id.progressBar, 8, com.orderkuota.app.R.id.content, 0);
        return true;
    }
}
