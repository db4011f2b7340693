/*
 * Serializable order form of contact and delivery fields, with setters for token, phone, name and
 * email only. The int constructor does the same as the empty one and leaves every field null.
 */
package app.model3;

import java.io.Serializable;

public final class OrderRequest implements Serializable {
    public String phone;
    public String token;
    public String address;
    public String name;
    public String note;
    public String email;
    public String gender;

    public OrderRequest() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public OrderRequest(int ignored) {
    }
}
