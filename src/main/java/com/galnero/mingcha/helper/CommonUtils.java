/*
 * Compares dotted numeric version strings and converts dp to pixels. Segments are compared as
 * integers from the left, so "1.10" is greater than "1.9". When the lengths differ, only the
 * shared prefix and any extra non-zero segments of the first version count.
 */
package com.galnero.mingcha.helper;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtils {
    /**
     * 比较两个版本号，例如0.0.1 与 0.0.2
     *
     * @param v1 第一个版本号
     * @param v2 第二个版本号
     * @return true 表示v1大于v2  false表示v1不大于v2
     */
    public static boolean compareVersion(String v1, String v2) {
        // A null or empty argument skips every branch and yields false.
        if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
            // The dot is escaped because split takes a regex, in which a bare "." matches any
            // character.
            String[] version1Array = v1.split("\\.");
            String[] version2Array = v2.split("\\.");
            // With equal lengths the first differing segment decides, and identical versions such
            // as "1.2" vs "1.2" fall through to the final false.
            if (version1Array.length == version2Array.length) {
                for (int i = 0; i < version1Array.length; i++) {
                    // Every segment goes through Integer.parseInt, so a non-numeric part such as
                    // "1.a" throws NumberFormatException instead of returning.
                    if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                        return true;
                    }
                    if (Integer.parseInt(version1Array[i]) < Integer.parseInt(version2Array[i])) {
                        return false;
                    }
                }
            } else if (version1Array.length > version2Array.length) {
                for (int i = 0; i < version2Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                        return true;
                    }
                    if (Integer.parseInt(version1Array[i]) < Integer.parseInt(version2Array[i])) {
                        return false;
                    }
                    // Once the common prefix matches, only non-zero extra segments of v1 count.
                    // For example, "1.2.1" vs "1.2" and "1.1" vs "1" are true, while "1.2.0" vs
                    // "1.2" is false.
                    if (Integer.parseInt(version1Array[i]) == Integer.parseInt(version2Array[i])
                            && i == version2Array.length - 1) {
                        // 公共部分相同时，v1多出的段中有非0值则v1更大
                        for (i++; i < version1Array.length; i++) {
                            if (Integer.parseInt(version1Array[i]) != 0) {
                                return true;
                            }
                            if (i == version1Array.length - 1) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            } else {
                // When v1 is shorter and the shared segments are equal, the result is always
                // false, e.g. "1.2" vs "1.2.5"; "1.3" vs "1.2.5" returns true at the second
                // segment.
                for (int i = 0; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                        return true;
                    }
                    if (Integer.parseInt(version1Array[i]) < Integer.parseInt(version2Array[i])) {
                        return false;
                    }
                    if (Integer.parseInt(version1Array[i]) == Integer.parseInt(version2Array[i])
                            && version1Array.length != 1 && i == version1Array.length - 1) {
                        return false;
                    }
                }
            }
        }
        return false;
    }
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * scale + 0.5f);
    }
}
