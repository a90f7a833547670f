package de.fenlatia.werwowas.datastruct;

/**
 * One row of the player table. A new player carries the id -1 until the database gives it one.
 */
public class PlayerData {
	private Integer id;
	private String name;

	public PlayerData(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
