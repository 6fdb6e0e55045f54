/*
 * Declares a generic request type whose requestPost takes no input and returns null.
 */
package com.evvarix.jldd.request;

import java.util.List;

public class FavoriteRequest<T> {

    public FavoriteRequest() {
    }

    public List<T> requestPost() {

        return null;

    }
}
