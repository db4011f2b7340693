/*
 * Mutable address record with public fields and setters for the text fields. The int constructor
 * leaves every field at its default, just like the no-argument one.
 */
package app.model3;

public final class Address {
    public int id;
    public String name;
    public String notes;
    public String street;
    public String city;
    public String zip;
    public int districtId;
    public String province;
    public int provinceId;
    public String phone;
    public int cityId;
    public String postalCode;
    /**
     * Full address text, kept apart from street, city and zip; no setter derives one from the
     * others.
     */
    public String address;

    public Address() {
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Address(int ignored) {
    }
}
