/*
 * Holds one lazily created shared factory that turns a Constants.LayoutType into a new server or
 * agent list fragment. Each call to create returns a fresh instance, and layout types with no case
 * of their own get the style 1 server list.
 */
package com.zalvidor.shentu.ui.fragment;

import com.zalvidor.shentu.constants.Constants;

public class STFragmentFactory {
    /**
     * Stays null until the first getInstance call, which creates the instance and keeps it for the
     * life of the process.
     */
    private static STFragmentFactory instance = null;

    private STFragmentFactory(){
    }

    public static STFragmentFactory getInstance() {
        if (instance == null) {
            instance = new STFragmentFactory();
        }
        return instance;
    }

    /**
     * Passing a null layoutType throws NullPointerException, because a switch on an enum reads its
     * ordinal.
     */
    public STBaseFragment create(Constants.LayoutType layoutType) {
        STBaseFragment fragment = null;
        switch(layoutType) {
            case AGNET_LIST:
                fragment = new STAgentListStyleFragment();
                break;
            case MULTI_SERVER_LIST:
                fragment = new STServerListMultiFragment();
                break;
            case SINGLE_SELECT_SERVER:
                fragment = new STServerListStyle1Fragment();
                break;
            case SINGLE_SELECT_SERVER2:
                fragment = new STServerListStyle2Fragment();
                break;
            case SINGLE_SELECT_SERVER3:
                fragment = new STServerListStyle3Fragment();
                break;
            case SINGLE_SELECT_SERVER5:
                fragment = new STServerListStyle5Fragment();
                break;
            case SINGLE_SELECT_SERVER6:
                fragment = new STServerListStyle6Fragment();
                break;
            case SINGLE_SELECT_SERVER_SKIN:
                fragment = new STServerListStyle5CustomFragment();
                break;
            // Any layout type not listed above, including NO, falls back to the style 1
            // single-select list instead of returning null.
            default:
                fragment = new STServerListStyle1Fragment();
                break;
        }
        return  fragment;
    }

}
