/*
 * Finds positions in a list of ProductCategoryListHelper items by the first character of each
 * name. Matching compares chars exactly, so case counts, and an empty name makes charAt(0) throw.
 */
package com.garbelix.helpers.IndexSection;

import com.garbelix.helpers.ProductCategoryListHelper;

import java.util.ArrayList;

public class IndexCounter {

    ArrayList<ProductCategoryListHelper> arr;

    public IndexCounter(ArrayList<ProductCategoryListHelper> arr){
        this.arr = arr;
    }

    /**
     * Returns the zero-based index of the first name starting with letter; names "Abc","Bcd","Cde"
     * and 'B' give 1. With no match it returns size-1, and with an empty list it returns -1.
     */
    public int countLetterIndex(char letter){
        int result = 0;
        for (ProductCategoryListHelper currProduct : arr) {
            result++;
            if(currProduct.getName().charAt(0) == letter){
                break;
            }
        }
        return result-1;
    }

    /**
     * Index 1 in a list of 3 gives about 0.333; an empty list gives -1/0.0, which is negative
     * infinity.
     */
    public double countPercentageOfLetter(char letter){
        return (countLetterIndex(letter) / (double) arr.size());

    }

    /**
     * Each distinct first letter appears once, in the order it is first met.
     */
    public ArrayList<Character> getAllFirstLetters(){
        ArrayList<Character> characters = new ArrayList<>();

        for (ProductCategoryListHelper currProduct : arr) {
            char currFirstLetter = currProduct.getName().charAt(0);
            if(!characters.contains(currFirstLetter)){
                characters.add(currFirstLetter);
            }
        }

        return characters;
    }
}
