/*
 * Paints an XY chart on an SWT canvas by drawing the title, axis labels, tick marks, a legend and
 * every series of a dataset into an off-screen image, then copying that image to the widget in one
 * step. Every paint calls draw, which first calls calculateLayout to rebuild the shared layout
 * rectangles. It then reads the current zoom ranges, mouse points and display flags held in
 * fields. The mouse handlers update the shared down, move and up points and call redraw; a
 * left-button drag becomes a zoomInX or zoomInY call and a scroll bar move becomes a scrollX or
 * scrollY call, all implemented by subclasses. The last painted image is kept so writePngFile can
 * save it.
 */
package com.qualcomm.hexagon.profiler.xycharting;

import com.qualcomm.hexagon.profiler.core.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Subclasses provide the resize, scroll and zoom behaviour and the hover texts, and set the zoom
 * ranges that draw divides by. The class is its own resize, mouse, key and traversal listener,
 * registered in the constructor, so every handler below runs on the widget's UI thread.
 */
public abstract class MyXYChart extends ChartView
    implements ControlListener, MouseListener, MouseMoveListener, MouseTrackListener, KeyListener, TraverseListener
{
    // Releases the colors created by this chart, then the widget itself
    @Override
    public void dispose()
    {
        // All six hardware-thread colours are created in the constructor and belong to this
        // widget, so they are released here rather than by the display.
        for (Color c : colorHw)
        {
            if (c!=null)
            {
                c.dispose();
            }
        }
        // colorPalate has five slots but the constructor fills only the first two, so the null
        // check skips the rest.
        for (Color c : colorPalate)
        {
            if (c!=null)
            {
                c.dispose();
            }
        }
        // The timer, the kept chart image and the resize cursor are released after the widget
        // itself; each belongs only to this instance.
        super.dispose();
        mouseMoveTimer.cancel();
        // chartimage holds the image from the last full paint; draw disposes only the image it
        // replaces, so the final one has to be freed here.
        if (chartimage != null)
        {
            chartimage.dispose();
            chartimage = null;
        }
        // sizeCursor is created by a field initializer for every instance, so it is normally
        // non-null here.
        if (sizeCursor != null)
        {
            sizeCursor.dispose();
        }
    }

    // Data for HW threads graphs (colors)
    protected Color[] colorHw = new Color[6];
    /**
     * Only index 0, the run colour, and index 1, the off colour, are created, and both are read by
     * the hardware-thread state rows in draw.
     */
    protected Color[] colorPalate = new Color[5];

    // Recommended minimum widget bounds
    protected int MIN_W_BOUNDS = 292+1;
    /**
     * draw compares the widget bounds with these and only fills the background when either side is
     * smaller; for example a widget 293 wide and 189 high is still too short.
     */
    protected int MIN_H_BOUNDS = 189+1;

    // Returns data array description.
    public abstract String getDataDescription(int xValueIndex);
    /**
     * getDataDescription is called by draw with the index of the item whose pixel column lies
     * under the pointer, and its text is what the hover box shows. This method gets that item's X
     * and Y values, and its text is only measured to size the box, so both should describe the
     * same content for the text to fit.
     */
    public abstract String getDataDescriptionSize(long dataY,long address);

    // Window Size Callbacks
    public abstract void resizeChart();
    /**
     * Called from the horizontal scroll bar listener with the bar selection scaled into X data
     * units, counted from zero rather than from xZoomOutMin; scrollY gets the same from the
     * vertical bar.
     */
    public abstract void scrollX(long xVal);
    public abstract void scrollY(long yVal);
    /**
     * zoomInX and zoomInY receive the range picked by a left-button drag in mouseUp, already
     * turned from pixels into data values with min not above max; only one of the two runs per
     * drag.
     */
    public abstract void zoomInX(long xValMin, long xValMax);
    public abstract void zoomInY(long yValMin, long yValMax);
    // Data loading hooks, overridden by the charts that use them
    public void loadData() {}
    /**
     * The loading hooks and setFilter do nothing here, so a chart that does not override them
     * ignores those calls.
     */
    public void queryData() {}
    public void setFilter(com.qualcomm.hexagon.profiler.core.filter.Filter filter) {}

    // Creates the chart with both scroll bars
    public MyXYChart(Composite parent, int style, MyXYDataSet xy_dataset)
    {
        // H_SCROLL and V_SCROLL are always added to the caller's style, so getHorizontalBar and
        // getVerticalBar in initScrollBars return real bars.
        super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL);
        // The dataset may be null; draw then shows nullDatasetMsg and the mouse handlers ignore
        // input.
        dataset = xy_dataset;
        title = "XY Chart";
        xLabel = "X axis";
        yLabel = "y axis";
        // Field initializers such as chartKey and sizeCursor have already run here, since Java
        // runs them right after the superclass constructor, which is why they can call getDisplay.
        addControlListener(this);
        addMouseMoveListener(this);
        addMouseListener(this);
        addMouseTrackListener(this);
        addKeyListener(this);
        addTraverseListener(this);
        // Every redraw request ends here, so draw repaints the whole chart from the fields each
        // time; the mouse handlers rely on this to show the hover box, the zoom band and the
        // pointer guide.
        addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                    // draw receives the full widget size from getSize, while calculateLayout works
                    // from getBounds minus any visible scroll bars.
                    draw(Display.getCurrent(), e.gc, getSize().x, getSize().y);
                }
        });

        // Initialize palate colors
        colorHw[0] = new Color(parent.getDisplay(),  30,  97, 178);  // Dark blue
        // Indices match hardware thread numbers 0 to 5: the activity and interrupt rows use
        // colorHw[n] for bit n of each item.
        colorHw[1] = new Color(parent.getDisplay(), 157, 199, 249);  // Light blue
        colorHw[2] = new Color(parent.getDisplay(), 201, 202,  82);  // Olive
        colorHw[3] = new Color(parent.getDisplay(), 104, 172, 173);  // Teal
        colorHw[4] = new Color(parent.getDisplay(), 106, 104, 173);  // Violet
        colorHw[5] = new Color(parent.getDisplay(), 106, 211, 160);  // Medium Aqua
        // These two slots are the run and off colours of the hardware-thread state rows; the other
        // three slots stay null.
        colorPalate[0] = new Color(parent.getDisplay(), 54, 205, 39); // Green
        colorPalate[1] = new Color(parent.getDisplay(), 249, 86, 86); // Red

        // Initialize scroll bars
        initScrollBars();

        // Create context menu
        createContextMenu(parent);
        
        // Initialize the background color
        chartBgColor = getDisplay().getSystemColor(SWT.COLOR_GRAY);
    }

    // Calculates the layout parameters
    public Rectangle calculateLayout()
    {
        // get the bounds of the widget and substract the scroll bar sizes if visible
        Rectangle widgetSize = getBounds();
        // Every layout rectangle is rebuilt on each call, in the order title, key, x label, x
        // ticks, x values, y label, y ticks, y values, second y label, its ticks and values, then
        // frame and area. Later rectangles depend on earlier ones, for example the x label sits on
        // top of the key. Subtracting the bar sizes keeps the frame out from under a visible
        // scroll bar.
        if (vScrollIsVisible)
        {
            widgetSize.width -= vScrollSize.x;
        }
        if (hScrollIsVisible)
        {
            widgetSize.height -= hScrollSize.y;
        }

        // r is used to send to new Image(,,) using widgetSize
        Rectangle r = new Rectangle(0, 0, widgetSize.width, widgetSize.height);

        // Create temporary image so that we can have GC available for measuring
        // fonts
        Image image = new Image(getDisplay(), r);
        // A throwaway image gives a GC for measuring text in the fonts the chart draws with;
        // nothing is drawn on it.
        GC gc = new GC(image);

        // Title
        if (titleIsVisible)
        {
            // Each measurement swaps in a freshly created font, measures, disposes that font
            // through gc.getFont and restores the original, because every get...Font helper
            // returns a new Font that nothing else frees.
            Font font = gc.getFont();
            gc.setFont(getTitleFont(gc));
            Point pt = gc.stringExtent(title);
            // The title is centred across the widget: for a 600-pixel width and a 200-pixel title,
            // x is (600 - 200) / 2 = 200, and y is titleSpaceAbove, 5 by default.
            titleSize = new Rectangle(
                (widgetSize.width - pt.x) / 2, 
                titleSpaceAbove, 
                pt.x, 
                pt.y);
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            // Hidden elements get an empty rectangle so their width and height add nothing when
            // the frame is computed below.
            titleSize = new Rectangle(0, 0, 0, 0);
        }
        
        // Key
        if (keyIsVisible)
        {
            // The key strip is chartKey.getHeight tall at the very bottom of the widget and spans
            // between the fixed left and right label gaps; ChartKey.draw later right-aligns its
            // box inside this strip.
            keySize = new Rectangle(
                yLabelSpaceLeft + yLabelSpaceRight,
                widgetSize.height - chartKey.getHeight(),
                widgetSize.width - yLabelSpaceLeft - yLabelSpaceRight - yLabel2SpaceLeft - yLabel2SpaceRight,
                chartKey.getHeight());
        } else
        {
            keySize = new Rectangle(0, 0, 0, 0);
        }

        // xLabel size x,y position taken from upper corner
        if (xLabelIsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getLabelFont(gc));
            Point pt = gc.stringExtent(xLabel);
            // The x label sits just above the key: with a 400-pixel height, a 15-pixel text,
            // xLabelSpaceBelow 3 and no key, y is 400 - 15 - 3 - 0 = 382.
            xLabelSize = new Rectangle(
                (widgetSize.width - pt.x) / 2,
                widgetSize.height - pt.y - xLabelSpaceBelow - keySize.height,
                pt.x, 
                pt.y);
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            xLabelSize = new Rectangle(0, 0, 0, 0);
        }

        // x tick size x,y is measured from the top
        if (xTickIsVisible)
        {
            xTickSize = new Rectangle(0, 0, 0, 0);
        } else
        {
            xTickSize = new Rectangle(0, 0, 0, 0);
        }

        // x value size x is measured from left side
        if (xValueIsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getValueFont(gc));
            // xValueMax is a sample string whose extent reserves room for x tick labels; draw
            // measures xValueSize again from the actual xZoomCurMax text when x ticks are visible.
            Point pt = gc.stringExtent(xValueMax);
            if (xValueOrientation == ORIENTATION_HORIZONTAL)
            {
                xValueSize = new Rectangle(0, 0, pt.x, pt.y);
            } else
            {
                // A vertically drawn value is rotated, so its width and height swap.
                xValueSize = new Rectangle(0, 0, pt.y, pt.x);
            }
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            xValueSize = new Rectangle(0, 0, 0, 0);
        }

        // yLabel size x,y position taken from upper corner
        if (yLabelIsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getLabelFont(gc));
            Point pt = gc.stringExtent(yLabel);
            // A vertical label is drawn as a rotated image, so the measured text width becomes its
            // height and it is centred on that: a 100-pixel text in a 400-pixel widget starts at y
            // 150.
            if (yLabelOrientation == ORIENTATION_VERTICAL)
            {
                yLabelSize = new Rectangle(
                    yLabelSpaceLeft,
                    (widgetSize.height - pt.x) / 2,
                    pt.y, 
                    pt.x);
            } else
            {
                yLabelSize = new Rectangle(
                    yLabelSpaceLeft,
                    (widgetSize.height - pt.y) / 2,
                    pt.x, 
                    pt.y);
            }
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            yLabelSize = new Rectangle(0, 0, 0, 0);
        }

        // y ticks size x,y is measured from the top
        if (yTickIsVisible)
        {
            // Three pixels wide to match the tick lines draw makes from chartFrameSize.x to
            // chartFrameSize.x - 3.
            yTickSize = new Rectangle(0, 0, 3, 1);
        } else
        {
            yTickSize = new Rectangle(0, 0, 0, 0);
        }

        // y value size x is measured from right side
        if (yValueIsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getValueFont(gc));
            // yValueMax is a sample string whose width sets the column reserved for y tick labels,
            // so it should be at least as wide as any value shown.
            Point pt = gc.stringExtent(yValueMax);
            yValueSize = new Rectangle(0, 0, pt.x, pt.y);
            gc.getFont().dispose();
            gc.setFont(font);
            
            // If yValue resizable, then use the current size
            if (yValueResizable)
            {
                // When resizable, the column width comes from the public yValueResizeCurX field
                // instead of the sample text; only the height is still measured.
                yValueSize = new Rectangle(0, 0, yValueResizeCurX, pt.y);
            }
        } else
        {
            yValueSize = new Rectangle(0, 0, 0, 0);
        }

        // y2 label size x,y position taken from upper corner
        if (yLabel2IsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getLabelFont(gc));
            Point pt = gc.stringExtent(yLabel2);
            // The second y label sits against the right edge: its x is the widget width minus
            // yLabel2SpaceRight minus its rotated width, which is the text height.
            yLabel2Size = new Rectangle(
                widgetSize.width - yLabel2SpaceRight - pt.y,
                (widgetSize.height - pt.x) / 2,
                pt.y, 
                pt.x);
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            yLabel2Size = new Rectangle(0, 0, 0, 0);
        }

        // y2 ticks size x,y is measured from the top
        if (yTick2IsVisible)
        {
            // Three pixels wide to match the secondary tick lines drawn outward from the frame's
            // right edge.
            yTick2Size = new Rectangle(0, 0, 3, 1);
        } else
        {
            yTick2Size = new Rectangle(0, 0, 0, 0);
        }

        // y2 value size x is measured from right side
        if (yValue2IsVisible)
        {
            Font font = gc.getFont();
            gc.setFont(getValueFont(gc));
            // yValue2Max holds a three-digit sample, enough for percent labels up to 100.
            Point pt = gc.stringExtent(yValue2Max);
            yValue2Size = new Rectangle(0, 0, pt.x, pt.y);
            gc.getFont().dispose();
            gc.setFont(font);
        } else
        {
            yValue2Size = new Rectangle(0, 0, 0, 0);
        }

        // the chart frame is measured from title down to key
        chartFrameSize = new Rectangle(
            yLabelSpaceLeft + yLabelSize.width + yLabelSpaceRight + yValueSize.width + yTickSize.width,
            titleSpaceAbove + titleSize.height + titleSpaceBelow,
            widgetSize.width - yLabelSpaceLeft - yLabelSize.width - yLabelSpaceRight - 
                yValueSize.width - yTickSize.width - yLabel2SpaceLeft - yLabel2Size.width -
                yLabel2SpaceRight - yValue2Size.width - yTick2Size.width,
            widgetSize.height - titleSpaceAbove - titleSize.height - titleSpaceBelow -
                xLabelSpaceAbove - xLabelSize.height - xLabelSpaceBelow - xValueSize.height -
                xTickSize.height - keySize.height);   
        
        // the chart area for drawing graphs is measured from the top of widget
        chartAreaSpaceLeft = 5;
        // Both horizontal insets are reset on every call, so values put in these fields elsewhere
        // do not survive a layout pass.
        chartAreaSpaceRight = 5;
        // The frame x is the sum of left gap, y label width, right gap, value column and tick
        // width, e.g. 5 + 15 + 3 + 60 + 3 = 86. For a frame at x 86, y 30, 500 by 300, the area is
        // at x 86 + 5 + 1 = 92, y 30 + 2 + 1 = 33, 500 - 5 - 5 - 2 = 488 wide and 300 - 2 - 2 =
        // 296 high, so its bottom row lies one pixel above the frame's bottom border.
        chartAreaSize = new Rectangle(
            chartFrameSize.x + chartAreaSpaceLeft + 1,
            chartFrameSize.y + chartAreaSpaceTop + 1,
            chartFrameSize.width - chartAreaSpaceLeft - chartAreaSpaceRight - 2,
            chartFrameSize.height - chartAreaSpaceTop - 2);

        // Release
        gc.dispose();
        image.dispose();
        // The returned rectangle is the usable widget size at origin 0,0; draw discards it and
        // reads the layout fields instead.
        return r;
    }

    // ControlListener implementation
    public void controlMoved(ControlEvent event)
    {
    }

    // Lets the chart rebuild itself when the widget is resized
    public void controlResized(ControlEvent event)
    {
        // Every size change goes straight to the subclass, which decides how zoom ranges and
        // scroll bars follow the new size.
        resizeChart();
    }

    // Context menu to be shown with right mouse button
    private void createContextMenu(Composite parent) 
    {
        // The menu belongs to this control and is disposed with it.
        Menu menu = new Menu(this);
 
        // Data Hover
        MenuItem item = new MenuItem(menu, SWT.CHECK);
        item.setText("Hover Data");
        // Starts checked because hoverData starts true.
        item.setSelection(true);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) 
            {
                // The flag is flipped rather than read from the item, so item and flag stay in
                // step only while nothing else changes hoverData.
                hoverData = !hoverData;
                // Repaints so the hover box appears or disappears at once.
                redraw();
            }
        });
 
        // Attach the popup menu to this widget
        setMenu(menu);
    }
    
    /**
     * Blanks the chart by filling the widget bounds with the background colour on the widget's own
     * GC; when draw goes on after calling it, the off-screen image copied at the end paints over
     * this fill.
     */
    public void drawError(Display display, GC egc, String error)
    {        
        egc.setBackground(chartBgColor);
        egc.fillRectangle(getBounds());
    }

    // Draws the chart
    public void draw(Display display, GC egc, int maxX, int maxY)
    {
        // If the window isn't sized or even displayable, return now
        Rectangle bounds = getBounds();
        // The check uses the widget bounds rather than the maxX and maxY arguments, so a small
        // widget is only filled with the background colour and nothing else is computed.
        if ((bounds.width < MIN_W_BOUNDS) || (bounds.height < MIN_H_BOUNDS))
        {
            egc.setBackground(chartBgColor);
            egc.fillRectangle(bounds);
            return;
        }

        // The title must have a valid position before anything is drawn
        if (titleIsVisible)
        {
            // titleSize here comes from the most recent earlier calculateLayout call, because this
            // paint's own layout is computed further down; a title wider than the widget gives a
            // centred x of zero or less and ends the paint.
            if (titleSize.y <= 0 || titleSize.x <= 0)
            {
                drawError(display, egc, "Can't draw title");
                return;
            }
        }

        // If the dataset is invalid, then draw a message to the screen and leave
        if (dataset == null)
        {
            // With no dataset the message goes straight onto the widget GC and no off-screen image
            // is built, so chartimage keeps whatever was painted before.
            egc.setBackground(chartBgColor);
            Utils.drawChartMsg(egc, maxX, maxY, nullDatasetMsg);
            egc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));            
            return;            
        }

        // Variables used in drawing the chart
        int x;                  // the x pixel position on the screen
        int y;                  // the y pixel position on the screen
        int yVal;               // the y pixel position on the screen
        int s;                  // the index of the data series for the for loop
        int i;
        int n;                  // general purpose counters
                            
        int maxLabels = 0;
        long tickDivider = 0;
        long tickVal = 0;
        
        // Create the image using the size of the canvas;
        //  we're going to draw the chart to it
        Rectangle r = new Rectangle(0, 0, maxX, maxY);
        // Everything is drawn into this image, sized to the whole widget, and copied onto the
        // widget GC once at the end so partial drawing never shows; afterwards the image becomes
        // chartimage instead of being disposed.
        Image image = new Image(display, r);     
        GC gc = new GC(image);
        gc.setBackground(egc.getBackground());
        
        // Calculate the layout of this widget
        calculateLayout();

        // Fill the background and the border of the Control with the
        // background color
        gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.setBackground(chartBgColor);
        // Clears the whole image to the chart background before any element is drawn on top.
        gc.fillRectangle(0, 0, maxX, maxY);

        // Title
        if (titleIsVisible)
        {
            Font font = gc.getFont();                
            gc.setFont(getTitleFont(gc));
            // Drawn transparent so the background fill shows around the text.
            gc.drawText(title, titleSize.x, titleSize.y, true);
            gc.getFont().dispose();
            gc.setFont(font);
        }
        
        // xLabel
        if (xLabelIsVisible)
        {
            Font font = gc.getFont();                
            gc.setFont(getLabelFont(gc));                
            // Colours are created from their RGB fields on each paint and disposed right after
            // use, so a colour setter takes effect on the next paint.
            Color fgcolor = new Color(display, xLabelColor);
            gc.setForeground(fgcolor);
            gc.drawText(xLabel, xLabelSize.x, xLabelSize.y, true);
            gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
            fgcolor.dispose();
            gc.getFont().dispose();
            gc.setFont(font);
        }

        // Draw yLabel
        if (yLabelIsVisible)
        {
            // The label font is kept in a local so it can be handed to createRotatedText and
            // disposed directly once the image is drawn.
            Font labelFont = getLabelFont(gc);
            Font font = gc.getFont();                
            gc.setFont(labelFont);
 
            Color fgcolor = new Color(display, yLabelColor);
            Image yLabelImage;
            // createRotatedText renders the text into a new image turned with SWT.UP, reading
            // bottom to top along the left axis; the image is disposed right after it is copied.
            yLabelImage = GraphicsUtils.createRotatedText(yLabel, labelFont,
                    fgcolor, 
                    chartBgColor,            
                    SWT.UP);            
            gc.drawImage(yLabelImage, yLabelSize.x, yLabelSize.y);             
            yLabelImage.dispose();
            fgcolor.dispose();
            gc.setFont(font);
            labelFont.dispose();
        }
        
        // Draw yLabel2
        if (yLabel2IsVisible)
        {
            Font labelFont = getLabelFont(gc);
            Font font = gc.getFont();                
            gc.setFont(labelFont);
 
            Color fgcolor = new Color(display, yLabel2Color);
            Image yLabel2Image;
            // SWT.DOWN turns the second label the other way so it reads top to bottom along the
            // right axis.
            yLabel2Image = GraphicsUtils.createRotatedText(yLabel2, labelFont,
                    fgcolor, 
                    chartBgColor,            
                    SWT.DOWN);            
            gc.drawImage(yLabel2Image, yLabel2Size.x, yLabel2Size.y);             
            yLabel2Image.dispose();
            fgcolor.dispose();
            gc.setFont(font);
            labelFont.dispose();
        }

        // Draw the main chart frame 
        gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        // The frame is filled white and outlined black; grids, ticks and series are all drawn over
        // this fill.
        gc.fillRectangle(chartFrameSize);
        gc.drawRectangle(chartFrameSize);
        
        // Grab these values from the dataset
        x = chartAreaSize.x;
        // y is the bottom row of the chart area; screen y grows downward, so every value is
        // plotted at y minus its pixel height.
        y = chartAreaSize.y + chartAreaSize.height;
        long xPixels = chartAreaSize.width;
        // Pixel mapping below uses the current window, not the full-out range, so everything
        // follows the zoom.
        long xRange = xZoomCurMax - xZoomCurMin;
        long yPixels = chartAreaSize.height;
        long yRange = yZoomCurMax - yZoomCurMin;

        // Sanity checks. Since we use these values in a divisor, they can't be zero
        if ((xRange == 0) || (yRange == 0))
        {
            // Blanks the widget and frees the unfinished image and its GC, since nothing from this
            // paint is kept.
            drawError(display, egc, "MyXYChart.draw(...) xRange || yRange == 0 error.");
            gc.dispose();
            image.dispose();
            return;
        }  

        // Capture last font
        Font font = gc.getFont();
        // One value font serves every tick label below and is disposed when the saved font is
        // restored after the x ticks.
        gc.setFont(getValueFont(gc));

        // Draw y value grid tick marks
        if (yTickIsVisible)
        {
            // The label height comes from the laid-out value column, or from measuring yValueMax
            // when the column is hidden and has zero height.
            int labelHeight = (yValueSize.height > 0) ? yValueSize.height : gc.stringExtent(yValueMax).y;
            // Labels are spaced at least one and a half label heights apart: a 296-pixel area with
            // 14-pixel labels gives 14 * 3 / 2 = 21 and 296 / 21 + 1 = 15 labels at most.
            maxLabels = (chartAreaSize.height / (labelHeight * 3 / 2)) + 1;

            // At least two ticks must fit across the range; if no divider gives between 2 and
            // maxLabels ticks, tickDivider stays 1.
            int ticks = 2;
            tickDivider = 1;
            if (yValueFormat == VALUE_FORMAT_HEXADDR)
            {
                // The loop runs from the largest divider down and overwrites tickDivider at every
                // fit, so the smallest fitting divider wins, the densest spacing that still fits;
                // the hex table holds powers of two, so address ticks land on aligned values.
                for (i = hexAddrDividers.length - 1; i >= 0; i--)
                {
                    int newticks = (int)(((float)(yZoomCurMax - yZoomCurMin)) / ((float)hexAddrDividers[i]));
                    if (newticks >= ticks && newticks <= maxLabels)
                    {
                        tickDivider = hexAddrDividers[i];
                    }
                }                                               
            } else
            if (yValueFormat == VALUE_FORMAT_DECIMAL)
            {
                // Example: a range of 1000 with at most 15 labels fits dividers 500, 250, 200 and
                // 100 (2, 4, 5 and 10 ticks) but not 50 (20 ticks), so tickDivider ends as 100.
                for (i = decimalDividers.length - 1; i >= 0; i--)
                {
                    int newticks = (int)(((float)(yZoomCurMax - yZoomCurMin)) / ((float)decimalDividers[i]));
                    if (newticks >= ticks && newticks <= maxLabels)
                    {
                        tickDivider = decimalDividers[i];
                    }
                }           
            } else
            {
                // Blanks the widget and carries on with a divider of 1.
                drawError(display, egc, "MyXYChart.draw(...) Invalid yValueFormat fatal error");       
            }
        }
        

        // Start at an even number... e.g. if the range is from 1-9 and we want 8 tick marks
        // then only draw ticks at 1 2 3 4 5 6 7 8 9
        if (yTickIsVisible)
        {
            // Rounds the first tick up to a multiple of the divider: a minimum of 1234 with
            // divider 100 has remainder 34, so the first tick is 1234 + 100 - 34 = 1300.
            long remainder = yZoomCurMin % tickDivider;
            if (remainder == 0)
            {
                tickVal = yZoomCurMin;
            } else
            {
                tickVal = yZoomCurMin + tickDivider - remainder;
            }
        
            // Convert current tickVal into a pixel value for drawing on the screen
            yVal = (int)(yPixels * (tickVal - yZoomCurMin) / yRange);
            // The loop below walks upward one tick at a time until a tick's screen y lies above
            // the area's top; a tick exactly on the top or bottom edge gets its mark and label but
            // no grid line. For a 0 to 1000 window on 296 pixels, tick 500 sits 148 pixels above
            // the bottom.
            if (tickDivider != 0)
            {
                // Create graphics objects for drawing ticks and values
                Color tickColor = new Color(display, yTickColor);
                Color valueColor = new Color(display, yValueColor);
                // Draw tick values
                while (y - yVal >= chartAreaSize.y)
                {
                    // If tick is at the bottom or top of chart, don't draw grid line
                    if ((y - yVal != chartAreaSize.y) && (y - yVal != (chartAreaSize.y + chartAreaSize.height)))
                    {
                        // Draw grid line over whole chart area
                        gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
                        gc.setLineStyle(SWT.LINE_DOT);
                        // The dotted grid spans the frame interior, one pixel inside the border on
                        // each side.
                        gc.drawLine(chartFrameSize.x + 1, y - yVal, chartFrameSize.x + 1 + chartFrameSize.width - 2, 
                                y - yVal);
                    }

                    // Draw ticks on Y axis
                    gc.setForeground(tickColor);
                    gc.setLineStyle(SWT.LINE_SOLID);
                    // Tick marks point left from the frame edge into the three-pixel tick column
                    // reserved by calculateLayout.
                    gc.drawLine(chartFrameSize.x, y - yVal, chartFrameSize.x - 3, y - yVal);

                    // Max value
                    String strTickVal = "" + tickVal;
                    if (yValueFormat == VALUE_FORMAT_HEXADDR)
                    {
                        // Hex labels get a 0x prefix and the lowercase digits of Long.toHexString.
                        strTickVal = "0x" + Long.toHexString(tickVal);
                    }
                    gc.setForeground(valueColor);
                    Point pt = gc.stringExtent(strTickVal);
                    // The label ends 5 pixels left of the frame and is centred on its tick using
                    // half the laid-out value height.
                    gc.drawText(strTickVal, chartFrameSize.x - pt.x - 5, y - yVal - yValueSize.height / 2 - 1, true);

                    // Increase to the next tick
                    tickVal += tickDivider;

                    // Convert new tickMaxVal into a pixel value
                    yVal = (int)(yPixels * (tickVal - yZoomCurMin) / yRange);                    
                }
                // Reset color, line style, and then dispose of resources
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                // Both colours exist only for this axis pass.
                tickColor.dispose();
                valueColor.dispose();
            }
        }
        
        // Pick the tick divider for the secondary (percent) y axis
        if (yTick2IsVisible)
        {
            // The secondary axis is a fixed 0 to 100 percent scale, so the tick count divides 100
            // rather than the zoom range: with 296 pixels and 14-pixel labels at most 15 labels
            // fit, dividers 50, 25, 20 and 10 fit, and 10 is kept.
            maxLabels = (chartAreaSize.height / (yValue2Size.height * 3 / 2)) + 1;

            int ticks = 2;
            tickDivider = 1;
            if (yValue2Format == VALUE_FORMAT_DECIMAL)
            {
                for (i = decimalDividers.length - 1; i >= 0; i--)
                {
                    int newticks = (int)(100 / ((float)decimalDividers[i]));
                    if (newticks >= ticks && newticks <= maxLabels)
                    {
                        tickDivider = decimalDividers[i];
                    }
                }           
            } else
            {
                drawError(display, egc, "MyXYChart.draw(...) Invalid yValueFormat fatal error (2)");       
            }
        }
        
        if (yTick2IsVisible)
        {
            // Integer division makes this 0 for any divider of 1 or more, so secondary ticks start
            // at 0 percent.
            tickVal = (tickDivider - 1) / tickDivider;
        
            // Convert current tickVal into a pixel value for drawing on the screen
            yVal = (int)(yPixels * (tickVal) / 100);
            // Each tick's pixel height is yPixels * tickVal / 100, e.g. 50 percent on a 296-pixel
            // area is 148 pixels above the bottom.
            if (tickDivider != 0)
            {
                // Create graphics objects for drawing ticks and values
                Color tickColor = new Color(display, yTick2Color);
                Color valueColor = new Color(display, yValue2Color);
                // Draw tick values
                while (y - yVal >= chartAreaSize.y)
                {
                    // If tick is at the bottom or top of chart, don't draw grid line
                    if ((y - yVal != chartAreaSize.y) && (y - yVal != (chartAreaSize.y + chartAreaSize.height)))
                    {
                        gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
                        gc.setLineStyle(SWT.LINE_DOT);
                    }

                    // Draw ticks on Y axis
                    gc.setForeground(tickColor);
                    gc.setLineStyle(SWT.LINE_SOLID);
                    // Secondary ticks point right from the frame's right edge, and their labels
                    // start 5 pixels beyond it.
                    gc.drawLine(chartFrameSize.x + chartFrameSize.width, y - yVal, chartFrameSize.x + 
                            chartFrameSize.width + 3, y - yVal);

                    // Max value
                    String strTickVal = "" + tickVal;
                    if (yValue2Format == VALUE_FORMAT_HEXADDR)
                    {
                        strTickVal = "0x" + Long.toHexString(tickVal);
                    }
                    gc.setForeground(valueColor);
                    gc.drawText(strTickVal, chartFrameSize.x+chartFrameSize.width + 5, y - yVal - yValue2Size.height / 2 - 1, 
                            true);

                    // Increase to the next tick
                    tickVal += tickDivider;

                    // Convert new tickMaxVal into a pixel value
                    yVal = (int)(yPixels * (tickVal) / 100);                    
                }
                // Reset color, line style, and then dispose of resources
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                tickColor.dispose();
                valueColor.dispose();
            }
        }
 
        // Draw x value grid tick marks
        if (xTickIsVisible)
        {
            // xValueSize is measured again from the text of the current maximum in the value font,
            // so tick spacing follows the widest label actually shown.
            Point pt = gc.stringExtent("" + xZoomCurMax);
            xValueSize = new Rectangle(0, 0, pt.x, pt.y);

            // Labels are spaced at least one and a half label widths apart: a 488-pixel area with
            // 50-pixel labels gives 488 / 75 + 1 = 7 labels at most.
            maxLabels = (chartAreaSize.width / (xValueSize.width * 3 / 2)) + 1;
            int ticks = 2;
            tickDivider = 1;
            if (xValueFormat == VALUE_FORMAT_HEXADDR)
            {
                for (i = hexAddrDividers.length - 1; i >= 0; i--)
                {
                    int newticks = (int)(((float)(xZoomCurMax - xZoomCurMin)) / ((float)hexAddrDividers[i]));
                    if (newticks >= ticks && newticks <= maxLabels)
                    {
                        tickDivider = hexAddrDividers[i];
                    }
                }                                               
            } else
            if (xValueFormat == VALUE_FORMAT_DECIMAL)
            {
                for (i = decimalDividers.length - 1; i >= 0; i--)
                {
                    int newticks = (int)(((float)(xZoomCurMax - xZoomCurMin)) / ((float)decimalDividers[i]));
                    if (newticks >= ticks && newticks <= maxLabels)
                    {
                        tickDivider = decimalDividers[i];
                    }
                }           
            } else
            {
                drawError(display, egc, "MyXYChart.draw(...) Invalid xValueFormat fatal error");       
            }
        }
        
        // Start at an even number... e.g. if the range is from 1-9 and we want 8 tick marks
        // then only draw ticks at 1 2 3 4 5 6 7 8 9
        if (xTickIsVisible)
        {
            // Same round-up as on the y axis, e.g. a minimum of 1234 with divider 500 starts at
            // 1500.
            long remainder = xZoomCurMin % tickDivider;
            if (remainder == 0)
            {
                tickVal = xZoomCurMin;
            } else
            {
                tickVal = xZoomCurMin + tickDivider - remainder;
            }

            // Convert current tickVal into a pixel value for drawing on the screen
            int xVal = (int)(xPixels * (tickVal - xZoomCurMin) / xRange);
            int count = 0; // used to verify that not too many tick are drawn
            // The loop below moves right one tick at a time until a tick's x passes the area's
            // right edge. In the grid test && binds tighter than ||, so any nonzero
            // chartAreaSpaceLeft draws the grid line even on the area edges, and calculateLayout
            // sets it to 5.
            if (tickDivider != 0)
            {
                // Create graphics objects for drawing ticks and values
                Color tickColor = new Color(display, xTickColor);
                Color valueColor = new Color(display, xValueColor);
                // Draw tick values
                while (x + xVal <= chartAreaSize.x + chartAreaSize.width)
                {
                    // If tick is at the left or right of chart, don't draw grid line
                    if ((x + xVal != chartAreaSize.x) && (x + xVal != (chartAreaSize.x + chartAreaSize.width)) ||
                            (chartAreaSpaceLeft != 0))
                    { 
                        // Draw grid line over whole chart area
                        gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
                        gc.setLineStyle(SWT.LINE_DOT);
                        // The vertical dotted grid runs from just below the frame's top border to
                        // two pixels above its bottom border.
                        gc.drawLine(x + xVal, chartFrameSize.y + 1, x + xVal, chartFrameSize.y + 
                                chartFrameSize.height - 2);
                    }

                    // Draw ticks on X axis
                    gc.setForeground(tickColor);
                    gc.setLineStyle(SWT.LINE_SOLID);
                    // X tick marks hang 3 pixels below the area's bottom row.
                    gc.drawLine(x + xVal, y, x + xVal, y + 3);

                    // Max value
                    String strTickVal = "" + tickVal;
                    if (xValueFormat == VALUE_FORMAT_HEXADDR)
                    {
                        strTickVal = "0x" + Long.toHexString(tickVal);
                    }
                    gc.setForeground(valueColor);
                    Point pt = gc.stringExtent(strTickVal);
                    if (xValueOrientation == ORIENTATION_HORIZONTAL)
                    {
                        // Horizontal labels are centred under their tick and start 3 pixels below
                        // the area.
                        gc.drawText(strTickVal, x + xVal - pt.x / 2 + 1, y + 3, true);
                    } else
                    {
                        Image xValueImage;
                        // Vertical labels become a rotated image, black on grey; the image is as
                        // wide as the text is tall, so centring uses pt.y, and it sits 6 pixels
                        // below the area.
                        xValueImage = GraphicsUtils.createRotatedText(strTickVal, gc.getFont(),
                            display.getSystemColor(SWT.COLOR_BLACK), 
                                display.getSystemColor(SWT.COLOR_GRAY), SWT.UP);

                        gc.drawImage(xValueImage, x + xVal - pt.y / 2, y + 3 + 3);
                        xValueImage.dispose();
                    }
                    // Increase to the next tick
                    tickVal += tickDivider;

                    // Convert new tickMaxVal into a pixel value
                    xVal = (int)(xPixels * (tickVal - xZoomCurMin) / xRange);
                }
                // Reset color, line style, and then dispose of resources
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                tickColor.dispose();
                valueColor.dispose();
                if (count > maxLabels)
                {
                    drawError(display, egc, "MyXYChart.draw(...) Too many X-Tick marks attempted to be drawn.");   
                }
            }

        }

        // Restore last font
        gc.getFont().dispose();
        // Disposes the value font set before the tick passes and restores the font saved then.
        gc.setFont(font);

        // Draw chart/series key
        if( keyIsVisible )
        {
            // ChartKey.draw rewrites the rectangle it receives, so keySize holds the shrunken key
            // box until the next calculateLayout rebuilds it.
            chartKey.draw(gc, keySize);
        }

        // Draw data series
        String dataDesc = "??";
        // "??" in dataDesc marks that no item lies under the pointer; the hover box is drawn only
        // when some branch below replaces it.
        String dataDescSize = "??";
        x = chartAreaSize.x;
        y = chartAreaSize.y + chartAreaSize.height;
        // The series index s also picks the row for every row-based series kind below, so series
        // order sets row order.
        for (s = 0; s < dataset.getNumSeries(); s++)
        {
            MyXYSeries xyseries = dataset.getSeries(s);
            // A colour is made from each series' RGB and disposed at the end of the iteration;
            // several branches draw with other colours instead.
            Color c = new Color(display, xyseries.getColor());
            gc.setForeground(c);
            gc.setBackground(c);
            // Percent data must be drawn differently than other data
            if (xyseries.isPercentData())
            {
                // Drawing starts from the area's bottom-left corner, so the first visible point is
                // joined to that corner.
                int lastx = x;
                int lasty = y;
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    // X maps through the zoom window and Y through a fixed 0 to 100 scale: x 1500
                    // in a 1000 to 2000 window on 488 pixels is 244, and 25 percent on 296 pixels
                    // is 74.
                    int xVal = (int)(xPixels * (xyseries.getX(i) - xZoomCurMin) / xRange);
                    yVal = (int)(yPixels * xyseries.getY(i) / 100);
                    // If we are out of range, shouldn't draw 
                    if (xVal >= 0 && xVal <= chartAreaSize.width && yVal >= 0 && yVal <= chartAreaSize.height)
                    {
                        // A 3 by 3 dot marks the point and a line joins it to the previous
                        // position.
                        gc.fillOval(x + xVal, y - yVal, 3, 3);
                        gc.drawLine(lastx, lasty, x + xVal, y - yVal);
                    }
                    // The previous position advances even for skipped points, so after an
                    // out-of-range point the next segment starts where that point would have been.
                    lastx = x + xVal;
                    lasty = y - yVal;
                }
            } else
            if (xyseries.isSwSwitchData())
            {
                // Thread-switch rows: the frame is split into Utils.NUM_ACTUAL_HW_THREADS rows
                // indexed by s, with 8-pixel gaps between them.
                int grayspace = 4;
                int whitespace = 4;
                
                // Adding the gap to the height lets every row end 8 pixels early while the last
                // row still ends on the frame bottom: with a frame at y 30, 392 tall and four
                // rows, newheight is 400, row 1 spans 130 to 222 and row 3 spans 330 to 422.
                int newheight = (chartFrameSize.height) + grayspace * 2;
                int cs = chartFrameSize.y + newheight * s / Utils.NUM_ACTUAL_HW_THREADS;
                int ce = chartFrameSize.y + newheight * (s+1) / Utils.NUM_ACTUAL_HW_THREADS - grayspace * 2;

                // Draw leading color in between
                gc.setForeground(chartBgColor);
                // Rows after the first paint the 8 lines above their start in the background
                // colour, covering the white frame fill to form the gap.
                if (s > 0)
                {
                    for (n = 0; n < grayspace * 2; n++)
                    {
                        gc.drawLine(chartFrameSize.x, cs - n, chartFrameSize.x + chartFrameSize.width, cs - n);
                    }
                }
                
                // Draw start and end thread line
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(chartFrameSize.x, cs, chartFrameSize.x + chartFrameSize.width, cs);
                gc.drawLine(chartFrameSize.x, ce, chartFrameSize.x + chartFrameSize.width, ce);
                
                // Thread label
                String label = "HW Thread-" + s;
                        
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.setBackground(chartBgColor);                
                Font oldfont = gc.getFont();
                gc.setFont(getValueFont(gc));
                Point pt = gc.stringExtent(label);
                // Right-aligned 5 pixels left of the frame and centred in the row; this drawText
                // fills behind the text with chartBgColor.
                gc.drawText(label,
                        chartFrameSize.x - 5 - pt.x, cs + ((ce - cs) / 2) - pt.y / 2);
                gc.getFont().dispose();
                gc.setFont(oldfont);

                // The row interior, 4 pixels inside each border line, is split into a top and a
                // bottom lane: a 130 to 222 row gives ch 84, a top lane from 134 to 176 and a
                // bottom lane from 177 to 218.
                int ch = (ce - cs) - whitespace * 2;
                int ytops = cs + whitespace; 
                int ytope = ytops + ch / 2; 
                int ybots = ytope + 1; 
                int ybote = ytops + ch; 
                Color scolor1 = display.getSystemColor(SWT.COLOR_CYAN);
                Color scolor2 = display.getSystemColor(SWT.COLOR_MAGENTA);
                Color scolor3 = display.getSystemColor(SWT.COLOR_GRAY);
                // These values carry state from before the first visible item: the current lane,
                // the current colour, whether any thread has run yet, and the last thread number.
                boolean top = xyseries.getSwSwitchTop();
                int switch_color = xyseries.getSwSwitchColor();
                int prev_switches = xyseries.getPrevSwSwitches();
                int last_switch_sw_thread_num = xyseries.getLastSwitchSwThreadNum();
                boolean showIdleData = xyseries.isIdleDataVisible();
                boolean idleActive = false;
                
                // Default color
                Color scolor = (switch_color == 1?scolor1:scolor2);
                // Check to see if the last switch was an idle
                if (last_switch_sw_thread_num >= 0x77777770 && last_switch_sw_thread_num <= 0x77777775)
                {
                    // Starting in the idle state draws in grey from the first column.
                    idleActive = true;
                    gc.setForeground(scolor3);                    
                } else
                {
                    gc.setForeground(scolor);                    
                }

                // Each item is one pixel column: the column is the item index, not a scaled X
                // value, so these series hold one item per pixel of the area.
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    int xVal = i;
                    // When the pointer is over this column the subclass's descriptions for this
                    // item are taken; a later series at the same column replaces them.
                    if ((x + xVal) == mouseMove.x)
                    {                        
                        dataDesc = getDataDescription(i);
                        dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                    }
                    
                    // No thread switch
                    if (xyseries.getY(i) == 0)
                    {
                        // If drawing an idle switch
                        if (idleActive && !showIdleData)
                        {
                            // A Y of 0 means no switch in this column; idle time that is hidden
                            // shows only as a dot on the middle line.
                            gc.drawPoint(x + xVal, ytope);
                        } else
                        {
                            // No thread was loaded prior... don't draw a line base
                            if (prev_switches > 0)
                            {
                                // Otherwise the current lane goes on in the current colour, but
                                // only once some thread has run.
                                if (top)
                                {
                                    gc.drawLine(x + xVal, ytops, x + xVal, ytope);                                            
                                } else
                                { 
                                    gc.drawLine(x + xVal, ybots, x + xVal, ybote);                                                            
                                }
                            }
                        }
                    } else
                    // Signifies a new thread was started without a context switch
                    if (xyseries.getY(i) == 1 || xyseries.getY(i) == -1)
                    { 
                        // Toggle colors to signify that this currently running thread is different
                        // than the last (running) thread
                        scolor = (scolor == scolor1 ? scolor2 : scolor1);
                        // A Y of 1 or -1 starts a thread in the same lane with the other colour,
                        // so neighbouring runs stay apart; prev_switches lets later quiet columns
                        // keep drawing.
                        prev_switches = 1;
                        
                        // 1 means a normal thread, -1 means idle
                        if (xyseries.getY(i) == 1)
                        {
                            idleActive = false;
                            gc.setForeground(scolor);
                        } else
                        {
                            gc.setForeground(scolor3);
                            idleActive = true;
                            
                            if (!showIdleData)
                            {
                                gc.drawPoint(x + xVal, ytope);
                                // Hidden idle draws only the middle dot and skips the lane line
                                // for this column.
                                continue;
                            }
                        }
                        
                        if (top)
                        {
                            gc.drawLine(x + xVal, ytops, x + xVal, ytope);                                            
                        } else
                        {
                            gc.drawLine(x + xVal, ybots, x + xVal, ybote);                                                            
                        }
                    } else
                    {
                        // Toggle colors to signify that something new happened
                        prev_switches = 1;
                        // Any other Y is a switch: this column is drawn in the old lane with the
                        // toggled colour, the lane flips, the colour toggles back and the column
                        // is drawn again in the new lane, so a switch column shows in both halves.
                        scolor = (scolor == scolor1 ? scolor2 : scolor1);
                        gc.setForeground(scolor);
                        if (top)
                        {
                            gc.drawLine(x + xVal, ytops, x + xVal, ytope);
                        } else
                        {
                            gc.drawLine(x + xVal, ybots, x + xVal, ybote);
                        }
                        top = !top;

                        // Switch to whatever color is needed
                        scolor = (scolor == scolor1 ? scolor2 : scolor1);
                        // Values above 1 resume a running thread; the values left over, below -1,
                        // are treated as idle.
                        if (xyseries.getY(i) > 1)
                        {
                            idleActive = false;
                            gc.setForeground(scolor);
                        } else
                        {
                            gc.setForeground(scolor3);
                            idleActive = true;
                            if (!showIdleData)
                            {
                                gc.drawPoint(x + xVal, ytope);
                                continue;
                            }
                        }
                        
                        if (top)
                        {
                            gc.drawLine(x + xVal, ytops, x + xVal, ytope);         
                        } else
                        { 
                            gc.drawLine(x + xVal, ybots, x + xVal, ybote);                                        
                        }
                    }
                }
            } else
            // SW thread activity data
            if (xyseries.isSwThreadActivityData())
            {
                // Activity rows are a fixed 16 pixels each, stacked down from the frame top by
                // series index, so many series can run past the frame bottom.
                int swtheight = 16;
                int cs = chartFrameSize.y + swtheight * s;
                int ce = cs + swtheight;

                Rectangle cliprect = gc.getClipping();
                // Clipping to the frame's vertical span hides rows beyond the frame but keeps the
                // full width, so labels left of the frame still show; the saved clip is restored
                // after the row.
                gc.setClipping(0, chartFrameSize.y, maxX, chartFrameSize.height);
                
                // Draw start and end thread line
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(chartFrameSize.x, cs, chartFrameSize.x + chartFrameSize.width, cs);
                gc.drawLine(chartFrameSize.x, ce, chartFrameSize.x + chartFrameSize.width, ce);
                
                // Thread label
                String label = xyseries.getSwThreadName();
                        
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.setBackground(chartBgColor);                
                Font oldfont = gc.getFont();
                gc.setFont(getValueFont(gc));
                Point pt = gc.stringExtent(label);
                gc.drawText(label,
                        chartFrameSize.x - 5 - pt.x, cs + ((ce - cs) / 2) - pt.y / 2);
                gc.getFont().dispose();
                gc.setFont(oldfont);                                
                
                // Collects, in bit order, the colours of the visible hardware threads whose bits
                // are set, for splitting the column below.
                Color[] colorBar = new Color[6]; // Color

                Color colorFcn = display.getSystemColor(SWT.COLOR_GRAY);
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    int xVal = i;
                    if ((x + xVal) == mouseMove.x)
                    {                        
                        dataDesc = getDataDescription(i);
                        dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                    }
                    long data = xyseries.getY(i);
                    int bits = 0;
                    for (n = 0; n < 6; n++)
                    {
                        // Bits 0 to 5 stand for hardware threads 0 to 5, and a set bit of a hidden
                        // thread is cleared: data 5 with thread 2 hidden leaves one colour,
                        // colorHw[0], and data 1.
                        if ((data & (1<<n)) != 0)
                        {
                            if (xyseries.isHwThreadDataVisible(n))
                            {
                                colorBar[bits] = colorHw[n];
                                bits++;
                            } else
                            {
                                // Clear the bit because the thread is not visible
                                data ^= (1<<n);
                            }
                        }
                    }     
                    // The 12-pixel bar from cs + 2 to cs + 14 is cut into nearly equal stacked
                    // segments, one per visible thread; three threads get 2 to 6, 6 to 10 and 10
                    // to 14.
                    switch(bits)
                    {
                    case 0: break;
                    case 1: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 14);
                            break;
                    case 2: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 8);
                            gc.setForeground(colorBar[1]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 14);
                            break;
                    case 3: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 6);
                            gc.setForeground(colorBar[1]);
                            gc.drawLine(x + xVal, cs + 6, x + xVal, cs + 10);                        
                            gc.setForeground(colorBar[2]);
                            gc.drawLine(x + xVal, cs + 10, x + xVal, cs + 14);
                            break;
                    case 4: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 5);
                            gc.setForeground(colorBar[1]);
                            gc.drawLine(x + xVal, cs + 5, x + xVal, cs + 8);  
                            gc.setForeground(colorBar[2]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 11);
                            gc.setForeground(colorBar[3]);
                            gc.drawLine(x + xVal, cs + 11, x + xVal, cs + 14);
                            break;
                    case 5: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 4);
                            gc.setForeground(colorBar[1]);
                            gc.drawLine(x + xVal, cs + 4, x + xVal, cs + 7);  
                            gc.setForeground(colorBar[2]);
                            gc.drawLine(x + xVal, cs + 7, x + xVal, cs + 9);
                            gc.setForeground(colorBar[3]);
                            gc.drawLine(x + xVal, cs + 9, x + xVal, cs + 12);
                            gc.setForeground(colorBar[4]);
                            gc.drawLine(x + xVal, cs + 12, x + xVal, cs + 14);
                            break;
                    case 6: gc.setForeground(colorBar[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 4);
                            gc.setForeground(colorBar[1]);
                            gc.drawLine(x + xVal, cs + 4, x + xVal, cs + 6);  
                            gc.setForeground(colorBar[2]);
                            gc.drawLine(x + xVal, cs + 6, x + xVal, cs + 8);
                            gc.setForeground(colorBar[3]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 10);                   
                            gc.setForeground(colorBar[4]);
                            gc.drawLine(x + xVal, cs + 10, x + xVal, cs + 12);  
                            gc.setForeground(colorBar[5]);
                            gc.drawLine(x + xVal, cs + 12, x + xVal, cs + 14);
                            break;
                    }     
                    
                    // Bit 6 is left alone by the clearing above; when set it overdraws the lower
                    // half of the bar, cs + 8 to cs + 14, in grey after the thread colours.
                    if ((data & 0x40) != 0)
                    {
                        gc.setForeground(colorFcn);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 14);
                    }                                                        
                }
                // Restores the clip saved before this row so later drawing is not cut.
                gc.setClipping(cliprect);
            } else
            // Interrupt data
            if (xyseries.isIntData())
            {
                // Interrupt rows use the same 16-pixel stacking, clipping and bit-to-colour split
                // as the activity rows, without the bit 6 overlay.
                int intHeight = 16;
                int cs = chartFrameSize.y + intHeight * s;
                int ce = cs + intHeight;

                Rectangle cliprect = gc.getClipping();
                gc.setClipping(0, chartFrameSize.y, maxX, chartFrameSize.height);
                
                // Draw start and end thread line
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(chartFrameSize.x, cs, chartFrameSize.x + chartFrameSize.width, cs);
                gc.drawLine(chartFrameSize.x, ce, chartFrameSize.x + chartFrameSize.width, ce);
                
                // Interrupt label
                String label = xyseries.getIntName();
                        
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.setBackground(chartBgColor);                
                Font oldfont = gc.getFont();
                gc.setFont(getValueFont(gc));
                Point pt = gc.stringExtent(label);
                gc.drawText(label,
                        chartFrameSize.x - 5 - pt.x, cs + ((ce - cs) / 2) - pt.y / 2);
                gc.getFont().dispose();
                gc.setFont(oldfont);                                
                
                Color[] colorInt = new Color[6];
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    int xVal = i;
                    if ((x + xVal) == mouseMove.x)
                    {                        
                        dataDesc = getDataDescription(i);
                        dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                    }
                    long data = xyseries.getY(i);
                    int bits = 0;
                    for (n = 0; n < 6; n++)
                    {
                        if ((data & (1<<n)) != 0)
                        {
                            if (xyseries.isHwThreadDataVisible(n))
                            {
                                colorInt[bits] = colorHw[n];
                                bits++;
                            } else
                            {
                                // Clear the bit because the thread is not visible
                                data ^= (1<<n);
                            }
                        }
                    }     
                    switch(bits)
                    {
                    case 0: break;
                    case 1: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 14);
                            break;
                    case 2: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 8);
                            gc.setForeground(colorInt[1]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 14);
                            break;
                    case 3: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 6);
                            gc.setForeground(colorInt[1]);
                            gc.drawLine(x + xVal, cs + 6, x + xVal, cs + 10);
                            gc.setForeground(colorInt[2]);
                            gc.drawLine(x + xVal, cs + 10, x + xVal, cs + 14);
                            break;
                    case 4: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 5);
                            gc.setForeground(colorInt[1]);
                            gc.drawLine(x + xVal, cs + 5, x + xVal, cs + 8);
                            gc.setForeground(colorInt[2]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 11);
                            gc.setForeground(colorInt[3]);
                            gc.drawLine(x + xVal, cs + 11, x + xVal, cs + 14);
                            break;
                    case 5: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 4);
                            gc.setForeground(colorInt[1]);
                            gc.drawLine(x + xVal, cs + 4, x + xVal, cs + 7);
                            gc.setForeground(colorInt[2]);
                            gc.drawLine(x + xVal, cs + 7, x + xVal, cs + 9);
                            gc.setForeground(colorInt[3]);
                            gc.drawLine(x + xVal, cs + 9, x + xVal, cs + 12);
                            gc.setForeground(colorInt[4]);
                            gc.drawLine(x + xVal, cs + 12, x + xVal, cs + 14);
                            break;
                    case 6: gc.setForeground(colorInt[0]);
                            gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 4);
                            gc.setForeground(colorInt[1]);
                            gc.drawLine(x + xVal, cs + 4, x + xVal, cs + 6);
                            gc.setForeground(colorInt[2]);
                            gc.drawLine(x + xVal, cs + 6, x + xVal, cs + 8);
                            gc.setForeground(colorInt[3]);
                            gc.drawLine(x + xVal, cs + 8, x + xVal, cs + 10);
                            gc.setForeground(colorInt[4]);
                            gc.drawLine(x + xVal, cs + 10, x + xVal, cs + 12);
                            gc.setForeground(colorInt[5]);
                            gc.drawLine(x + xVal, cs + 12, x + xVal, cs + 14);
                            break;
                    }             
                }
                gc.setClipping(cliprect);
            } else
            // Function execution data
            if (xyseries.isFcnExecData())
            {  
                // Function rows use the same 16-pixel stacking and clipping; any nonzero item
                // fills its column.
                int fcnHeight = 16;
                int cs = chartFrameSize.y + fcnHeight * s;
                int ce = cs + fcnHeight;

                Rectangle cliprect = gc.getClipping();
                gc.setClipping(0, chartFrameSize.y, maxX, chartFrameSize.height);
                
                // Draw start and end thread line
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(chartFrameSize.x, cs, chartFrameSize.x + chartFrameSize.width, cs);
                gc.drawLine(chartFrameSize.x, ce, chartFrameSize.x + chartFrameSize.width, ce);
                
                // Get label name and draw it, shortened with "..." if it doesn't fit
                String label = xyseries.getFcnName();                        
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.setBackground(chartBgColor);                
                Font oldfont = gc.getFont();
                gc.setFont(getValueFont(gc));
                Point pt = gc.stringExtent(label);
                Point pt1 = gc.stringExtent("...") ;
                int xText = chartFrameSize.x - 3 - pt.x;
                int yText = cs + ((ce - cs) / 2) - pt.y / 2;
                // A label that would start left of x 5 is cut one character at a time until it
                // fits within the frame's left margin less 10 pixels and the width of "...", then
                // right-aligned 5 pixels left of the frame: with the frame at x 100 and "..." 12
                // pixels wide, the cut label is at most 78 pixels.
                if( xText < 5 )
                {
                    while( pt.x > chartFrameSize.x - 10-pt1.x)
                    {
                       label = label.substring(0, label.length()-1);
                       pt = gc.stringExtent(label);
                    }                    
                    label += "...";          
                    pt = gc.stringExtent(label);
                    xText = chartFrameSize.x - 5 - pt.x;
                }
                gc.drawText(label, xText, yText);
                gc.getFont().dispose();
                gc.setFont(oldfont);                                
                
                // Default color for drawing
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    int xVal = i;
                    if ((x + xVal) == mouseMove.x)
                    {                        
                        dataDesc = getDataDescription(i);
                        dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                    }
                    long data = xyseries.getY(i);

                    // Any nonzero value fills the column's full 12-pixel bar in blue.
                    if (data != 0)
                    {
                        gc.drawLine(x + xVal, cs + 2, x + xVal, cs + 14);                        
                    }                                                        
                }
                gc.setClipping(cliprect);
            } else
            // HW thread state data
            if (xyseries.isHwSwitchData())
            {
                // Configure
                int grayspace = 4;
                int whitespace = 4;
                
                // Get y start/end of this thread
                int newheight = (chartFrameSize.height) + grayspace * 2;
                // Row geometry and separating gaps match the thread-switch rows above.
                int cs = chartFrameSize.y + newheight * s / Utils.NUM_ACTUAL_HW_THREADS;
                int ce = chartFrameSize.y + newheight * (s+1) / Utils.NUM_ACTUAL_HW_THREADS - grayspace * 2;

                // Draw leading color in between
                gc.setForeground(chartBgColor);
                if (s > 0)
                {
                    for (n = 0; n < grayspace * 2; n++)
                    {
                        gc.drawLine(chartFrameSize.x, cs - n, chartFrameSize.x + chartFrameSize.width, cs - n);
                    }
                }
                
                // Draw start and end thread line
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(chartFrameSize.x, cs, chartFrameSize.x + chartFrameSize.width, cs);
                gc.drawLine(chartFrameSize.x, ce, chartFrameSize.x + chartFrameSize.width, ce);
                
                // Thread label
                String label = "HW Thread-" + s;
                        
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.setBackground(chartBgColor);                
                Font oldfont = gc.getFont();
                gc.setFont(getValueFont(gc));
                Point pt = gc.stringExtent(label);
                gc.drawText(label,
                        chartFrameSize.x - 5 - pt.x, cs + ((ce - cs) / 2) - pt.y / 2);
                gc.getFont().dispose();
                gc.setFont(oldfont);

                // Calculate start/end rows for the different thread run states
                int ch = (ce - cs) - whitespace * 2;
                // The interior is split into thirds from top to bottom for run, wait and off, with
                // stall in the lower half of the run lane: a row from 130 to 222 gives run 134 to
                // 162, wait 163 to 191, off 192 to 218 and stall 148 to 162.
                int yruns = cs + whitespace; 
                int yrune = yruns + ch / 3; 
                int ywaits = yrune + 1; 
                int ywaite = ywaits + ch / 3; 
                int yoffs = ywaite + 1; 
                int yoffe = yruns + ch;
                int ystalls = yruns + (yrune - yruns) / 2;
                int ystalle = yrune;
                Color hcolor_off = colorPalate[1];
                Color hcolor_run = colorPalate[0];
                Color hcolor_wait = display.getSystemColor(SWT.COLOR_GRAY);
                Color hcolor_stall = display.getSystemColor(SWT.COLOR_DARK_GREEN);
                                
                for (i = 0; i < xyseries.getNumItems(); i++)
                {
                    int xVal = i;
                    if ((x + xVal) == mouseMove.x)
                    {                        
                        dataDesc = getDataDescription(i);
                        dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                    }
                    // Bits 1, 2, 4 and 8 stand for off, wait, run and stall; each set bit is drawn
                    // on its own when its visibility flag allows, and stall comes after run so it
                    // overdraws the lower half of the run line.
                    long data = xyseries.getY(i);
                    
                    // Draw OFF
                    if ((data & 1) == 1 && xyseries.isStopDataVisible())                       
                    {
                        gc.setForeground(hcolor_off);
                        gc.drawLine(x + xVal, yoffs, x + xVal, yoffe);
                    }
                    // Draw Wait
                    if ((data & 2) == 2 && xyseries.isWaitDataVisible())                       
                    {
                        gc.setForeground(hcolor_wait);
                        gc.drawLine(x + xVal, ywaits, x + xVal, ywaite);
                    }
                    // Draw Run
                    if ((data & 4) == 4 && xyseries.isRunDataVisible())                       
                    {
                        gc.setForeground(hcolor_run);
                        gc.drawLine(x + xVal, yruns, x + xVal, yrune);
                    }
                    // Draw Stall
                    if ((data & 8) == 8 && xyseries.isStallDataVisible())                       
                    {
                        gc.setForeground(hcolor_stall);
                        gc.drawLine(x + xVal, ystalls, x + xVal, ystalle);
                    }
                }
            } else
            {
                // Plain bar data
                if (!xyseries.isStackAddrData())                   
                {
                    // Plain bars grow up from the baseline, one per pixel column; values below the
                    // window get zero height and values above it get the full area height plus the
                    // top inset.
                    for (i = 0; i < xyseries.getNumItems(); i++)
                    {
                        int xVal = i;
                        if (xyseries.getY(i) < yZoomCurMin)
                        {
                            yVal = 0;                  
                        } else
                        if (xyseries.getY(i) > yZoomCurMax)
                        {
                            yVal = (int)yPixels + chartAreaSpaceTop;                                
                        } else
                        {
                            // Example: 600 in a 0 to 1000 window on 296 pixels is a 177-pixel bar.
                            yVal = (int)(yPixels * (xyseries.getY(i) - yZoomCurMin) / yRange);                        
                        }
                        // If we are out of range, shouldn't draw 
                        if (xVal >= 0 && xVal <= chartAreaSize.width && yVal >= 0 && yVal <= (chartAreaSize.height + chartAreaSpaceTop))
                        {
                            gc.drawLine(x + xVal, y, x + xVal, y - yVal);
                        }
                        if ((x + xVal) == mouseMove.x)
                        {                        
                            dataDesc = getDataDescription(i);
                            dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                        }
                    }
                } else
                {   
                    // StackMin is known to be the first series of data; StackMax is known to be the second
                    if (s == 0)
                    {                    
                        // Draw from min to max address
                        for (i = 0; i < xyseries.getNumItems(); i++)
                        {
                            // Only series 0 draws stack data and reads series 1 from the dataset
                            // for the maximum at the same index, so series 1 needs at least as
                            // many items; series 1's own turn in the loop draws nothing.
                            int xVal = i;
                            long spmin = xyseries.getY(i);
                            long stackstart = xyseries.getStackAddr();
                            // If this data is valid
                            if ((spmin < stackstart) && (spmin <= yZoomCurMax) && (stackstart >= yZoomCurMin))
                            {
                                // The blue line runs from the minimum stack pointer up to the
                                // stack start address, cut to the window at either end.
                                int yValS = 0;
                                int yValE = 0;
                                
                                // If the min sp is less than the current window frame
                                if (spmin < yZoomCurMin)
                                {
                                    // start at the bottom of the chart
                                    yValS = 0;
                                } else
                                {
                                    // otherwise start at the data point
                                    yValS = (int)(yPixels * (spmin - yZoomCurMin) / yRange);
                                }
                                // if the data stops above the frame's range
                                if (stackstart > yZoomCurMax)
                                {
                                    // then end at the top of the chart
                                    yValE = (int)yPixels + chartAreaSpaceTop;                                        
                                } else
                                {
                                    // otherwise end at the data point
                                    yValE = (int)(yPixels * (stackstart - yZoomCurMin) / yRange);
                                }
                                gc.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
                                gc.drawLine(x + xVal, y - yValS, x + xVal, y - yValE);
                            }
                            
                            // If this data is valid
                            long spmax = dataset.getSeries(1).getY(i);
                            // The red line runs from the stack start address up to the maximum
                            // stack pointer, cut the same way.
                            if ((stackstart < spmax) && (stackstart <= yZoomCurMax) && (spmax >= yZoomCurMin))
                            {
                                int yValS = 0;
                                int yValE = 0;
                                
                                // If the start sp is less than the current window frame
                                if (stackstart < yZoomCurMin)
                                {
                                    // start at the bottom of the chart
                                    yValS = 0;
                                } else
                                {
                                    // otherwise start at the data point
                                    yValS = (int)(yPixels * (stackstart - yZoomCurMin) / yRange);
                                }
                                // if the max sp stops above the frame's range
                                if (spmax > yZoomCurMax)
                                {
                                    // then end at the top of the chart
                                    yValE = (int)yPixels + chartAreaSpaceTop;                                        
                                } else
                                {
                                    // otherwise end at the data point
                                    yValE = (int)(yPixels * (spmax - yZoomCurMin) / yRange);
                                }
                                gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
                                gc.drawLine(x + xVal, y - yValS, x + xVal, y - yValE);
                            }
                           if ((x + xVal) == mouseMove.x)
                           {                        
                                dataDesc = getDataDescription(i);
                                dataDescSize = getDataDescriptionSize(xyseries.getX(i), xyseries.getY(i));
                           }
                        }
                        
                        // After drawing the data, draw the start address line
                        long stackStartAddr = xyseries.getStackAddr();
                        // A two-pixel green line marks the stack start address across the area
                        // when it lies in the window.
                        if (stackStartAddr >= yZoomCurMin && stackStartAddr <= yZoomCurMax)
                        {
                            gc.setForeground(display.getSystemColor(SWT.COLOR_GREEN));
                            yVal = (int)(yPixels * (stackStartAddr - yZoomCurMin) / yRange);
                            gc.drawLine(x, y - yVal, x + chartAreaSize.width, y - yVal);
                            gc.drawLine(x, y - yVal - 1, x + chartAreaSize.width, y - yVal - 1);
                            gc.setForeground(c);
                        }
                    }
                }
            }
            // Releases this series' colour before the next one.
            c.dispose();
        }

        // Draw the zoom rectangle
        if ((isXZoomAllowed() || isYZoomAllowed()) && mouseDown.x != 0 && isPointInsideChartFrame(mouseMove))
        {
            // The band needs a drag in progress, where mouseDown.x is nonzero because a valid left
            // press set it, and the pointer inside the frame.
            boolean doXZoom = false;
            // The drag span is clamped to the area: a drag from x 80 to 200 with the area at 92
            // gives dx 120, cut to 108 starting at 92.
            int dx = Math.abs(mouseDown.x - mouseMove.x);
            int tx = Math.min(mouseDown.x, mouseMove.x);
            if (tx < chartAreaSize.x)
            {
                dx -= (chartAreaSize.x - tx);
                tx = chartAreaSize.x;
            }
            if ((tx + dx) > (chartAreaSize.x + chartAreaSize.width))
            {
                dx = (chartAreaSize.x + chartAreaSize.width) - tx;            
            }
            // More than 4 pixels counts as a drag, the same threshold mouseUp uses before zooming.
            if (dx > 4)
            {
                doXZoom = isXZoomAllowed();
            }

            boolean doYZoom = false;
            int dy = Math.abs(mouseDown.y - mouseMove.y);
            int ty = Math.min(mouseDown.y, mouseMove.y);
            if (ty < chartAreaSize.y)
            {
                dy -= (chartAreaSize.y - ty);
                ty = chartAreaSize.y;
            }
            if ((ty + dy) > (chartAreaSize.y + chartAreaSize.height))
            {
                dy = (chartAreaSize.y + chartAreaSize.height) - ty;            
            }
            if (dy > 4)
            {
                doYZoom = isYZoomAllowed();
            }
            
            if (doXZoom || doYZoom)
            {
                int zx = 0;
                int zy = 0;
                Rectangle zoomRect = new Rectangle(0, 0, 0, 0);

                // When both axes qualify only the larger span wins, and equal spans go to Y, as in
                // mouseUp.
                if (doXZoom && doYZoom)
                {
                    if (dx > dy)
                    {
                        doYZoom = false;
                    } else
                    {
                        doXZoom = false;
                    }
                }
               
                // An X zoom shows as a full-height band and a Y zoom as a full-width band.
                if(doXZoom && !doYZoom)
                {
                    zoomRect.width = dx;
                    zoomRect.height = chartFrameSize.height-1;
                    zx = tx;
                    zy = chartFrameSize.y + 1;
                }
                if(doYZoom && !doXZoom)
                {
                    zoomRect.width = chartFrameSize.width-1;
                    zoomRect.height = dy;
                    zx = chartFrameSize.x+1;
                    zy = ty;
                }
                
                // zoomRect keeps x and y at 0, so it serves both as the image size and as the area
                // filled inside it.
                Image imageT = new Image(display, zoomRect);
                GC gcT = new GC(imageT);
                gcT.setBackground(display.getSystemColor(SWT.COLOR_GREEN));
                gcT.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gcT.fillRectangle(zoomRect);
                gcT.drawRectangle(zoomRect.x, zoomRect.y, zoomRect.width-1, zoomRect.height-1);
                                                            
                ImageData id = imageT.getImageData();
                // An alpha of 64 out of 255 makes the green band mostly see-through over the
                // chart.
                id.alpha = 64;
                Image blendimage = new Image(display, id);
                gc.drawImage(blendimage, zx, zy);                 
                imageT.dispose();
                gcT.dispose();
                blendimage.dispose();
                
                gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
            }
        }
        
        // Hover data
        if (hoverData && !dataDesc.equals("??") && isPointInsideChartFrame(mouseMove))
        {
            // dataDescSize is measured in the hover font to size the box, and 10 pixels are added
            // so the text drawn at 5,5 has a 5-pixel margin on each side; textExtent counts line
            // breaks and tabs the way drawText renders them.
            font = gc.getFont();
            gc.setFont(getHoverFont(gc));
            Point hoverPt = gc.textExtent(dataDescSize);
            gc.getFont().dispose();
            gc.setFont(font);
            
            hoverPt.x += 10;
            hoverPt.y += 10;
            Rectangle rr = new Rectangle(0, 0, hoverPt.x, hoverPt.y);
            
            Image imageT = new Image(display, rr);
            GC gcT = new GC(imageT);
            gcT.setBackground(display.getSystemColor(SWT.COLOR_GRAY));
            gcT.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
            gcT.fillRectangle(rr);            
            font = gcT.getFont();
            gcT.setFont(getHoverFont(gcT));
            gcT.drawText(dataDesc, 5, 5);            
            gcT.getFont().dispose();
            gcT.setFont(font);
                                                        
            ImageData id = imageT.getImageData();
            // An alpha of 224 keeps the box nearly opaque.
            id.alpha = 224;
            Image blendimage = new Image(display, id);
            
            // The box starts just right of and 18 pixels below the pointer and is pushed back
            // inside the frame: with the frame's right edge at 700, a 150-pixel box and the
            // pointer at 600, x becomes 550.
            int hoverLocX = mouseMove.x+1;
            int hoverLocY = mouseMove.y+18;
            if (hoverLocX + hoverPt.x > chartFrameSize.x + chartFrameSize.width - 1)
            {
                hoverLocX = chartFrameSize.x + chartFrameSize.width - hoverPt.x; 
            }
            if (hoverLocY + hoverPt.y> chartFrameSize.y + chartFrameSize.height - 1)
            {
                hoverLocY = chartFrameSize.y + chartFrameSize.height - hoverPt.y - 1; 
            }
            
            gc.drawImage(blendimage, hoverLocX, hoverLocY);                 
            imageT.dispose();
            gcT.dispose();
            blendimage.dispose();
        }

        // Draw the marker
        if (markerIsVisible)
        {
            // A negative xMarker means no marker, and it is drawn only inside the current window:
            // 1500 in a 1000 to 2000 window on 488 pixels lands 244 pixels into the area.
            if (xMarker >= 0)
            {
                if (xMarker >= xZoomCurMin && xMarker <= xZoomCurMax)
                {
                    int xPos = (int)(((xMarker - xZoomCurMin) * chartAreaSize.width) / (xZoomCurMax - xZoomCurMin));
                    gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_YELLOW));            
                    gc.drawLine(x + xPos, chartFrameSize.y + 1, x + xPos, chartFrameSize.y + chartFrameSize.height - 1);
                }
            }
        }

        // Draw line if we are currently resizing
        if (yValueResizable && getCursor()==sizeCursor)
        {
            // While the resize cursor is active, a two-pixel dark guide follows the pointer
            // through the full widget height.
            gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
            gc.drawLine(mouseMove.x, 0, mouseMove.x, maxY);
            gc.drawLine(mouseMove.x + 1, 0, mouseMove.x + 1, maxY);            
        }

        // If inside chart, draw a line to help eye-balling data points on each line
        if (isPointInsideChartFrame(mouseMove))
        {
            gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
            // The pointer guide is drawn in XOR mode so it stays visible over any colour.
            gc.setXORMode(true);
            gc.drawLine(mouseMove.x, chartFrameSize.y + 1, mouseMove.x, chartFrameSize.y + chartFrameSize.height - 1);
            gc.setXORMode(false);
        }
            
        // The finished image reaches the widget in a single copy.
        egc.drawImage(image, 0, 0); // graphics context outside of this method

        // Keep the last drawn image for writePngFile
        if (chartimage !=null)
        {
            chartimage.dispose();
        }
        // The image now belongs to chartimage and is freed on the next paint or in dispose; only
        // its GC is released here.
        chartimage = image;
        
        gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.dispose();
    }

    // Returns a font
    private Font getTitleFont(GC gc)
    {
        // Builds a new bold font 5 points larger than the GC's current font; each call allocates a
        // Font the caller must dispose.
        FontData[] fd = gc.getFont().getFontData();
        fd[0].setStyle(SWT.BOLD);
        fd[0].setHeight(fd[0].getHeight() + 5);
        return new Font(Display.getCurrent(), fd);
    }
    
    // Returns a font
    private Font getLabelFont(GC gc)
    {
        // Bold and one point larger; a new Font each call.
        FontData[] fd = gc.getFont().getFontData();
        fd[0].setStyle(SWT.BOLD);
        fd[0].setHeight(fd[0].getHeight() + 1);
        return new Font(Display.getCurrent(), fd);
    }
    
    // Returns a font
    protected Font getValueFont(GC gc)
    {
        // labelFontList, when set, replaces the derived value font; otherwise a named face one
        // point smaller than the current font is used, and each call allocates a new Font.
        FontData[] fd = labelFontList;
        if (fd == null)
        {
            fd = gc.getFont().getFontData();
            fd[0].setName("Tahoma");
            fd[0].setStyle(SWT.NONE);
            fd[0].setHeight(fd[0].getHeight() - 1);           
        }
        return new Font(Display.getCurrent(), fd);
    }    

    // Returns a font
    private Font getHoverFont(GC gc)
    {
        // The hover font also prefers labelFontList; otherwise a named face at the current size is
        // used.
        FontData[] fd = labelFontList;
        if (fd == null)
        {
            fd = gc.getFont().getFontData();
            fd[0].setName("Lucida Console");
            fd[0].setStyle(SWT.NONE);
            fd[0].setHeight(fd[0].getHeight());
        }
        return new Font(Display.getCurrent(), fd);
    }    

    // Sets up both scroll bars and maps their selection onto the zoom range
    private void initScrollBars()
    {
        // vertical scrollbar (auto hides on resize)
        vScroll = getVerticalBar();
        // Selection 0, range 0 to 1, thumb 1: the thumb fills the bar, so there is nothing to
        // scroll until real values are set.
        vScroll.setValues(0, 0, 1, 1, 1, 1);
        vScroll.setEnabled(false);
        // The bar size is recorded once here; calculateLayout subtracts it whenever the matching
        // visible flag is set.
        vScrollSize = vScroll.getSize();
        vScroll.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                long fullRange = yZoomOutMax - yZoomOutMin;
                long scrollRange = (long)vScroll.getMaximum() - vScroll.getMinimum();

                // scale internal values down to fit into scroll bar ranges
                double scaleFactor = ((double)fullRange) / ((double)scrollRange);
                // The bar position is scaled into data units: a full range of 1,000,000 on a 0 to
                // 1000 bar gives a factor of 1000, so selection 250 becomes 250,000.
                long selection = (long)(((double)vScroll.getSelection()) * scaleFactor);
                scrollY(selection);
            }
        });

        // horizontal scroll bar (auto hides on resize)
        hScroll = getHorizontalBar();
        hScroll.setValues(0, 0, 1, 1, 1, 1);
        hScroll.setEnabled(false);
        hScrollSize = hScroll.getSize();
        hScroll.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                long fullRange = xZoomOutMax - xZoomOutMin;
                long scrollRange = (long)hScroll.getMaximum() - hScroll.getMinimum();

                // scale internal values down to fit into scroll bar ranges
                double scaleFactor = ((double)fullRange) / ((double)scrollRange);
                // The same scaling for X, passed on to scrollX.
                long selection = (long)(((double)hScroll.getSelection()) * scaleFactor);
                scrollX(selection);
            }
        });
    }

    // Returns true if the chart is zoomed full out
    public boolean isFullXZoom()
    {
        // Full zoom means the window starts exactly at the full-out minimum and reaches at least
        // the full-out maximum; setXZoomCurRange uses this to reset the scroll bar.
        if ((xZoomCurMin == xZoomOutMin) && (xZoomCurMax >= xZoomOutMax))
        {
            return true;
        }
        return false;
    }

    // Returns true if the chart is zoomed full out
    public boolean isFullYZoom()
    {
        if ((yZoomCurMin == yZoomOutMin) && (yZoomCurMax >= yZoomOutMax))
        {
            return true;
        }
        return false;
    }

    // Key pressed call back
    public void keyPressed(KeyEvent event)
    {
    }

    // Key released callback
    public void keyReleased(KeyEvent event)
    {
    }

    // Key traversal call back
    public void keyTraversed(TraverseEvent event)
    {
        // Lets traversal keys such as Tab move focus as usual.
        event.doit = true;
    }

    // Double click is not used
    public void mouseDoubleClick(MouseEvent event)
    {
        if (dataset == null)
        {
            return;
        }
    }

    // Starts a mouse zoom drag with the left button
    public void mouseDown(MouseEvent event)
    {
        // An x of 0 in mouseDown marks that no drag is under way; draw and mouseUp both rely on
        // it.
        if (dataset == null)
        {
            mouseDown.x = 0;
            mouseDown.y = 0;
                       
            return;
        }
        mouseDown.x = event.x;
        mouseDown.y = event.y;

        // Verify that the mouse is being used properly; if not, ignore it
        if (event.button != 1 || !isPointInsideChartFrame(mouseDown))
        {
            // Only a left press inside the frame starts a drag; any other press cancels it.
            mouseDown.x = 0;
            mouseDown.y = 0;
            return;
        }
        
        // Adjust the mouse outside of the chart area
        adjustPointToChartArea(mouseDown);
    }

    // Verifies that a point is inside the chart frame
    public boolean isPointInsideChartFrame(Point pt)
    {
        // Right and bottom edges are exclusive, and the bottom reaches 5 pixels below the frame:
        // with a frame at y 30 and 300 tall, y 334 is inside and 335 is not.
        if (pt.x < chartFrameSize.x || 
            pt.x >= (chartFrameSize.x + chartFrameSize.width) ||
            pt.y < chartFrameSize.y || 
            pt.y >= (chartFrameSize.y + chartFrameSize.height + 5))
        {
            return false;
        }
        return true;
    }  
    
    // Clamps a point to the chart area... used in mouse clicks
    public void adjustPointToChartArea(Point pt)
    {
        // Clamps the caller's Point in place to the area, edges included, so stored drag points
        // always map into the current window.
        if (pt.x < chartAreaSize.x)
        {
            pt.x = chartAreaSize.x;
        } else
        if (pt.x > (chartAreaSize.x + chartAreaSize.width))
        {
            pt.x = chartAreaSize.x + chartAreaSize.width;
        } else
        {
            pt.x = pt.x;
        }
        
        if (pt.y < chartAreaSize.y)
        {
            pt.y = chartAreaSize.y;
        } else
        if (pt.y > (chartAreaSize.y + chartAreaSize.height))
        {
            pt.y = chartAreaSize.y + chartAreaSize.height;
        } else
        {
            pt.y = pt.y;
        }
    }
    
    // Mouse up ends the zoom drag; the middle button places the marker
    public void mouseUp(MouseEvent event)
    {
        if (dataset == null)
        {
            mouseDown.x = 0;
            mouseDown.y = 0;            
            return;
        }

        // A left release ends the drag; the point is stored and clamped, and a zoom happens only
        // when both ends lie in the frame.
        if (event.button == 1)
        {
            mouseUp.x = event.x;
            mouseUp.y = event.y;

            boolean doXZoom = false;
            boolean doYZoom = false;

            // Verify that the mouse is being used properly; if not, ignore it
            if (isPointInsideChartFrame(mouseDown) && isPointInsideChartFrame(mouseUp))
            {
                // If the mouse up point is far enough away from the mouse down point, then zoom
                // (otherwise, the user just wanted to token click and there should be no zoom)
                adjustPointToChartArea(mouseUp);
                
                // Check to see if we allow zoom
                int dx = Math.abs(mouseDown.x - mouseUp.x);
                // A move of more than 4 pixels counts; a smaller span is a click and zooms
                // nothing.
                if (isXZoomAllowed() && dx > 4)
                {
                    doXZoom = true;
                }
                
                int dy = Math.abs(mouseDown.y - mouseUp.y);
                if (isYZoomAllowed() && dy > 4)
                {
                    doYZoom = true;
                }
                
                // Only one axis zooms per drag: the larger span wins, and ties go to Y.
                if (doXZoom && doYZoom)
                {
                    if (dx > dy)
                    {
                        doYZoom = false;
                    } else
                    {
                        doXZoom = false;
                    }
                }

                if (doXZoom)
                {
                    // Recalculate min/max X ranges based on mouse down and mouse up points
                    int xMin = Math.min(mouseDown.x, mouseUp.x);
                    int xMax = Math.max(mouseDown.x, mouseUp.x);
        
                    // calculate new ranges
                    long newXZoomCurMin = xZoomCurMin + ((xMin - chartAreaSize.x) * (xZoomCurMax - xZoomCurMin) / chartAreaSize.width);
                    // Pixels map linearly into the current window: with a 0 to 10000 window and
                    // the area at x 92 and 500 wide, a drag from 192 to 342 gives 100 * 10000 /
                    // 500 = 2000 to 250 * 10000 / 500 = 5000.
                    long newXZoomCurMax = xZoomCurMin + ((xMax - chartAreaSize.x) * (xZoomCurMax - xZoomCurMin) / chartAreaSize.width);
        
                    zoomInX(newXZoomCurMin, newXZoomCurMax);
                }

                if (doYZoom)
                {
                    // Recalculate min/max Y ranges based on mouse down and mouse up points
                    int yMin = Math.min(mouseDown.y, mouseUp.y);
                    int yMax = Math.max(mouseDown.y, mouseUp.y);
                        
                    // calculate new ranges
                    long newYZoomCurMin = yZoomCurMin + ((chartAreaSize.y + chartAreaSize.height - yMax) * (yZoomCurMax - yZoomCurMin) / chartAreaSize.height);
                    // Screen y grows downward, so the lower pixel gives the new minimum: with the
                    // area bottom at 340, 300 high, a 0 to 1000 window and a drag from y 190 to
                    // 290, the minimum is 50 * 1000 / 300 = 166 and the maximum 150 * 1000 / 300 =
                    // 500.
                    long newYZoomCurMax = yZoomCurMin + ((chartAreaSize.y + chartAreaSize.height - yMin) * (yZoomCurMax - yZoomCurMin) / chartAreaSize.height);                    
                         
                    zoomInY(newYZoomCurMin, newYZoomCurMax);
                }
            }
                
            // Both points are cleared whether or not a zoom happened, which also removes the band
            // on the next paint.
            mouseDown.x = 0;
            mouseDown.y = 0;
            mouseUp.x = 0;
            mouseUp.y = 0;
        } else
        {
            if (event.button == 2)
            {
                Point mousePos = new Point(event.x, event.y);
                if (isPointInsideChartFrame(mousePos))
                {
                    // A middle click in the frame puts the marker at the data X under the pointer;
                    // a click in the margin left of the area gives a value below the window, which
                    // draw then skips.
                    xMarker = xZoomCurMin + 
                        (((mousePos.x - chartAreaSize.x) * (xZoomCurMax - xZoomCurMin)) / 
                                chartAreaSize.width);                                    
                }
            }
        }
        // Repaints after any button so marker and zoom changes show.
        redraw();
    }
    
    /**
     * Cancelled in dispose.
     */
    private Timer mouseMoveTimer = new Timer();
    
    // Mouse move tracks the pointer and updates the resize cursor
    public void mouseMove(MouseEvent event)
    {
        if (dataset == null)
        {
            return;
        }

        fakeMouse = false;
        mouseMove.x = event.x;
        mouseMove.y = event.y;
        
        // The resize cursor appears within 5 pixels left of the frame edge, over the tick column,
        // when the value column is resizable; draw then shows the guide line.
        if (yValueResizable && mouseMove.x > chartFrameSize.x - 5 && mouseMove.x < chartFrameSize.x)
        {
            setCursor(sizeCursor);
        } else
        {
            setCursor(null);
        }
        
        // Every move repaints the whole chart, refreshing the hover box, the zoom band and the
        // pointer guide.
        redraw();
    }    

    // Mouse enters chart
    public void mouseEnter(MouseEvent event)
    {
        if (dataset == null)
        {
            return;
        }
    }

    // Mouse exits chart
    public void mouseExit(MouseEvent event)
    {
        if (dataset == null)
        {
            return;
        }

        // Leaving the widget cancels any drag, so a release outside cannot zoom and the band
        // disappears.
        mouseDown.x = 0;
        mouseDown.y = 0;
        redraw();
    }

    // Unused mouse call backs
    public void mouseHover(MouseEvent event)
    {
        if (dataset == null)
        {
            return;
        }
    }   

    /**
     * Saves the image of the last full paint as a PNG file at the given path.
     */
    public void writePngFile(String filename)
    {      
        // Nothing to write without a dataset
        if (dataset == null)
        {
            return;            
        }
                
        // Nothing is written before the chart has painted once; write errors are printed and go no
        // further.
        if (chartimage != null)
        {
            ImageData imagedata = chartimage.getImageData();
            // ImageIO works on AWT images, so the SWT image data is converted first.
            BufferedImage awtimage = GraphicsUtils.convertToAWT(imagedata);
            try
            {
                ImageIO.write(awtimage, "png", new File(filename));
            } 
            catch (IOException ioe){ ioe.printStackTrace(); }   
        }
    }
    
    /**
     * 
     * @return the dataset
     */
    public MyXYDataSet getDataset()
    {
        return dataset;
    }
    
    public void setDataset(MyXYDataSet dataset)
    {
        this.dataset = dataset;
        // A null dataset empties and disables both scroll bars; a new dataset leaves them as they
        // are, and no repaint is requested here.
        if (dataset==null)
        {
            hScroll.setValues(0, 0, 1, 1, 1, 1);
            hScroll.setEnabled(false);
            vScroll.setValues(0, 0, 1, 1, 1, 1);
            vScroll.setEnabled(false);
        }
    }

    /**
     * 
     * @return the chart area
     */
    public Rectangle getChartAreaSize()
    {
        return chartAreaSize;
    }

    /**
     * makes the marker visible or invisible
     */
    public void setMarkerVisible(boolean visible)
    {
        this.markerIsVisible = visible;
    }

    // Sets the chart title
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * makes the title visible or invisible
     */
    public void setTitleVisible(boolean titleVisible)
    {
        this.titleIsVisible = titleVisible;
    }    
    
    // The label for the x axis
    public void setXLabel(String x_label)
    {
        this.xLabel = x_label;
    }
    
    /**
     * set the maximum x axis value for drawing purposes
     * @param value
     */
    public void setXValueMax(String value)
    {
        this.xValueMax = value;
    }

    /**
     * Set the x-axis value format to decimal or hex address.
     * @param format
     */
    public void setXValueFormat(int format)
    {
        this.xValueFormat = format;
    }
    
    /**
     * Set the y-axis label value.
     * @param y_label
     */
    public void setYLabel(String y_label)
    {
        this.yLabel = y_label;
    }
    
    /**
     * Set the secondary y-axis label value.
     * @param y_label
     */
    public void setYLabel2(String y_label)
    {
        this.yLabel2 = y_label;
    }
    
    /**
     * set the maximum y axis value for drawing purposes
     * @param value
     */
    public void setYValueMax(String value)
    {
        this.yValueMax = value;
    }
    
    /**
     * Set the y-axis value format to decimal or hex address.
     * @param format
     */
    public void setYValueFormat(int format)
    {
        this.yValueFormat = format;
    }
    
    /**
     * Shows or hides the horizontal scroll bar.
     * @param visible
     */
    public void setHscrollVisible(boolean visible)
    {
        // Keeps the flag and the bar in step; calculateLayout reads the flag to decide whether to
        // subtract the bar's size.
        hScrollIsVisible = visible;
        hScroll.setVisible(visible);
    }
    
    /**
     * Shows or hides the vertical scroll bar.
     * @param visible
     */
    public void setVscrollVisible(boolean visible)
    {
        vScrollIsVisible = visible;
        vScroll.setVisible(visible);
    }
    
    public boolean isXZoomAllowed()
    {
        return xZoomIsAllowed;
    }
    
    public void setXZoomIsAllowed(boolean zoomIsAllowed)
    {
        xZoomIsAllowed = zoomIsAllowed;
    }
    
    public long getXZoomFullOutMax()
    {
        return xZoomOutMax;
    }

    public long getXZoomCurMin()
    {
        return xZoomCurMin;
    }
    
    public long getXZoomOutMin()
    {
        return xZoomOutMin;
    }

    public long getXZoomOutMax()
    {
        return xZoomOutMax;
    }

    public long getXZoomCurMax()
    {
        return xZoomCurMax;
    }

    public long getYZoomOutMin()
    {
        return yZoomOutMin;
    }

    public long getYZoomOutMax()
    {
        return yZoomOutMax;
    }

    public long getYZoomCurMin()
    {
        return yZoomCurMin;
    }

    public long getYZoomCurMax()
    {
        return yZoomCurMax;
    }

    public void setXZoomFullOutRange(long min, long max)
    {
        // A valid range is non-negative with min strictly below max; an invalid pair is reported
        // in a modal error box.
        if (min < 0 || max < 0 || min >= max)
        {
            MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("MyXYChart.setXZoomFullOutRange() Invalid min,max parameters\n\n"
                + "The application must exit. Min: " + min + " , Max:" + max);
            msgbox.open();
        }
        xZoomOutMin = min;
        xZoomOutMax = max;
    }
    
    public void setXZoomCurRange(long min, long max)
    {
        // An invalid pair is reported and the shell is closed.
        if (min < 0 || max < 0 || min >= max)
        {
            MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("MyXYChart.setXZoomCurRange() Invalid min,max parameters\n\n"
                + "The application must exit.");
            msgbox.open();
            getShell().close();

        }
        xZoomCurMin = min;
        xZoomCurMax = max;
        // Back at full zoom, the horizontal bar is emptied and disabled; this method never enables
        // it.
        if (isFullXZoom())
        {
            // hide the horiz scrollbar if we are now fully zoomed-out
            hScroll.setValues(0, 0, 1, 1, 1, 1);
            hScroll.setEnabled(false);
        }
    }
    
    public void setYZoomFullOutRange(long min, long max)
    {
        // Same rule and handling as setXZoomCurRange.
        if (min < 0 || max < 0 || min >= max)
        {
            MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("MyXYChart.setYZoomFullOutRange() Invalid min,max parameters\n\n"
                + "The application must exit.");
            msgbox.open();
            getShell().close();
        }
        yZoomOutMin = min;
        yZoomOutMax = max;
    }
    
    public void setYZoomCurRange(long min, long max)
    {
        if (min < 0 || max < 0 || min >= max)
        {
            MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("MyXYChart.setYZoomCurRange() Invalid min,max parameters\n\n"
                + "The application must exit.");
            msgbox.open();
            getShell().close();

        }
        yZoomCurMin = min;
        yZoomCurMax = max;
        // Back at full zoom, the vertical bar is emptied and disabled.
        if (isFullYZoom())
        {
            // hide the y scroll bar if we are now fully zoomed-out
            vScroll.setValues(0, 0, 1, 1, 1, 1);
            vScroll.setEnabled(false);
        }
    }
    
    public boolean isYZoomAllowed()
    {
        return yZoomIsAllowed;
    }

    public void setNullDatasetMsg(String nullDatasetMsg)
    {
        this.nullDatasetMsg = nullDatasetMsg;
    }
    
    public void setDefaultNullDatasetMsg()
    {
        // Restores the same text the field starts with.
        this.nullDatasetMsg = "Chart not available - No Qprof File Loaded";
    }
   
    /**
     * Allows or forbids zooming on the y axis.
     * @param zoomIsAllowed
     */
    public void setYZoomIsAllowed(boolean zoomIsAllowed)
    {
        yZoomIsAllowed = zoomIsAllowed;
    }
        
    public int getXValueOrientation()
    {
        return xValueOrientation;
    }

    public void setXLabelColor(RGB labelColor)
    {
        this.xLabelColor = labelColor;
    }

    public void setXTickColor(RGB tickColor)
    {
        this.xTickColor = tickColor;
    }

    public void setXValueColor(RGB valueColor)
    {
        this.xValueColor = valueColor;
    }

    public void setYLabelColor(RGB labelColor)
    {
        this.yLabelColor = labelColor;
    }

    public void setYLabelIsVisible(boolean labelIsVisible)
    {
        this.yLabelIsVisible = labelIsVisible;
    }

    public void setYTickColor(RGB tickColor)
    {
        this.yTickColor = tickColor;
    }

    public void setYValueColor(RGB valueColor)
    {
        this.yValueColor = valueColor;
    }

    public void setYLabel2Color(RGB label2Color)
    {
        this.yLabel2Color = label2Color;
    }

    public void setYTick2Color(RGB tick2Color)
    {
        this.yTick2Color = tick2Color;
    }

    public void setYValue2Color(RGB value2Color)
    {
        this.yValue2Color = value2Color;
    }
    
    public void setYLabelOrientation(int labelOrientation)
    {
        this.yLabelOrientation = labelOrientation;
    }
   
    public void setXValueOrientation(int valueOrientation)
    {
        this.xValueOrientation = valueOrientation;
    }

    public void setYLabel2IsVisible(boolean label2IsVisible)
    {
        this.yLabel2IsVisible = label2IsVisible;
    }

    public boolean isYTick2IsVisible()
    {
        return yTick2IsVisible;
    }

    public void setYTickIsVisible(boolean tickIsVisible)
    {
        this.yTickIsVisible = tickIsVisible;
    }
    
    public void setYTick2IsVisible(boolean tick2IsVisible)
    {
        this.yTick2IsVisible = tick2IsVisible;
    }

    public boolean isYValue2IsVisible()
    {
        return yValue2IsVisible;
    }
    
    public void setYValueIsVisible(boolean valueIsVisible)
    {
        this.yValueIsVisible = valueIsVisible;
    }
    
    public void setYValueIsResizable(boolean resizable)
    {
        yValueResizable = resizable;
    }

    public void setYValue2IsVisible(boolean value2IsVisible)
    {
        this.yValue2IsVisible = value2IsVisible;
    }

    public void setChartBgColor(Color bgColor)
    {
        this.chartBgColor = bgColor;
    }

    // Data types
    public static final int VALUE_FORMAT_DECIMAL = 1;
    /**
     * These values select the tick label format and the orientation of labels and x values in draw
     * and calculateLayout.
     */
    public static final int VALUE_FORMAT_HEXADDR = 2;
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;
              
    // Dataset     
    private MyXYDataSet dataset;
        
    // Widget background color
    private Color chartBgColor;
        
    // The message to draw when there is no dataset
    private String nullDatasetMsg = "Chart not available - No Qprof File Loaded";
    
    // Our main chart frame
    private Rectangle chartFrameSize = new Rectangle(0, 0, 400, 300);
    
    // Chart area - area used for drawing line data of the graph
    protected Rectangle chartAreaSize = new Rectangle(0, 0, 400, 300);
    /**
     * calculateLayout resets both horizontal insets to 5 on every pass.
     */
    private int chartAreaSpaceLeft = 5;
    private int chartAreaSpaceRight = 5;
    /**
     * The top inset is also added to the full-height bar clamp, so a clamped bar reaches the top
     * of the frame interior.
     */
    private int chartAreaSpaceTop = 2;

    // Main chart title
    private String title;
    private boolean titleIsVisible = true;
    private Rectangle titleSize;
    /**
     * Gaps above and below the title, part of the frame's top offset.
     */
    private int titleSpaceAbove = 5;
    private int titleSpaceBelow = 3;
        
        // X-Label
        private String xLabel;
        private RGB xLabelColor = new RGB(0,0,0);
        private boolean xLabelIsVisible = true;
        private Rectangle xLabelSize;
        /**
         * Vertical gaps around the x label, subtracted from the frame height.
         */
        private int xLabelSpaceAbove = 3;
        private int xLabelSpaceBelow = 3;
        
        // Horizontal tick marks for X Axis
        // Color to draw the tick            
        private RGB xTickColor = new RGB(0,0,0);
        private boolean xTickIsVisible = true;
        private Rectangle xTickSize;
        
        // Color to draw the value
        private RGB xValueColor = new RGB(0,0,0);
        private int xValueOrientation = ORIENTATION_HORIZONTAL;
        private int xValueFormat = VALUE_FORMAT_DECIMAL;
        /**
         * Sample text only: its rendered width reserves space and the value itself is never drawn.
         */
        private String xValueMax = "987654321"; // To size the xValueSize rectangle
        private boolean xValueIsVisible = true;
        private Rectangle xValueSize;        
        
        // Y-Label    
        private String yLabel = "";
        private RGB yLabelColor = new RGB(0,0,0);
        private int yLabelOrientation = ORIENTATION_VERTICAL;
        private boolean yLabelIsVisible = true;
        private Rectangle yLabelSize;
        /**
         * Fixed gaps left and right of the y label, also used to indent the key strip.
         */
        private int yLabelSpaceLeft = 5;
        private int yLabelSpaceRight = 3;
        
        // Vertical tick marks for the Y axis
        // Color to draw the tick           
        private RGB yTickColor = new RGB(0,0,0);
        private boolean yTickIsVisible = true;
        private Rectangle yTickSize;
        
        // Color to draw the value               
        private RGB yValueColor = new RGB(0,0,0);
        private int yValueFormat = VALUE_FORMAT_DECIMAL;
        private String yValueMax = "987654321" ; 
        private boolean yValueIsVisible = true;     
        private Rectangle yValueSize;
        /**
         * These public fields are set from outside; here yValueResizable enables the resize cursor
         * and guide line, and yValueResizeCurX sets the value column width.
         */
        public boolean yValueResizable = false;
        public int yValueResizeMinX = -1;
        public int yValueResizeMaxX = -1;
        public int yValueResizeCurX = -1;
        
        // Secondary y-label (if needed)
        private String yLabel2 = "";
        private RGB yLabel2Color = new RGB(0,0,0);
        private boolean yLabel2IsVisible = false;
        private Rectangle yLabel2Size;  
        private int yLabel2SpaceLeft = 3;
        private int yLabel2SpaceRight = 5;

        // Vertical tick marks for the secondary Y axis
        // Color to draw the tick
        private RGB yTick2Color = new RGB(0,0,0);
        private boolean yTick2IsVisible = false;
        private Rectangle yTick2Size;   
        
        // Color to draw the value                      
        private RGB yValue2Color = new RGB(0,0,0);
        private int yValue2Format = VALUE_FORMAT_DECIMAL;
        /**
         * A three-digit sample so the secondary column fits labels up to 100.
         */
        private String yValue2Max = "321";  
        private boolean yValue2IsVisible = false;
        private Rectangle yValue2Size;   

        // Chart/series key
        private boolean keyIsVisible = false;
        public void setKeyIsVisible(boolean visible)
        {
                keyIsVisible = visible;
        }
        /**
         * Set by calculateLayout and then shrunk in place by ChartKey.draw on each paint with a
         * visible key.
         */
        private Rectangle keySize = new Rectangle(0, 0, 0, 0);

        /**
         * Keeps legend entries as name and RGB pairs and paints them right-aligned in a white box;
         * colours are created per entry on each paint, so the key holds no system colours between
         * paints.
         */
        protected class ChartKey
        {
                private class KeyInfo
                {
                        public String name;
                        public RGB color;
                        KeyInfo(String keyName, RGB keyColor)
                        {
                                name = keyName;
                                color = keyColor;
                        }
                        KeyInfo(String keyName, Color keyColor)
                        {
                                name = keyName;
                                // Copies the components so the caller's Color can be disposed
                                // without affecting the key.
                                color = new RGB(keyColor.getRed(), keyColor.getGreen(), keyColor.getBlue());
                        }
                }
                /**
                 * Entries are drawn in the order added; clear removes them all.
                 */
                private List keyInfo = new ArrayList();
                private int fontHeight = 0;
                private int height = 0;

                ChartKey()
                {
                        // The key height is measured once, when the chart is built, in the
                        // display's default font on a string of mixed characters, plus 12 pixels
                        // of padding: a 15-pixel text gives a 27-pixel key.
                        GC gc = new GC(getDisplay());
                        String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890~!@#$%^&*()_+}{\":?><|`-=[]';/.,'";
                        Point pt = gc.stringExtent(s);
                        fontHeight = pt.y;
                        height = pt.y + 2 + 2 + 5 + 3;
                        gc.dispose();
                }

                public int getHeight()
                {
                        return height;
                }

                public void clear()
                {
                        keyInfo.clear();
                }

                public void add(String name, RGB color)
                {
                        keyInfo.add(new KeyInfo(name, color));
                }

                public void add(String name, Color color)
                {
                        keyInfo.add(new KeyInfo(name, color));
                }

                /**
                 * Paints the entries into the given strip and leaves that rectangle changed to the
                 * key box.
                 */
                public void draw(GC gc, Rectangle r)
                {
                        // Right-align the color keys
                        
                        // Get total string length
                        int whiteSpace = 10*(keyInfo.size()+1) + (2+fontHeight) * keyInfo.size();
                        // The box width is 10 pixels before each entry and after the last, a
                        // swatch of fontHeight + 2 per entry, and the name widths: two entries, a
                        // 15-pixel font and names 40 and 60 wide give 30 + 34 + 100 = 164.
                        int nameSpace = 0;
                        for( int i = 0; i < keyInfo.size(); i++)
                        {
                                KeyInfo info = (KeyInfo)keyInfo.get(i);
                                Point pt = gc.stringExtent(info.name);
                                nameSpace += pt.x;
                        }
                        // The box is right-aligned in the strip and 5 pixels shorter than it.
                        r.x = r.x + r.width - whiteSpace - nameSpace;
                        r.width = whiteSpace + nameSpace;
                        r.height -= 5;
                        
                        // Fill in color
                        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                        gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
                        
                        gc.fillRectangle( r);
                        gc.drawRectangle(r);
                        
                        // Adjust regions
                        r.x += 10;
                        // Content starts 10 pixels in and 4 pixels down from the box corner.
                        r.y += 4;
                        
                        for( int i = 0; i < keyInfo.size(); i++)
                        {
                                KeyInfo info = (KeyInfo)keyInfo.get(i);
                                Color color = new Color(getDisplay(), info.color);
                                
                                // Fill in the key color box
                                gc.setForeground( color);
                                gc.setBackground( color);
                                // The swatch is a square fontHeight - 2 on a side, inset one
                                // pixel.
                                gc.fillRectangle(r.x+1, r.y+1, fontHeight-2, fontHeight-2);
                                
                                // Advance past the color
                                r.x += fontHeight +2;
                                
                                // Fill in string after drawing the color
                                gc.setForeground( getDisplay().getSystemColor(SWT.COLOR_BLACK));
                                gc.setBackground( getDisplay().getSystemColor(SWT.COLOR_WHITE));
                                                        
                                color.dispose();
                                Point pt = gc.stringExtent(info.name);
                                // Names are drawn on the white box without transparency.
                                gc.drawText(info.name, r.x, r.y );

                                // Advance past the string
                                r.x += pt.x + 10;                                               
                        }
                }
        }
        /**
         * Created per chart after the superclass constructor has run, so getDisplay works in its
         * constructor.
         */
        protected ChartKey chartKey = new ChartKey();
        
        // tick dividers for decimal values
        private long[] decimalDividers =
        {
                1l, 2l, 5l, 10l, 20l, 25l, 50l, 100l, 200l, 250l, 500l, 1000l, 2000l, 2500l, 5000l, 10000l, 20000l,
                25000l, 50000l, 100000l, 200000l, 250000l, 500000l, 1000000l, 2000000l, 2500000l, 5000000l, 10000000l,
                20000000l, 25000000l, 50000000l, 100000000l, 200000000l, 250000000l, 500000000l, 1000000000l,
                2000000000l, 2500000000l, 5000000000l
        };

        // tick dividers for address values
        private long[] hexAddrDividers =
        {
                1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072,
                262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728,
                268435456, 536870912, 1073741824, -2147483648
        };

                                    
        // Marker is a line used for pointing out a certain X-axis
        // value when doing our analysis
        protected boolean markerIsVisible = true;
        /**
         * -1 means no marker; draw skips any negative value.
         */
        protected long xMarker = -1;

        public long getMarker()
        {
                return xMarker;
        }

        // Sets the marker position
        public void setMarker(long marker)
        {
                xMarker = marker;
        }
        
        // mouse state for hover and zooming
        protected Boolean fakeMouse = true;
        /**
         * The last pointer position stored by mouseMove; draw reads it for the hover box, the zoom
         * band and the guides.
         */
        protected Point mouseMove = new Point(0,0);
        /**
         * An x of 0 means no drag under way.
         */
        protected Point mouseDown = new Point(0,0);
        protected Point mouseUp = new Point(0,0);
        
        // Chart image
        private Image chartimage = null;
        
        // scroll bars
        protected ScrollBar vScroll;
        protected Point vScrollSize;
        /**
         * When true, calculateLayout subtracts the bar size from the widget bounds.
         */
        protected boolean vScrollIsVisible = true;
        protected ScrollBar hScroll;
        protected Point hScrollSize;
        protected boolean hScrollIsVisible = true;

    // entire X axis range, zoomed out to the largest possible size
    protected boolean xZoomIsAllowed = false; // do not allow drill down until data is set
    /**
     * The full-out range, set through setXZoomFullOutRange, bounds the full-zoom check and the
     * scroll scaling.
     */
    protected long xZoomOutMin;
    protected long xZoomOutMax;

    // current zoomed-in X axis range - this does not have to be within
    // the bounds of the series data
    protected long xZoomCurMin;
    /**
     * The current window that all X pixel mapping divides by; draw stops early when it is empty.
     */
    protected long xZoomCurMax;

    // entire Y axis range, zoomed out to the largest possible size
    protected boolean yZoomIsAllowed = false; // do not allow drill down until data
                    // is set
    protected long yZoomOutMin;
    /**
     * The full-out Y range, used for the full-zoom check and the vertical scroll scaling.
     */
    protected long yZoomOutMax;

    // current Y axis range - this does not have to be within
    // the bounds of the series data
    protected long yZoomCurMin;
    /**
     * The current Y window; draw stops early when it is empty.
     */
    protected long yZoomCurMax;
    
        // Show mouse hover data?
        protected boolean hoverData = true;

        // Various font options
        protected FontData[] labelFontList = null;

    /**
     * Created per instance as the west-east resize cursor and disposed in dispose.
     */
    protected Cursor sizeCursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);
    
}
