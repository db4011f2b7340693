/*
 * Holds one public static array of integer attribute ids in an abstract class that declares no
 * other members.
 */
package attrs;

public abstract class ThemeAttrs {
    // styleable attribute ids
    public static final int[] attrIds = {
            16843056,
            16843090,
            16843660,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589
    };
}
