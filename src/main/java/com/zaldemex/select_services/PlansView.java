/*
 * Callback through which PlansPresenter hands the parsed plan response to its screen.
 */
package com.zaldemex.select_services;

import org.json.JSONObject;

public interface PlansView {
    public void onPlanResult(JSONObject jsonObject);
}
