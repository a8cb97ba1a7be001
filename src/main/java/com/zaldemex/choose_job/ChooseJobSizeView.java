/*
 * Callback for size lists; it receives null when loading fails.
 */
package com.zaldemex.choose_job;

import org.json.JSONArray;

public interface ChooseJobSizeView {
    void onChooseJobSizeResult(JSONArray jsonArray);
}
