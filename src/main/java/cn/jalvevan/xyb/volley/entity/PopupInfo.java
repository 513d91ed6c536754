/*
 * Mutable menu item with public fields and setters for id, type, name and isselect. The selection
 * flag starts false and lives in each item, and nothing here clears other items' flags when one is
 * set.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 弹出菜单的一项
 */
public class PopupInfo {

	public int id;
	public String type;
	public String name;
	public boolean isselect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
