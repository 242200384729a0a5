package com.talvolio.android.util.viewholders;

import com.talvolio.android.data.PixComposition;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three compositions shown side by side in one PixCompsThreepackViewHolder row.
 */
public class PixCompsPack {

	public static final int PACK_SIZE = 3;

	private PixComposition[] mComps = new PixComposition[PACK_SIZE];

	/**
	 * Cuts a list into packs of three in order; the last pack may hold fewer.
	 */
	public static ArrayList<PixCompsPack> pack(List<PixComposition> comps) {
		ArrayList<PixCompsPack> packs = new ArrayList<PixCompsPack>();
		if (comps != null) {
			for (int i = 0; i < comps.size(); i++) {
				if (i % PACK_SIZE == 0) {
					packs.add(new PixCompsPack());
				}
				packs.get(packs.size() - 1).mComps[i % PACK_SIZE] = comps.get(i);
			}
		}
		return packs;
	}

	/**
	 * index 0..2; null for an empty place.
	 */
	public PixComposition getComp(int index) {
		return mComps[index];
	}
}
