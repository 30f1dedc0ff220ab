package com.qualcomm.hexagon.sdk;

/**
 * A profile shown as a two-level tree: its nodes, and the lines under each node.
 */
public interface ITreeViewAdaptor {

	Object[] getNodes();

	Object[] getChildNodes(Object parent);
}
