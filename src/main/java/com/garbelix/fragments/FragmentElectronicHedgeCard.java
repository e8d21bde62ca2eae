/*
 * Fragment that shows a card from the HedgeHelper stored under "hedge" in its arguments. It fills
 * in the type label, the card id and the first word of the holder's name, and for card types 1 and
 * 4 it draws a CODE_128 barcode sized from the screen. Create it through newInstance so the
 * arguments exist.
 */
package com.garbelix.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.garbelix.barcodegenerator.BarCodeEncoder;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.main.R;

import java.util.HashMap;
import java.util.Map;

public class FragmentElectronicHedgeCard extends Fragment {

	private ImageView barCode;

	static public FragmentElectronicHedgeCard newInstance(HedgeHelper hedge) {
		FragmentElectronicHedgeCard electronicHedge = new FragmentElectronicHedgeCard();
		Bundle bundle = new Bundle();
		bundle.putParcelable("hedge", hedge);
		electronicHedge.setArguments(bundle);
		return electronicHedge;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		HedgeHelper hedge = (HedgeHelper) this.getArguments().get("hedge");

		// Card types 1 and 4 get a type label; any other type leaves the type text as the layout
		// sets it.
		Map<Integer, Integer> cardsMap = new HashMap<Integer, Integer>(); // HedgeHelper
																			// id--
																			// resource
																			// id
		cardsMap.put(1, R.string.hedgehog);
		cardsMap.put(4, R.string.city);

		View view = inflater.inflate(R.layout.hedge_barcode, container, false);
		barCode = (ImageView) view.findViewById(R.id.barCodeView);
		TextView cardOwner = (TextView) view.findViewById(R.id.cardOwner);
		TextView cardType = (TextView) view.findViewById(R.id.type);
		TextView cardId = (TextView) view.findViewById(R.id.cardId);
		assert hedge != null;
		if (cardsMap.containsKey(hedge.getCardType())) {
			cardType.setText(cardsMap.get(hedge.getCardType()));
		}
		cardId.setText(hedge.getCardId());
		// Splits on the literal "split", keeps the first piece, then takes its first
		// space-separated word: "Ann Lee" gives "Ann".
		String[] holderParts = hedge.getCardHolder().split("split");
		holderParts = holderParts[0].split(" ");
		String owner = holderParts[0];

		cardOwner.setText(owner);
		// Builds the barcode content from the card id: type 1 with id "123" gives ";123?", and
		// type 4 gives ";471232?". Other types draw no barcode.
		switch (hedge.getCardType()) {
		case 1:
			generateHedge(";" + hedge.getCardId() + "?");
			break;
		case 4:
			generateHedge(";47" + hedge.getCardId() + "2?");
			break;

		default:
			break;
		}

		return view;
	}

	private void generateHedge(String contents) {

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		Bitmap bitmap;
		try {
			// Passes the screen height and two thirds of the screen width; on a 1080-pixel-wide
			// screen that is 1080 - 360 = 720.
			bitmap = BarCodeEncoder.encodeAsBitmap(contents, BarcodeFormat.CODE_128, heightPixels,
					(widthPixels - widthPixels / 3));
			barCode.setImageBitmap(bitmap);

			// View.setRotation exists only from API 11, so older devices show the barcode
			// unrotated.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				barCode.setRotation(90);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

}
