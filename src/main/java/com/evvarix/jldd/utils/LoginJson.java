/*
 * Holds one public method that takes a JSON string and returns without acting on it.
 */
package com.evvarix.jldd.utils;

public class LoginJson {

    public void JsonData(String jsonStr) {
    }
}
