/*
 * Callback through which ServicesAdapter reports, by list position, the plan whose pay button was
 * tapped.
 */
package com.zaldemex.select_services;

public interface SendSelectedPlanInterface {
    public void sendSelectedPosition(int position);
}
