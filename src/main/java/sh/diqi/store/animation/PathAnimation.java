package sh.diqi.store.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a path. The path's points are offsets from the view's laid-out position, so
 * a view placed at its parent's origin follows the path in the parent's coordinates.
 */
public class PathAnimation extends Animation {

    private final PathMeasure mPathMeasure;
    private final float mLength;
    private final float[] mPosition = new float[2];

    public PathAnimation(Path path) {
        mPathMeasure = new PathMeasure(path, false);
        mLength = mPathMeasure.getLength();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mPathMeasure.getPosTan(mLength * interpolatedTime, mPosition, null);
        t.getMatrix().setTranslate(mPosition[0], mPosition[1]);
    }
}
