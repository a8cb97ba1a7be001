/*
 * Declares one callback that receives a component name as a String.
 */
package com.zaldemex.home;

public interface NavItemInterface {
    void navItemCallBack(String compName);
}
