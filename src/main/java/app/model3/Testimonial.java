package app.model3;

/** The user's testimonial on a transaction (name, phone, message, timestamp and date). */
public final class Testimonial {
    public String name;
    public String phone;
    public String message;
    public int timestamp;
    public String date;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
