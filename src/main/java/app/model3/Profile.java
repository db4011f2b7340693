/*
 * User profile with public fields, setters for every field but id, and a single getter for email.
 * Both constructors leave the fields null.
 */
package app.model3;

public final class Profile {
    public String name;
    public String email;
    public String phone;
    public String id;
    public String avatar;

    public Profile() {
    }

    public String getEmail() { return email; }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Profile(int ignored) {
    }
}
