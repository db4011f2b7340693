package app.model2;

import java.io.Serializable;

/**
 * Serializable holder of four texts, each starting as an empty string.
 */
public final class TextQuad implements Serializable {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";
}
