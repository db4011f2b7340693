/*
 * Holds one integer, predefined, and bases equality, the hash and the text form on it alone, so
 * two descriptors with the same value are equal and the hash is the value itself.
 */
package media.mpeg4;

public final class SlConfigDescriptor extends fd.a_2 {
    public int predefined;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlConfigDescriptor that = (SlConfigDescriptor) o;

        return predefined == that.predefined;
    }

    @Override
    public int hashCode() {
        return predefined;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SLConfigDescriptor");
        sb.append("{predefined=").append(predefined);
        sb.append('}');
        return sb.toString();
    }

    public SlConfigDescriptor() {
        super(0);
    }
}
