package com.mirabex.tunekast3.verticalui;

import com.mirabex.tunekast3.activities.MainActivity;

/**
 * Makes the vertical UI's blocks for the main screen.
 */
public class BlockFactory {
    private final MainActivity mainActivity;
    private final VerticalUiController verticalUiController;

    public BlockFactory(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Built from the activity, not from this factory. verticalUi always returns this one
        // controller.
        this.verticalUiController = new VerticalUiController(mainActivity);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public VerticalUiController verticalUi() {
        return verticalUiController;
    }

    /** The item type of a block's local id: 12 for weather, 13 for traffic, else -1. */
    public static int getItemTypeFromLocalId(String localId) {
        // With the literal first, a null localId falls through to -1.
        if ("weather".equals(localId)) {
            return 12;
        }
        return "traffic".equals(localId) ? 13 : -1;
    }
}
