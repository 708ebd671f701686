/*
 * A RotateAnimation that records the interpolated time it is given on each frame, so callers can
 * read the animation's progress through getInterpolatedTime and clear that value with
 * resetInterpolatedTime.
 */
package wk.music.activity.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class RotateAnima extends RotateAnimation {
    public float getInterpolatedTime() {
        return interpolatedTime;
    }

    /**
     * Clears only the recorded value; the animation itself is not reset or stopped.
     */
    public void resetInterpolatedTime(){
        interpolatedTime=0;
    }

    private float interpolatedTime;
    public RotateAnima(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateAnima(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Stored after the parent applies the rotation for this frame.
        this.interpolatedTime=interpolatedTime;
    }
}
