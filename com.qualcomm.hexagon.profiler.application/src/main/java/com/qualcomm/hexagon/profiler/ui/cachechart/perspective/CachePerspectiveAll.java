/*
 * Builds a cache chart perspective with the editor area hidden and three folders, each stacking
 * one view for each of the instruction, data and L2 caches. The top-left folder is placed first
 * against the editor area. The other two folders are split from it by its id, so it must be
 * created before them.
 */
package com.qualcomm.hexagon.profiler.ui.cachechart.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CachePerspectiveAll implements IPerspectiveFactory {

    public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.perspective";
    
    public CachePerspectiveAll() {

    }

    @Override
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        layout.setEditorAreaVisible(false);
        final String topLeftId = "TopLeft";
        IFolderLayout folderTL = layout.createFolder(topLeftId, org.eclipse.ui.IPageLayout.LEFT, 1.0f, layout.getEditorArea());
        
        // address views below the accumulation views
        final String bottomLeftId = "BottomLeft";
        // Takes the lower half of TopLeft's space for the address views.
        IFolderLayout folderBL = layout.createFolder(bottomLeftId, org.eclipse.ui.IPageLayout.BOTTOM, 0.5f, topLeftId);
        
        // sort views on the right
        final String topRightId = "TopRight";
        // Created after BottomLeft, so it splits TopLeft's remaining upper area and puts the sort
        // views beside the accumulation views.
        IFolderLayout folderTR = layout.createFolder(topRightId, org.eclipse.ui.IPageLayout.RIGHT, 0.5f, topLeftId);
        
        // Each folder stacks its views as tabs in the order instruction, data, L2.
        folderTL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAccumView");
        folderTL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAccumView");
        folderTL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAccumView");

        folderTR.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheSortView");
        folderTR.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheSortView");
        folderTR.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheSortView");

        folderBL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAddrView");
        folderBL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAddrView");
        folderBL.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAddrView");
    }
}
