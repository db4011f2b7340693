/*
 * Immutable width-by-height pair with value equality, ordering by area, and two aspect-preserving
 * scalings against another resolution.
 */
package app.image2;

public final class Resolution implements Comparable {

    public final int height;
    public final int width;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Compares aspect ratios by cross-multiplying. The result matches one side of other and is
     * never smaller on the other side. Example: 1920x1080 against 1000x1000 gives 1920·1000 >
     * 1000·1080, so the result is 1777x1000. A zero side in this resolution makes the chosen
     * division throw.
     */
    public final Resolution scaleToFit(Resolution other) {
        int otherHeight = other.height;
        int otherWidth = other.width;
        int width = this.width;
        int height = this.height;
        return width * otherHeight > otherWidth * height
                ? new Resolution(width * otherHeight / height, otherHeight)
                : new Resolution(otherWidth, height * otherWidth / width);
    }

    /**
     * Uses the same cross-multiplication with the comparison reversed, so the result is never
     * larger than other on either side. Example: 1920x1080 against 1000x1000 gives 1000x562,
     * because 1080·1000/1920 truncates to 562.
     */
    public final Resolution scaleToCover(Resolution other) {
        int otherHeight = other.height;
        int otherWidth = other.width;
        int width = this.width;
        int height = this.height;
        return width * otherHeight < otherWidth * height
                ? new Resolution(width * otherHeight / height, otherHeight)
                : new Resolution(otherWidth, height * otherWidth / width);
    }

    // Orders by pixel area.
    @Override
    public final int compareTo(Object o) {
        Resolution other = (Resolution) o;
        int area = this.height * this.width;
        int otherArea = other.height * other.width;
        // Equal areas compare as 0 even when equals is false. For example, 1280x720 and 1024x900
        // are both 921600 pixels.
        return otherArea < area ? 1 : otherArea > area ? -1 : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Resolution.class == obj.getClass()) {
            Resolution dimension = (Resolution) obj;
            return this.width == dimension.width && this.height == dimension.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: 3x4 hashes to 3·31 + 4 = 97.
        return this.width * 31 + this.height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
