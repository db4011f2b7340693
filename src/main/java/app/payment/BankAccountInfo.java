package app.payment;

import java.util.HashMap;

/**
 * Bank account of a transaction's payment ("bank_account" of the transaction details reply):
 * "account" and "name".
 */
public final class BankAccountInfo extends HashMap<String, String> {
}
