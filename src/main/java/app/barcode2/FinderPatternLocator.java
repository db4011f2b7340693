/*
 * Finds two stacked bar patterns in a bit matrix and returns their eight corner points. find
 * searches for the first pattern from the top-left corner, then searches for the second one
 * starting at the first match's top row and end column. Each search runs findVertexPatterns, which
 * steps down the rows five at a time and calls findGuardPattern on each row. On a hit it backs up
 * to the first row that matches, then follows the match downward while both edges stay within 4
 * pixels. findGuardPattern measures alternating runs in one row and scores them with
 * patternMatchVariance. One counters array is reused by every row scan of a search.
 */
package app.barcode2;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public abstract class FinderPatternLocator {
    /**
     * Maps the first search's points (top start, top end, bottom start, bottom end) to slots 0, 4,
     * 1 and 5 of the eight-point array; secondRowIndices does the same for the second search.
     */
    public static final int[] firstRowIndices = {0, 4, 1, 5};
    public static final int[] secondRowIndices = {6, 2, 7, 3};
    /**
     * Relative run widths, alternating set and unset pixels and starting with set; the first
     * pattern's 8 runs sum to 17 units, the second's 9 runs sum to 18.
     */
    public static final int[] firstRowPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] secondRowPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Returns a raw list that holds at most one eight-point array. It is empty when the matrix has
     * no rows, or when both vertices[0] and vertices[3] are null.
     */
    public static ArrayList find(BitMatrix bitMatrix) {
        int column = 0;
        int row = 0;
        ArrayList arrayList = new ArrayList();
        int height = bitMatrix.getHeight();
        if (height > 0) {
            int width = bitMatrix.getWidth();
            ResultPoint[] vertices = new ResultPoint[8];
            ResultPoint[] firstVertices = findVertexPatterns(bitMatrix, height, width, 0, 0, firstRowPattern);
            for (int i = 0; i < 4; i++) {
                vertices[firstRowIndices[i]] = firstVertices[i];
            }
            // Slot 4 is the first match's top end point; if the first search failed, the second
            // search starts at row 0, column 0.
            ResultPoint point = vertices[4];
            if (point != null) {
                column = (int) point.getX();
                row = (int) point.getY();
            }
            ResultPoint[] secondVertices = findVertexPatterns(bitMatrix, height, width, row, column, secondRowPattern);
            for (int i = 0; i < 4; i++) {
                vertices[secondRowIndices[i]] = secondVertices[i];
            }
            if (vertices[0] != null || vertices[3] != null) {
                arrayList.add(vertices);
            }
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Returns {start column, end column} of the first run sequence in this row that fits the
     * pattern, or null. Callers pass counters sized pattern.length, because patternMatchVariance
     * indexes the pattern by counters.length.
     */
    public static int[] findGuardPattern(BitMatrix bitMatrix, int column, int row, int width, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        // Step left over at most three set pixels before the start column
        int drift = 0;
        while (bitMatrix.get(column, row) && column > 0) {
            int nextDrift = drift + 1;
            if (drift >= 3) {
                break;
            }
            column--;
            drift = nextDrift;
        }
        int length = pattern.length;
        int patternStart = column;
        int counterPosition = 0;
        // false means the first run counted is made of set pixels.
        boolean isWhite = false;
        for (; column < width; column++) {
            if (bitMatrix.get(column, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == length - 1) {
                    // 0.42 is the largest accepted mean deviation per pixel of total width.
                    if (patternMatchVariance(counters, pattern) < 0.42f) {
                        return new int[]{patternStart, column};
                    }
                    // Drop the first two runs and keep scanning
                    patternStart += counters[0] + counters[1];
                    int shifted = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, shifted);
                    counters[shifted] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // Catches a pattern that runs into the right edge; its end column is width - 1.
        if (counterPosition == length - 1 && patternMatchVariance(counters, pattern) < 0.42f) {
            return new int[]{patternStart, column - 1};
        }
        return null;
    }

    /**
     * Returns top-left, top-right, bottom-left and bottom-right points, or four nulls when nothing
     * matched over at least 10 rows.
     */
    public static ResultPoint[] findVertexPatterns(BitMatrix bitMatrix, int height, int width, int startRow, int startColumn, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        int foundRow;
        boolean found;
        int row = startRow;
        while (true) {
            // With no match, foundRow is at least height, so stopRow - foundRow is 1 and the
            // result stays all null.
            if (row >= height) {
                foundRow = row;
                found = false;
                break;
            }
            int[] location = findGuardPattern(bitMatrix, startColumn, row, width, pattern, counters);
            if (location != null) {
                // Walk upwards while the pattern is still found in the row above
                while (true) {
                    foundRow = row;
                    if (foundRow <= 0) {
                        break;
                    }
                    row = foundRow - 1;
                    int[] previous = findGuardPattern(bitMatrix, startColumn, row, width, pattern, counters);
                    if (previous == null) {
                        break;
                    }
                    location = previous;
                }
                float y = foundRow;
                result[0] = new ResultPoint(location[0], y);
                result[1] = new ResultPoint(location[1], y);
                found = true;
                break;
            }
            row += 5;
        }
        // If a match is followed by no further matching rows, stopRow ends equal to foundRow, and
        // the difference of 0 clears the result.
        int stopRow = foundRow + 1;
        if (found) {
            int[] previousLocation = {(int) result[0].getX(), (int) result[1].getX()};
            int skippedRows = 0;
            for (; stopRow < height; stopRow++) {
                // Each row is searched from the last accepted start column, so the scan follows a
                // pattern that drifts sideways.
                int[] location = findGuardPattern(bitMatrix, previousLocation[0], stopRow, width, pattern, counters);
                if (location != null && Math.abs(previousLocation[0] - location[0]) < 5 && Math.abs(previousLocation[1] - location[1]) < 5) {
                    previousLocation = location;
                    skippedRows = 0;
                } else {
                    // A gap of up to 26 rows is tolerated. After the last match at row r, misses
                    // at r+1..r+26 raise skippedRows to 26, and the miss at r+27 breaks. stopRow -
                    // 27 then equals r.
                    if (skippedRows > 25) {
                        break;
                    }
                    skippedRows++;
                }
            }
            stopRow -= skippedRows + 1;
            float y = stopRow;
            result[2] = new ResultPoint(previousLocation[0], y);
            result[3] = new ResultPoint(previousLocation[1], y);
        }
        // Too few rows matched to be a real pattern
        if (stopRow - foundRow < 10) {
            Arrays.fill(result, null);
        }
        return result;
    }

    /**
     * Scales the pattern to the measured total width and returns the mean absolute deviation per
     * pixel, or infinity on failure. For example, counters {8,1,1,1,1,1,1,5} give total 19 and
     * unit 19/17≈1.118, with a limit of 0.894. Run 0 expects 8.94, so it is off by 0.94 and the
     * method returns infinity.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern) {
        int length = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Rejects runs narrower than one pixel per pattern unit.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        float totalWidth = total;
        float unitBarWidth = totalWidth / patternLength;
        float maxIndividualVariance = 0.8f * unitBarWidth;
        float totalVariance = 0.0f;
        for (int i = 0; i < length; i++) {
            float counter = counters[i];
            float scaledPattern = pattern[i] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / totalWidth;
    }
}
