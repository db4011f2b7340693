/*
 * Records a horizontal run on pixel row y as its two end points plus an index array, with its
 * identity reduced to one integer key.
 */
package app.barcode;

import app.geometry.PointF;

public final class FinderCandidate {
    public final int key;
    public final PointF[] points;
    public final int[] indices;

    public FinderCandidate(int key, int startX, int endX, int y, int[] indices) {
        this.key = key;
        // The array reference is kept as given, so later changes by the caller show through.
        this.indices = indices;
        points = new PointF[2];
        points[0] = new PointF((float)startX, (float)y);
        points[1] = new PointF((float)endX, (float)y);
    }

    /**
     * Equality and hashing use only key, so two candidates with the same key but different points
     * or indices count as one in sets and maps.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof FinderCandidate) {
            FinderCandidate candidate = (FinderCandidate)other;
            return key == candidate.key;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return key;
    }
}
