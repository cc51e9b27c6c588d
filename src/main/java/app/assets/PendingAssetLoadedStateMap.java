/*
 * Maps each PendingAssetLoadedState ordinal to a switch case number: LOADED to 1, ERROR to 2, and
 * any other constant to 0.
 */
package app.assets;

import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState;

public abstract class PendingAssetLoadedStateMap
{
   // Switch case index for each PendingAssetLoadedState, keyed by ordinal.
   public static final int[] STATE_SWITCH_MAP;

   static
   {
      final int[] map = new int[PendingAssetLoadedState.values().length];
      // Each constant is set in its own try, so a NoSuchFieldError for one leaves its slot at 0
      // and the others are still set.
      try
      {
         map[PendingAssetLoadedState.LOADED.ordinal()] = 1;
      }
      catch (NoSuchFieldError e)
      {
      }
      try
      {
         map[PendingAssetLoadedState.ERROR.ordinal()] = 2;
      }
      catch (NoSuchFieldError e)
      {
      }
      STATE_SWITCH_MAP = map;
   }
}
