/*
 * Callback receiving a loaded JSON array, or null on failure.
 */
package com.zaldemex.choose_job;

import org.json.JSONArray;

public interface ChooseJobView {
      void onChooseJobResult(JSONArray jsonArray);

}
