package com.garbelix.fragments;

/**
 * The helpers' leading-margin span, under the name FragmentNewsDetails uses from this package.
 */
public class MyLeadingMarginSpan2 extends com.garbelix.helpers.MyLeadingMarginSpan2 {

    public MyLeadingMarginSpan2(int lines, int margin) {
        super(lines, margin);
    }
}
