/*
 * Holds parsing state for rich text: the output device and six stacks of command byte arrays, one
 * for each formatting attribute. The stacks are treated as immutable. append and removeLast return
 * new arrays and never change the old ones, so callers must store the result back in the field, as
 * pushSize does.
 */
package richtext;

import output.OutputDevice;

public final class MarkupParser {
    public static String sharedText;
    public static final String[] ALIGN_TAGS = {"L", "C", "R"};
    public static final String[] STYLE_TAGS = {"font", "b", "u"};
    public OutputDevice device;
    public byte[][] sizeStack;
    public byte[][] styleStack;
    public byte[][] styleVariantStack;
    public byte[][] emphasisStack;
    public byte[][] decorationStack;
    public byte[][] extraStack;

    // Returns a copy without the last entry; an empty array is returned unchanged.
    public static byte[][] removeLast(byte[][] stack) {
        if (stack.length == 0) {
            return stack;
        }
        int length = stack.length - 1;
        byte[][] trimmed = new byte[length][];
        System.arraycopy(stack, 0, trimmed, 0, length);
        return trimmed;
    }

    public static byte[][] append(byte[][] stack, byte[] item) {
        // Each push copies the whole stack, so it costs time proportional to the stack's depth.
        // For example, appending to an empty stack gives a one-element array.
        byte[][] extended = new byte[stack.length + 1][];
        System.arraycopy(stack, 0, extended, 0, stack.length);
        extended[stack.length] = item;
        return extended;
    }

    public final void pushSize(byte[] command) {
        this.sizeStack = append(this.sizeStack, command);
    }
}
