// Part of the small replacement for the unserved MaterialShowcaseView library: a rectangle of a
// fixed size centred on the target; a zero size lights nothing.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;

public class RectangleShape implements Shape {

    private final int mWidth;
    private final int mHeight;

    public RectangleShape(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void addTo(Path path, Rect target, int padding) {
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        float left = target.exactCenterX() - mWidth / 2f;
        float top = target.exactCenterY() - mHeight / 2f;
        path.addRect(left, top, left + mWidth, top + mHeight, Path.Direction.CW);
    }
}
