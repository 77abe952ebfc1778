package com.zalvidor.shentu.eventbus;

import com.zalvidor.shentu.constants.Constants;

/**
 * Asks MainActivity to show the fragment of the given layout type, or none for NO.
 */
public class ChangeFragmentEvent {
    private Constants.LayoutType layoutType;

    /**
     * Posted from download callbacks; MainActivity receives it on the main thread.
     */
    public ChangeFragmentEvent(Constants.LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public Constants.LayoutType getLayoutType() {
        return layoutType;
    }
}
