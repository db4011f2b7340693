package app.model3;

import java.io.Serializable;

/**
 * Filter of a history search (balance mutations, transaction recap, send-money history): the date
 * range, a note, the bank and account number, and the recap's "unsettled only" switch. Strings
 * start empty, so an unset value sends no key; the date getters read a null (an absent intent extra) as empty.
 */
public final class BalanceSearchModel implements Serializable {
    public String fromDate = "";
    public String toDate = "";
    public String description = "";
    public String bankName = "";
    public String bankCode = "";
    public String accountNumber = "";
    public boolean unsettledOnly;
    public boolean active;

    public String getFromDate() {
        return fromDate == null ? "" : fromDate;
    }

    public String getToDate() {
        return toDate == null ? "" : toDate;
    }

    /** Same as getFromDate. */
    public String getStartDate() {
        return getFromDate();
    }

    /** Same as getToDate. */
    public String getEndDate() {
        return getToDate();
    }
}
