/*
 * An ItemData that also records whether the item was known; both constructors start with wasKnown
 * set to false.
 */
package de.fenlatia.werwowas;

import de.fenlatia.werwowas.datastruct.ItemData;

public class GuessItem extends ItemData {
	protected boolean wasKnown=false;
	public GuessItem(ItemData cpy) {
		super(cpy.getCatId(),cpy.getLevel(), cpy.getItem());
		setId(cpy.getId());
		wasKnown=false;
	}
	public GuessItem(Integer catId, Integer level, String item) {
		super(catId, level, item);
		wasKnown=false;
	}
	/**
	 * Overwrites the item data in place but keeps the current wasKnown flag.
	 */
	public void set(ItemData newItem) {
		setCategory(newItem.getCategory());
		setId(newItem.getId());
		setItem(newItem.getItem());
		setLevel(newItem.getLevel());
	}
	
	@Override
	public boolean wasKnown() {
		return wasKnown;
	}
	
	@Override
	public void setWasKnown(boolean wasKnown) {
		this.wasKnown = wasKnown;
	}
}
