// The navigation SDK's vector helpers of motion detection (missing from the first commit; written
// from MatrixChecker).
package com.baidu.navisdk.framework.vmsr;

import java.util.Arrays;

public class VectorMath {
    public static float[] fill(float value, int length) {
        float[] vector = new float[length];
        Arrays.fill(vector, value);
        return vector;
    }
}
