package com.evvarix.jldd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission name declared for this package's Getui push service.
   */
  public static final class permission {
    public static final String jldd="getui.permission.GetuiService.com.jlwy.jldd";
  }
}
