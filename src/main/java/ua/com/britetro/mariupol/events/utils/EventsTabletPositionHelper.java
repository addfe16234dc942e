/*
 * Answers whether a grid position belongs to a fixed set of top positions, choosing between two
 * hard-coded lists by column count.
 */
package ua.com.britetro.mariupol.events.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class EventsTabletPositionHelper {

  private static final ArrayList<Integer> topLargePositions =
      new ArrayList<>(Arrays.asList(4, 7, 13, 16, 20));

  private static final ArrayList<Integer> topPosition =
      new ArrayList<>(Arrays.asList(4, 8, 16, 21, 26));

  /**
   * More than four columns uses topLargePositions; for example position 7 counts with 5 columns
   * but not with 4, since only the larger list contains it.
   */
  public static boolean isTopPosition(int position, int column) {
    if (column > 4) {
      return topLargePositions.contains(position);
    }
    return topPosition.contains(position);
  }
}
