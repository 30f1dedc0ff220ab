package com.qualcomm.hexagon.profiler.ui.interruptchart.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class is responsible for creating and laying out views in Interrupt perspective of profiler.
 *
 */
public class InterruptPerspective implements IPerspectiveFactory {

public void createInitialLayout(IPageLayout layout) {
        
        layout.setEditorAreaVisible(false);
        layout.setEditorAreaVisible(false);
        // A ratio of 1 lets this single folder fill the whole page beside the hidden editor area.
        final IFolderLayout left1 = layout.createFolder("TopLeft",IPageLayout.LEFT, 1f, layout.getEditorArea());
        left1.addView("com.qualcomm.hexagon.profiler.ui.interruptchart.views.InterruptChartView");
    }
}
