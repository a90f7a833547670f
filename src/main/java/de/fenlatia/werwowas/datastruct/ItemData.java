package de.fenlatia.werwowas.datastruct;

/**
 * One word of the item table: its category, its level (the points it is worth) and the word.
 */
public class ItemData {
	private Integer id = null;
	private Integer catId;
	private String category = null;
	private Integer level;
	private String item;
	private boolean known = false;

	public ItemData(Integer catId, Integer level, String item) {
		this.catId = catId;
		this.level = level;
		this.item = item;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCatId() {
		return catId;
	}

	/**
	 * The category's name, which DBHelper.insertItem looks up to find its id.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public boolean wasKnown() {
		return known;
	}

	public void setWasKnown(boolean wasKnown) {
		known = wasKnown;
	}
}
