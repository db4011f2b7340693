/*
 * Serializable record that holds either an order (code, items, recipient and quantity) or, through
 * the remaining fields, a blog post. All fields are public and the class has no logic.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

public final class OrderRecord implements Serializable {
    public int id;
    public String code;
    public ArrayList items;
    public String status;
    public String name;
    public String phone;
    public String address;
    public int quantity;
    // A blog post (BlogSinglePostActivity.post).
    public String title;
    public String content;
    public String author;
    public String thumbnail;
    public ArrayList<String> categoryIds;
    public int totalComments;
    public String date;
}
