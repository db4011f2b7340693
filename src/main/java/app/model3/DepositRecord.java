/*
 * Serializable record of id, code, status, name and slug, with no behaviour of its own.
 */
package app.model3;

import java.io.Serializable;

public final class DepositRecord implements Serializable {
    public int id;
    public String code;
    public String status;
    // A blog category (BlogSinglePostActivity.categories).
    public String name;
    public String slug;
}
