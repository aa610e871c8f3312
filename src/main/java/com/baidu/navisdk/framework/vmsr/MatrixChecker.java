package com.baidu.navisdk.framework.vmsr;

/**
 * Matrix variation checker
 */
public class MatrixChecker {
    /**
     * Check with threshold
     *
     * @param matrix    Input matrix
     * @param threshold Threshold
     * @return Whether within threshold
     */
    public static boolean isWithin(float[][] matrix, float threshold) {
        float range = computeMaxRange(matrix);
        // Written as a negated greater-than, so a NaN range counts as within the threshold.
        return !(range > threshold);
    }

    /**
     * Get max range over columns 1 to 3
     *
     * @param matrix Input matrix
     * @return Max range value
     */
    public static float computeMaxRange(float[][] matrix) {
        // The start values -126 and 127 assume every entry lies within that range; if all values
        // in a column fall outside it, the range comes out wrong.
        float[] maxValues = VectorMath.fill(-126, 3);
        float[] minValues = VectorMath.fill(127, 3);
        int height = matrix.length;
        int width = 3;
        for (int i = 0; i < height; ++i) {
            // Column 0 is skipped; each row must have at least 4 entries, columns 1 to 3, for
            // example a timestamp followed by x, y, z.
            for (int j = 1; j < width + 1; ++j) {
                if (matrix[i][j] > maxValues[j - 1]) {
                    maxValues[j - 1] = matrix[i][j];
                }
                if (matrix[i][j] < minValues[j - 1]) {
                    minValues[j - 1] = matrix[i][j];
                }
            }
        }
        float rx = maxValues[0] - minValues[0];
        float ry = maxValues[1] - minValues[1];
        float rz = maxValues[2] - minValues[2];
        return Math.max(Math.max(rx, ry), rz);
    }
}
