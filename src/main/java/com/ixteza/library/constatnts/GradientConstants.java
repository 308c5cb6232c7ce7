/*
 * Holds ten pairs of parsed colors and turns them into rounded two-color gradient drawables.
 * getAllGradients walks the shared colors array two entries at a time, passes each pair to
 * GetDrawable, and returns a freshly built list that also replaces the static gradientList.
 */
package com.ixteza.library.constatnts;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class GradientConstants {


  private static List<GradientDrawable> gradientList = new ArrayList<>();

  /**
   * Creates a new drawable on every call, so changing one returned drawable leaves the others
   * alone. The first color sits at the top-right corner and the second at the bottom-left, and the
   * 15 radius is in pixels.
   */
  public static GradientDrawable GetDrawable(int color, int color1) {
    GradientDrawable gradient = new GradientDrawable(
        GradientDrawable.Orientation.TR_BL,
        new int[]{
            color,
            color1}
    );
    gradient.setCornerRadius(15f);
    return gradient;
  }

  public static int color1 = Color.parseColor("#FF6297");
  public static int color11 = Color.parseColor("#FFAB67");
  public static int color2 = Color.parseColor("#114357");
  public static int color21 = Color.parseColor("#F29492");
  public static int color3 = Color.parseColor("#fc7c3c");
  public static int color31 = Color.parseColor("#FFB456");
  public static int color4 = Color.parseColor("#FF579A");
  public static int color41 = Color.parseColor("#FF8E64");
  public static int color5 = Color.parseColor("#636363");
  public static int color51 = Color.parseColor("#a2ab58");
  public static int color6 = Color.parseColor("#41434E");
  public static int color61 = Color.parseColor("#F37085");
  public static int color7 = Color.parseColor("#d31756");
  public static int color71 = Color.parseColor("#ff8cb2");
  public static int color8 = Color.parseColor("#0083B0");
  public static int color81 = Color.parseColor("#00c9f2");
  public static int color9 = Color.parseColor("#ED213A");
  public static int color91 = Color.parseColor("#93291E");
  public static int color10 = Color.parseColor("#0EE1AC");
  public static int color101 = Color.parseColor("#0CE9C6");

  /**
   * Neighbouring entries are read as a pair, so order matters. Entries 0 and 1 give the
   * color1/color11 gradient, and the pairs run in the order 1, 2, 3, 5, 6, 7, 4, 8, 9, 10.
   */
  public static int[] colors= new int[]{color1,color11,color2,color21,color3,color31,color5,color51,color6,color61,color7,color71,color4,color41,color8,color81,color9,color91,color10,color101};


  public static List<GradientDrawable> getAllGradients(){
    gradientList = new ArrayList<>();
    // Stepping by 2 needs an even-length array. With 20 entries, i runs 0, 2, …, 18, giving 10
    // drawables.
    for(int i=0;i<colors.length;i=i+2){
      gradientList.add(GetDrawable(colors[i],colors[i+1]));
    }
    return gradientList;
  }


}
