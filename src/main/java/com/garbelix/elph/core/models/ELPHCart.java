/*
 * Holds an in-memory product list behind one lazily created shared instance. Callers reach it
 * through getInstance and change that single list directly.
 */
package com.garbelix.elph.core.models;

import java.util.ArrayList;
import java.util.List;

public class ELPHCart {

	private List<ELPHProduct> listOfProducts = new ArrayList<ELPHProduct>();
	

	private static ELPHCart instance;

	public static ELPHCart getInstance() {
		if (instance == null) {
			instance = new ELPHCart();
		}

		return instance;

	}

	public List<ELPHProduct> getListOfProducts() {
		// The live list is returned, not a copy, so a caller's changes show in the cart at once.
		return listOfProducts;
	}

	

	public void addItemInProductList(ELPHProduct item) {

		listOfProducts.add(item);
	}

	public void removeItemFromProductList(ELPHProduct product) {

		// ELPHProduct has no equals of its own, so this removes only the first entry that is this
		// same object.
		listOfProducts.remove(product);

	}

	private void saveCartList() {

	}
}
