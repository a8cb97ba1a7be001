// Stand-in for DiscreteScrollView: the direction the items scroll in.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    /**
     * No VERTICAL, unlike the library.
     */
    HORIZONTAL
}
