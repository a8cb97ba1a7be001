// Stand-in for DiscreteScrollView: changes an item by its distance from the centre (-1 to 1, 0 = centred).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
