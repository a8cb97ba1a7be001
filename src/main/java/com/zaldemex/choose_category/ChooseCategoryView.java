/*
 * Callback through which ChooseCategoryPresenter delivers categories; null means no list was
 * loaded.
 */
package com.zaldemex.choose_category;

import org.json.JSONArray;

public interface ChooseCategoryView {
    void onChooseJobResult(JSONArray array);
}
