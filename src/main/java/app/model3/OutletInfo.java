/*
 * Plain holder for an outlet's name, address, phone, logo and active flag.
 */
package app.model3;

public final class OutletInfo {
    public String name;
    public String address;
    public String phone;
    public String logo;
    public boolean active;
}
