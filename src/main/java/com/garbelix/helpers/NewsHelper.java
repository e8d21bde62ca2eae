package com.garbelix.helpers;

/**
 * A news item as handed to a NewsListener. The listeners only pass lists of it around.
 */
public class NewsHelper {
}
