package app.account;

import org.json.JSONArray;

/** Account-menu values of the account response: preferences JSON, balance, transaction count, menu. */
public final class AccountSummary {
    public String preferences;
    public String balance;
    public String totalTransactions;
    public JSONArray menu;
}
