/* Stand-in for Bukkit's Sign material data (not the real API): the face of the block a sign hangs on. */
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {

	private final BlockFace attachedFace;

	public Sign(BlockFace attachedFace) {
		super((byte) 0);
		this.attachedFace = attachedFace;
	}

	public BlockFace getAttachedFace() {
		return attachedFace;
	}
}
