/*
 * Builds a curved zbuf CharlieBranch from the angles and sizes set up by CurvedBranch, texturing
 * it with a flag that is false only when the environment's period of time is 3.
 */
package melnomex.qute.client.tree.part;

import melnomex.qute.client.system.DisplayInfo;

public class CharlieBranch extends CurvedBranch {

	CharlieBranch() {
	}

	public void preparePaintStuff(DisplayInfo info) {
		if (depthImage == null) {
			melnomex.client.zbuf.CharlieBranch branch = new melnomex.client.zbuf.CharlieBranch(x, y, z, length, thickness
					/ 2, alpha, theta, phai);
			branch.setTexture(tree.getTexture(texture, true, info
					.getEnvironment().getPeriodOfTime() != 3));
			depthImage = branch;
		}
	}

}
