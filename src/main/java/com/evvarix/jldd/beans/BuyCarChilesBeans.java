/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.evvarix.jldd.beans;

public class BuyCarChilesBeans {
}
