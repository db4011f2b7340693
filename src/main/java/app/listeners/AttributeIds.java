/*
 * Exposes a shared static array of thirteen attribute resource ids; the abstract class cannot be
 * instantiated.
 */
package app.listeners;

public abstract class AttributeIds {

    // Attribute resource ids
    public static final int[] attrIds = new int[]{
            2130968768, 2130969145, 2130969356, 2130969361, 2130969362, 2130969363, 2130969366,
            2130969829, 2130969841, 2130969871, 2130969872, 2130969940, 2130969946
    };
}
