// Part of the small replacement for the unserved MaterialShowcaseView library: the outline of
// the lit area around the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;

public interface Shape {

    /**
     * Adds the lit area's outline for a target with the given bounds to the path.
     */
    void addTo(Path path, Rect target, int padding);
}
