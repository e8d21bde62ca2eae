/*
 * Declares only a category root name; with no fields, it carries no data.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "category")
public class MProductCategory {
}
