// Part of the small replacement for the unserved MaterialShowcaseView library: a circle round
// the target (the default shape).
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;

public class CircleShape implements Shape {

    @Override
    public void addTo(Path path, Rect target, int padding) {
        path.addCircle(target.exactCenterX(), target.exactCenterY(),
                Math.max(target.width(), target.height()) / 2f + padding, Path.Direction.CW);
    }
}
