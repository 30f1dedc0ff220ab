package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionGraph;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The call flow graph draws the functions nothing called from the backend's call graph once it has
 * a size, and a function chosen in the table is drawn with its callers and callees, selected, in the
 * middle of the view.
 */
class CallGraphDraw2dTest {

	@Test
	void drawsTheStartFunctionsAndMovesToTheFunctionChosenInTheTable() throws Exception {
		Shell shell = ViewHarness.setUp();
		ViewHarness.open(new CallGraphDraw2d(), shell);
		FigureCanvas canvas = find(shell);

		assertEquals(1, FunctionGraph.getInstance().getStartFunctions().size());
		assertEquals("main", FunctionGraph.getInstance().getStartFunctions().get(0).getName());
		assertEquals(500, FunctionGraph.getInstance().getMaxCycles());
		// the one start function's box lies in the middle
		assertNotEquals(new RGB(255, 255, 255), paint(canvas));

		Broadcast.getInstance().broadcastFunctionName("event/functionname/table", "fir");
		// the chosen function, selected (yellow), now lies in the middle
		RGB middle = paint(canvas);
		assertTrue(middle.red > 240 && middle.green > 240 && middle.blue < 200, middle.toString());
		assertEquals("event/functionname/graph", ViewHarness.posted.get(1).getTopic());
		assertEquals("fir", ViewHarness.posted.get(1).getProperty("EVENT_DATA"));
		shell.dispose();
	}

	@Test
	void resetDrawsTheStartFunctionsAgain() throws Exception {
		Shell shell = ViewHarness.setUp();
		ViewHarness.open(new CallGraphDraw2d(), shell);
		FigureCanvas canvas = find(shell);

		// nothing is selected yet
		menuAction("Find Selected").run();
		menuAction("Reset").run();
		// the one start function's box lies in the middle again
		assertNotEquals(new RGB(255, 255, 255), paint(canvas));
		shell.dispose();
	}

	private static IAction menuAction(String text) {
		for (IContributionItem item : ViewHarness.menu.getItems())
			if (((ActionContributionItem) item).getAction().getText().equals(text))
				return ((ActionContributionItem) item).getAction();
		throw new AssertionError(text);
	}

	/** The colour the view paints in the middle of its canvas. */
	private static RGB paint(FigureCanvas canvas) {
		Rectangle area = canvas.getClientArea();
		Image image = new Image(canvas.getDisplay(), area.width, area.height);
		GC gc = new GC(image);
		Event e = new Event();
		e.gc = gc;
		e.width = area.width;
		e.height = area.height;
		canvas.notifyListeners(SWT.Paint, e);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data.palette.getRGB(data.getPixel(area.width / 2, area.height / 2));
	}

	private static FigureCanvas find(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof FigureCanvas)
				return (FigureCanvas) c;
			if (c instanceof Composite && find((Composite) c) != null)
				return find((Composite) c);
		}
		return null;
	}
}
