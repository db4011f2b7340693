/*
 * Gives subclass detectors fixed-size scratch arrays for run counting, plus static helpers that
 * nudge one of four counts and test whether four counts fit the expected proportions.
 */
package app.barcode;

import app.detector.BaseDetector;

public abstract class FinderPatternTracker extends BaseDetector {
    public final int[] hitCounts;
    public final int[] runLengths;
    public final int[] leftCounts;
    public final int[] rightCounts;
    public final float[] distances;
    public final float[] scores;

    public FinderPatternTracker() {
        hitCounts = new int[4];
        runLengths = new int[8];
        scores = new float[4];
        distances = new float[4];
        // Both halves hold four counts, half of the eight run lengths.
        leftCounts = new int[runLengths.length / 2];
        rightCounts = new int[runLengths.length / 2];
    }

    // Increments the count whose error is the highest.
    public static void incrementBest(float[] errors, int[] counts) {
        // Ties keep the lowest index because the comparison is strict, and errors must be at least
        // as long as counts; e.g. errors {0.1, 0.5, 0.5, 0.2} increments counts[1].
        int bestIndex = 0;
        float bestError = errors[0];

        for(int index = 1; index < counts.length; ++index) {
            if (errors[index] > bestError) {
                bestIndex = index;
                bestError = errors[index];
            }
        }

        ++counts[bestIndex];
    }

    // Decrements the count whose error is the lowest.
    public static void decrementLeast(float[] errors, int[] counts) {
        // The same scan as incrementBest with the comparison reversed, so ties again go to the
        // lowest index.
        int leastIndex = 0;
        float leastError = errors[0];

        for(int index = 1; index < counts.length; ++index) {
            if (errors[index] < leastError) {
                leastIndex = index;
                leastError = errors[index];
            }
        }

        --counts[leastIndex];
    }

    // Checks the ratio of the first two counters to all four and that no counter is ten times another.
    public static boolean isFinderRatio(int[] counters) {
        // Only the first four counters enter the ratio; if all four are zero the result is NaN,
        // both range tests fail and false is returned. E.g. {4, 4, 1, 1} gives 8 / 10 = 0.8,
        // inside the range.
        float ratio = (float)(counters[0] + counters[1]) / (float)(counters[0] + counters[1] + counters[2] + counters[3]);
        if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            int maxCounter = Integer.MIN_VALUE;
            int minCounter = Integer.MAX_VALUE;
            int length = counters.length;

            for(int index = 0; index < length; ++index) {
                int counter = counters[index];
                if (counter > maxCounter) {
                    maxCounter = counter;
                }

                if (counter < minCounter) {
                    minCounter = counter;
                }
            }

            // For {4, 4, 1, 1} the maximum 4 is below 10 × 1, so the check passes; the minimum and
            // maximum come from the whole array, not only the first four entries.
            return maxCounter < 10 * minCounter;
        } else {
            return false;
        }
    }
}
