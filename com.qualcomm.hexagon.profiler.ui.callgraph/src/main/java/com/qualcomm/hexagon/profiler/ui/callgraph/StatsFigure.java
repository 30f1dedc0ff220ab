/*
 * Builds a bordered box, a one-pixel line outside a two-pixel margin, laid out with FlowLayout and
 * holding five fixed text labels; it reads nothing from the model.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;

public class StatsFigure extends Figure {

	public StatsFigure() {
		setBorder(new CompoundBorder(new LineBorder(1), new MarginBorder(2, 2,
				2, 2)));
		setLayoutManager(new FlowLayout());
		add(new org.eclipse.draw2d.Label("Test 1"));
		add(new org.eclipse.draw2d.Label("Test 2"));
		add(new org.eclipse.draw2d.Label("Test 3"));
		add(new org.eclipse.draw2d.Label("Test 4"));
		add(new org.eclipse.draw2d.Label("Test 5"));
	}

}
