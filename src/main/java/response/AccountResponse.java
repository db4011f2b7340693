package response;

import org.json.JSONArray;

/**
 * Account-menu values of the account screen: the stored preferences JSON, balance and
 * transaction-count texts, and the server menu items.
 */
public final class AccountResponse {
    public String menuJson;
    public String balanceText;
    public String transactionText;
    public JSONArray menuItems;
}
