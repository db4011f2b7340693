/*
 * Tells whether the data mask selected by currentMasking flips the module at row y, column x.
 * Masks 1 to 7 have their own formulas, and any other number, 0 included, uses the last one. For
 * example, mask 3 flips every column whose index is divisible by 3.
 */
package qrcode;

public abstract class MaskPatterns
{
    public static final int[] ECL_BITS_MAPPING = {2, 1, 4, 3};

    public static boolean isMasked(int currentMasking, int y, int x ) {
        if (currentMasking == 1) {
            return (((y + x) & 1) == 0);
        }
        if (currentMasking == 2) {
            return ((y & 1) == 0);
        }
        if (currentMasking == 3) {
            return (x % 3 == 0);
        }
        if (currentMasking == 4) {
            return ((y + x) % 3 == 0);
        }
        if (currentMasking == 5) {
            return (((x / 3 + y / 2) & 1) == 0);
        }
        if (currentMasking == 6) {
            return (y * x % 6 == 0);
        }
        if (currentMasking == 7) {
            return (y * x % 6 < 3);
        }
        return (((y * x % 3 + (y + x)) & 1) == 0);
    }
}
