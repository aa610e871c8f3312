/*
 * Pairs one step of a Cars route with its two list positions, so code working on a filtered list
 * can map a step back to the full list; only the step has a getter.
 */
package com.baidu.navisdk.module.routeresult.logic.calcroute.model;

import com.baidu.entity.pb.Cars;

public class RouteStepInfo {

    private int realIndex; // 真实索引
    private int indexAfterFilter; // 过滤无名道路后的索引
    private Cars.Content.Steps steps;

    public RouteStepInfo(int realIndex, int indexAfterFilter, Cars.Content.Steps steps) {
        this.realIndex = realIndex;
        this.indexAfterFilter = indexAfterFilter;
        this.steps = steps;
    }

    public Cars.Content.Steps getStep() {
        return steps;
    }

    @Override
    public String toString() {
        // Prints both indices and the step's instructions, using an empty string for a null step
        // instead of throwing.
        return "DetailPageStepsWrapper{" +
            "mRealIndex=" + realIndex +
            ", mIndexAfterFilterNoName=" + indexAfterFilter +
            ", mSteps=" + instructionsOf(steps) +
            '}';
    }

    private String instructionsOf(Cars.Content.Steps step) {
        return step != null ? step.getInstructions() : "";
    }
}
