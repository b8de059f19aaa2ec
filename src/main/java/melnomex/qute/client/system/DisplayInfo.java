/*
 * Gives behaviors the display size, the environment and the tree.
 */
package melnomex.qute.client.system;

import melnomex.pub.api.Environment;
import melnomex.pub.api.Tree;

public interface DisplayInfo {

	int getWidth();

	int getHeight();

	Environment getEnvironment();

	Tree getTree();

}
