/*
 * Empty public class with no fields, methods or state.
 */
package com.zaldemex;

public class DataBindingInfo {}
