/*
 * Receives a filtered list, its match text, and whether the list was rebuilt.
 */
package com.qualcomm.hexagon.ra.backend.core;

import java.util.ArrayList;

public interface IRAListFilterListener<T> {

	public void filterFinished(ArrayList<T> list, String match,boolean changed);
}
