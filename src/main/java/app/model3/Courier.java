package app.model3;

import java.io.Serializable;

/**
 * Courier of a shipped order (the "courier" object of a transaction's shipping): id, name, cost
 * and estimated delivery time, all as strings.
 */
public final class Courier implements Serializable {
    public String id;
    public String name;
    public String cost;
    public String etd;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public String getEtd() {
        return etd;
    }
}
