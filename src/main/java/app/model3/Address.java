package app.model3;

/**
 * Both constructors leave every field at its default; the int argument is ignored.
 */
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

    public Address(int ignored) {
    }
}
