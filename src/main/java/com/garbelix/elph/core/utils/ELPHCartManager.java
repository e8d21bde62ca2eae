package com.garbelix.elph.core.utils;

import android.content.Context;

import com.garbelix.dbObjects.ELPHCartData;
import com.garbelix.elph.core.models.ELPHProduct;
import com.garbelix.helpers.ELPHProdHelper;

import java.util.ArrayList;

public class ELPHCartManager {

	private Context context;

	private ELPHCartData cartData;

	public ELPHCartManager(Context c) {

		context = c;

		cartData = new ELPHCartData(c);

	}

	public ArrayList<ELPHProdHelper> getListOfCartProducts() {

		return cartData.getListOfCartProducts(context);

	}

	/**
	 * Inserts the product unless its category already holds maxCount items.
	 * 
	 * @return true if the product was inserted
	 */
	public boolean insertCartRow(ELPHProduct prod, int maxCount) {
		boolean inserted = false;

		if (!checkExistingItemCategoryId(prod.getCatId(), maxCount)) {
			cartData.inserRow(prod);
			inserted = true;
		} else {
			inserted = false;
		}
		return inserted;
	}

	public void removeItem(String productId) {

		cartData.deleteSingleData(productId);

	}

	public boolean checkExistingItemById(int id) {

		return cartData.checkIfExists(id);

	}

	public int getCartCount() {

		return cartData.getCartCount();

	}

	/**
	 * @return true if the category already holds maxCount or more items
	 */
	public boolean checkExistingItemCategoryId(int catId, int maxCount) {
		boolean exist = false;
		if (cartData.checkCount(catId) >= maxCount) {
			exist = true;
		}
		return exist;

	}
}
