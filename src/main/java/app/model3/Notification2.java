/*
 * Notification fields plus a transaction's selling-price data, with setters and getters for some
 * of the fields.
 */
package app.model3;

public final class Notification2 {
    public String title;
    public String body;
    public String image;
    public String link;
    public long timestamp;
    // Selling-price data of a transaction (TransactionDetailsActivity.voucherData).
    public long price;
    public String status;
    public String helperText;
    public String sellingPriceUrl;
    public String actionUrl;

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getPrice() {
        return price;
    }

    // get_sp_url reads the selling price, set_sp_url writes it.
    public void setGetUrl(String url) {
        // Stored in actionUrl, while the URL passed to setSetUrl is kept in sellingPriceUrl.
        this.actionUrl = url;
    }

    public void setSetUrl(String url) {
        this.sellingPriceUrl = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
