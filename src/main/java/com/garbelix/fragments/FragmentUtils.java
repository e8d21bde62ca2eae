/*
 * Holds one static flag, sDisableFragmentAnimations, which starts false.
 */
package com.garbelix.fragments;

public class FragmentUtils {

    public static boolean sDisableFragmentAnimations = false;
}
