/* Stand-in for Bukkit's MaterialData (not the real API): the data value of a block or item, such as a wool colour. */
package org.bukkit.material;

public class MaterialData {

	private final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
