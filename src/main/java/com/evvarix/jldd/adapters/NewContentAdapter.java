/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.evvarix.jldd.adapters;

public class NewContentAdapter {

}
