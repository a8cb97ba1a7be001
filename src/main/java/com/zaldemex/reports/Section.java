/*
 * Contract for list items exposing a position, a name and a header flag.
 */
package com.zaldemex.reports;

public interface Section {
    int sectionPosition();

    String getName();

    boolean isHeader();
}
