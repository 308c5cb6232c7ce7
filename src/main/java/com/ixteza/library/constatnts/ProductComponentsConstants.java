/*
 * Four int constants, 1 to 4; as interface fields they are implicitly public, static and final.
 */
package com.ixteza.library.constatnts;

public interface ProductComponentsConstants {
  public static int PRODUCT_COMPONENT_1 = 1;
  public static int PRODUCT_COMPONENT_2 = 2;
  public static int PRODUCT_COMPONENT_3 = 3;
  public static int PRODUCT_COMPONENT_4 = 4;
}
