/*
 * Drives a recap screen's RecyclerView in one of two modes, fixed by the constructor used. The
 * BaseActivity constructor sets mode 0, where each Receipt added through addItem becomes either an
 * embedded WebView page or a card with icon, title and subtitle. The RekapTransaksiActivity
 * constructor sets mode 1, where PromoInfo entries become a summary header, transaction rows or a
 * load-more footer. getItemViewType and onCreateViewHolder share the view type numbers, and
 * onBindViewHolder tells the mode 1 row kinds apart by holder class. Money values are shown
 * through AppStore.formatRupiah.
 */
package app.listing;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.LoadMoreViewHolder;
import app.adapter.RowClickListener;
import app.callbacks.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.MultiCallback;
import app.listeners.SwitchClickListener;
import app.listeners.UrlLoadingWebClient;
import app.model3.AppStore;
import app.model3.PromoInfo;
import app.model3.Receipt;
import app.network.BottomMenuHelper;
import app.network.JsBridge;
import app.util.ViewUtils;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;
import com.w38s.RekapTransaksiActivity;

import java.util.ArrayList;

public final class RekapAdapter extends RecyclerView.Adapter {

  // 0 = recap menu entries, 1 = transaction recap rows
  public final int viewType;
  /**
   * Holds Receipt objects in mode 0 and PromoInfo objects in mode 1, where a null entry becomes
   * the footer; binding casts by mode, so mixing the two fails.
   */
  public final ArrayList items;
  public final AppStore helper;
  public final BaseActivity host;
  /**
   * Set only by the mode 1 constructor; it stays null in mode 0 and is not read by the code here.
   */
  public Object callback;

  /**
   * Mode 1 constructor; the host must be a RekapTransaksiActivity because binding casts host back
   * to that class.
   */
  public RekapAdapter(RekapTransaksiActivity host, ActivityCallback callback) {
    super();
    this.viewType = 1;
    this.items = new ArrayList<>();

    final AppStore helper = AppStore.instanceFromContext(host);

    this.helper = helper;
    this.host = host;
    this.callback = callback;
  }

  @Override
  public final int getItemCount() {
    // Both modes count every entry, including header and footer entries in mode 1.
    switch (viewType) {
      case 0:
        return items.size();
      default:
        return items.size();
    }
  }

