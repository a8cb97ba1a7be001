/*
 * Receives HomePresenter's task list and subscription value, or an error message.
 */
package com.zaldemex.home;

import java.util.ArrayList;

public interface HomeView {
    void onHomeResult(ArrayList<HomeDto> list, int subscription);

    void onHomeError(String message);
}
