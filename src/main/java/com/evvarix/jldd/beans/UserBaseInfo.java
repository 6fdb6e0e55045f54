/*
 * Serializable class with no fields or methods of its own.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class UserBaseInfo implements Serializable {
}
