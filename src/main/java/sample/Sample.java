/*
 * A value pair of offset and size, whose equality, hash and string form all depend on both fields.
 */
package sample;

public final class Sample {
    public long offset;
    public long size;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sample)) {
            return false;
        }
        Sample sample = (Sample) obj;
        if (offset != sample.offset) {
            return false;
        }
        if (size != sample.size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long offsetValue = offset;
        long sizeValue = size;
        // Each long is folded by XOR of its high and low halves, as Long.hashCode does, and the
        // results are combined as 31 × offset + size. For example, offset 1 and size 2 give 33.
        return (((int) (offsetValue ^ (offsetValue >>> 32))) * 31) + ((int) (sizeValue ^ (sizeValue >>> 32)));
    }

    @Override
    public final String toString() {
        return "Sample(offset=" + offset + ", size=" + size + ")";
    }
}