  @Override
  public int getItemViewType(int i) {
    switch (viewType) {
      case 1: {
        // 0 = summary header, 1 = transaction row, 2 = load-more footer
        PromoInfo item = (PromoInfo) items.get(i);
        // The reward check comes after the null check, so any non-null PromoInfo with reward set
        // is treated as the summary header.
        return item == null ? 2 : item.reward != null ? 0 : 1;
      }
      default:
        // Mode 0 gets the default type 0 for every row, and onCreateViewHolder ignores the type
        // there.
        return super.getItemViewType(i);
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    switch (viewType) {
      case 0: {
        BannerHolder2 item = (BannerHolder2) holder;
        WebView webView = item.webView;
        View container = item.card;
        Receipt menu = (Receipt) items.get(i);
        // description must be non-null, since equals is called on it; the value "webview" switches
        // the row to an embedded page.
        if (menu.description.equals("webview")) {
          container.setVisibility(View.GONE);
          webView.setVisibility(View.VISIBLE);
          // The page client and script bridge are attached before loadUrl, so the first load
          // already uses them.
          webView.setWebViewClient(new UrlLoadingWebClient(this, menu, item, 1));
          WebSettings settings = webView.getSettings();
          settings.setJavaScriptEnabled(true);
          settings.setUserAgentString("WebView");
          MultiCallback listener = new MultiCallback(item, 9);
          // Page scripts reach the bridge under the name w38s.
          webView.addJavascriptInterface(new JsBridge(host, listener, false), "w38s");
          settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
          settings.setDomStorageEnabled(true);
          settings.setUseWideViewPort(true);
          settings.setSaveFormData(true);
          // The receipt url is passed through toAutoLoginUrl before loading.
          webView.loadUrl(helper.toAutoLoginUrl(menu.url));
        } else {
          container.setVisibility(View.VISIBLE);
          webView.setVisibility(View.GONE);
          ImageView thumbnail = item.icon;
          String label = menu.icon;
          // Icon lookup order: app asset, then BottomMenuHelper's icon for the label, then Picasso
          // with the label as address and an outline label image on failure.
          Drawable icon = helper.loadAssetDrawable(label);
          if (icon != null) {
            thumbnail.setImageDrawable(icon);
          } else {
            Context context = thumbnail.getContext();
            BottomMenuHelper helper = new BottomMenuHelper(context, 0);
            Drawable localIcon = helper.iconForLabel(label, true);
            if (localIcon != null) {
              thumbnail.setImageDrawable(localIcon);
            } else {
              RequestCreator request = Picasso.get().load(label);
              request.error(R.drawable.ic_label_outline_black_24dp);
              request.into(thumbnail, null);
            }
          }
          item.titleText.setText(menu.title);
          String subtitle = menu.description;
          TextView textView = item.subtitleText;
          textView.setText(subtitle);
          // Tapping the card is handled by a SwitchClickListener built from this adapter and the
          // holder.
          container.setOnClickListener(new SwitchClickListener(this, item, 15));
        }
        break;
      }
      default: {
        // The cast holds because the mode 1 constructor only accepts a RekapTransaksiActivity.
        RekapTransaksiActivity host = (RekapTransaksiActivity) this.host;
        PromoInfo item = (PromoInfo) items.get(i);
        // The footer holder matches neither branch, so its null entry is never read.
        if (holder instanceof SummaryViewHolder) {
          SummaryViewHolder item1 = (SummaryViewHolder) holder;
          TextView income = item1.income;
          // Field mapping: income shows totalPrice, expense shows totalBalanceUsage, balance shows
          // totalIncome.
          long value = item.reward.totalPrice;
          String strincome = AppStore.formatRupiah(value);
          income.setText(strincome);

          TextView expense = item1.expense;
          value = item.reward.totalBalanceUsage;
          String strexpense = AppStore.formatRupiah(value);
          expense.setText(strexpense);

          TextView balance = item1.balance;
          value = item.reward.totalIncome;
          String strbalance = AppStore.formatRupiah(value);
          balance.setText(strbalance);
        } else if (holder instanceof TransactionViewHolder) {
          TransactionViewHolder item12 = (TransactionViewHolder) holder;
          View container = item12.body;
          String voucher = item.voucherDescription;
          TextView res = item12.voucher;
          res.setText(voucher);
          String date = item.date;
          res = item12.date;
          res.setText(date);
          long math = item.purchasePrice;
          String cost = AppStore.formatRupiah(math);
          // Cost price gets a fixed text prefix; selling price and profit are shown bare.
          String cost2 = "Harga Modal : " + cost;
          res = item12.price;
          res.setText(cost2);
          long marginText = item.sellingPrice;
          String price = AppStore.formatRupiah(marginText);
          TextView view = item12.help;
          view.setText(price);

          long bonusText = item.profit;
          String bonus = AppStore.formatRupiah(bonusText);
          view = item12.help2;
          view.setText(bonus);

          Context context = container.getContext();
          boolean darkTheme = AppStore.isDarkTheme(context);
          // Rows without profit are highlighted in the light theme only
          if (!darkTheme) {
            // Zero counts as no profit: a profit of 0 gets the laba0 colour, positive values get
            // white.
            if (item.profit <= 0) {
              int text5 = host.getResources().getColor(R.color.laba0);
              container.setBackgroundColor(text5);
            } else {
              int text4 = host.getResources().getColor(R.color.white);
              container.setBackgroundColor(text4);
            }
          }
          TextView editButton = item12.editButton;
          // The edit button gets a RowClickListener carrying this adapter, the position and the
          // entry.
          editButton.setOnClickListener(new RowClickListener(this, i, 5, item));
        }
        break;
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    // Mode 0 always inflates the recap menu layout; mode 1 uses i, the type from getItemViewType,
    // to choose header, footer or transaction row.
    switch (viewType) {
      case 0: {
        int layout = R.layout.rekap_menu_content_list;
        View contentView = ViewUtils.inflate(parent, layout, parent, false);
        BannerHolder2 holder = new BannerHolder2(contentView);
        MaterialCardView card = contentView.findViewById(R.id.materialCardView);
        holder.card = card;
        ImageView icon = contentView.findViewById(R.id.icon);
        holder.icon = icon;
        TextView titleView = contentView.findViewById(R.id.title);
        holder.titleText = titleView;
        TextView subtitleView = contentView.findViewById(R.id.description);
        holder.subtitleText = subtitleView;
        WebView webView = contentView.findViewById(R.id.webView);
        holder.webView = webView;
        return holder;
      }
      default: {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder item = null;
        if (i == 0) {
          int layout = R.layout.rekap_trx_summary;
          View contentView = layoutInflater.inflate(layout, parent, false);
          SummaryViewHolder holder = new SummaryViewHolder(contentView);
          item = holder;
          TextView text1 = contentView.findViewById(R.id.b1);
          holder.income = text1;
          TextView text2 = contentView.findViewById(R.id.b2);
          holder.expense = text2;
          TextView text3 = contentView.findViewById(R.id.b3);
          holder.balance = text3;
        } else if (i == 2) {
          int layout = R.layout.rekap_trx_more;
          View contentView = layoutInflater.inflate(layout, parent, false);
          // The footer holder caches no views, so binding leaves it as inflated.
          LoadMoreViewHolder holder = new LoadMoreViewHolder(contentView);
          item = holder;
        } else {
          int layout = R.layout.rekap_trx_list;
          View contentView = layoutInflater.inflate(layout, parent, false);
          TransactionViewHolder holder = new TransactionViewHolder(contentView);
          item = holder;
          LinearLayout body = contentView.findViewById(R.id.body);
          holder.body = body;
          TextView voucher = contentView.findViewById(R.id.voucher);
          holder.voucher = voucher;
          TextView date = contentView.findViewById(R.id.date);
          holder.date = date;
          TextView price = contentView.findViewById(R.id.price);
          holder.price = price;
          TextView help = contentView.findViewById(R.id.help);
          holder.help = help;
          TextView help2 = contentView.findViewById(R.id.help2);
          holder.help2 = help2;
          TextView editButton = contentView.findViewById(R.id.edit);
          holder.editButton = editButton;
        }
        return item;
      }
    }
  }

  /**
   * Appends one entry and notifies only its position; with 2 entries before, the new one lands at
   * index 2 and notifyItemInserted(2) runs. The Receipt parameter matches mode 0.
   */
  public void addItem(Receipt menu) {
    ArrayList rows = this.items;
    rows.add(menu);
    notifyItemInserted(rows.size() - 1);
  }

  public RekapAdapter(BaseActivity host) {
    super();
    this.viewType = 0;
    this.host = host;
    // Mode 0 constructor; callback stays null and the helper comes from instanceFromActivity
    // rather than instanceFromContext.
    this.helper = AppStore.instanceFromActivity(host);
    this.items = new ArrayList<>();
  }
}
