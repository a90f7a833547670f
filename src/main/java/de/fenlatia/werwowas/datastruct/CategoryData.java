package de.fenlatia.werwowas.datastruct;

/**
 * One row of the category table: the fixed id, the extension it belongs to (1 standard, 2 adult
 * pack) and its display name.
 */
public class CategoryData {
	private int id;
	private int extensionId;
	private String name;

	public CategoryData(int id, int extensionId, String name) {
		this.id = id;
		this.extensionId = extensionId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getExtensionId() {
		return extensionId;
	}

	public String getName() {
		return name;
	}
}
