/*
 * Shared helpers for the profiler UI: posting OSGi EventAdmin events that tell listeners to log a
 * console line, reset their models or rebuild after filtering; asking the data factory for its
 * three models; drawing a centered chart message and a window resize grip with SWT; formatting
 * numbers as decimal, comma-grouped or hex text; and reading and writing big-endian integers in
 * byte arrays. Each event helper looks up EventAdmin through this bundle's context, posts without
 * waiting for handlers, and releases the service reference right after.
 */
package com.qualcomm.hexagon.profiler.core;

import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class Utils {
	/**
	 * Not final, unlike the limits below: it starts at the same value as MAX_HW_THREADS, and any
	 * code can change it at run time.
	 */
	public static int NUM_ACTUAL_HW_THREADS = 6;
	
	public static final int MAX_HW_THREADS = 6;
	public static final int MAX_SW_THREAD_NAME_LEN = 32;
	public static final int MAX_INTERRUPTS = 32;
	
	/**
	 * Format codes accepted by the formatValue overloads; any other code makes them return "-".
	 */
	public static final int FORMAT_DECIMAL_COMMA = 0;
	public static final int FORMAT_DECIMAL = 1;
	public static final int FORMAT_HEX = 2;

	/**
	 * Posts the text on topic profiler/console/addlog under key EVENT_DATA; postEvent returns at
	 * once, so the line reaches the console later.
	 */
	public static void addToConsole(String value)
	{
		BundleContext ctx = FrameworkUtil.getBundle(Utils.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
        EventAdmin eventAdmin = ctx.getService(ref);
        Map<String, Object> prop = new HashMap<String, Object>();
        prop.put("EVENT_DATA", value);
        Event osgiEvent = new Event("profiler/console/addlog", prop);
        eventAdmin.postEvent(osgiEvent);
        ctx.ungetService(ref);
	}
	
	public static void loadData()
	{
		// makes the model bring up any data it needs to initially display.
		ProfilerDataFactory.getInstance().getThreadViewModel();
		ProfilerDataFactory.getInstance().getCallGraphModel();
		ProfilerDataFactory.getInstance().getStatisticsModel();
	}
	
	public static void resetViews()
	{
		// disable the perspective menu items until data is queried again.
		ArrayList<IAction> actionList = ProfilerConfiguration.getInstance().getActionList();
		// Only PerspectiveAction entries are disabled; other registered actions keep their state.
		for(IAction action : actionList) {
			if(action instanceof PerspectiveAction) {
				action.setEnabled(false);
			}
		}
		
		// tell event listeners that the model needs to be reset
		BundleContext ctx = FrameworkUtil.getBundle(Utils.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
        EventAdmin eventAdmin = ctx.getService(ref);
        Map<String, Object> prop = new HashMap<String, Object>();
        Event osgiEvent = new Event("model/reset", prop);
        eventAdmin.postEvent(osgiEvent);
        ctx.ungetService(ref);
	}	
	
	public static void applyFilter()
	{
		// tell event listeners that a filter has been applied
		BundleContext ctx = FrameworkUtil.getBundle(Utils.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
        EventAdmin eventAdmin = ctx.getService(ref);
        Map<String, Object> prop = new HashMap<String, Object>();
        Event osgiEvent = new Event("model/filter", prop);
        eventAdmin.postEvent(osgiEvent);
        ctx.ungetService(ref);
	}

	public static void fieldFilter(String value)
	{
		// tell event listeners that the lookup value has changed
		BundleContext ctx = FrameworkUtil.getBundle(Utils.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
        EventAdmin eventAdmin = ctx.getService(ref);
        Map<String, Object> prop = new HashMap<String, Object>();
        prop.put("DATA", value);
        Event osgiEvent = new Event("event/lookvaluechange", prop);
        eventAdmin.postEvent(osgiEvent);
        ctx.ungetService(ref);
	}
	
	class BroadcastItem {
		public long value;
		public String eventID;
	}
	
    /**
     * Builds a bold copy of the GC's current font, one point larger, so a 9-point font becomes
     * 10-point bold; only the first FontData entry is changed. The returned Font is new and must
     * be disposed by the caller, and Display.getCurrent() ties it to the UI thread.
     */
    public static Font getChartMsgFont(GC gc)
    {
        FontData[] fd = gc.getFont().getFontData();
        fd[0].setStyle(SWT.BOLD);
        fd[0].setHeight( fd[0].getHeight()+1 );
        return new Font(Display.getCurrent(), fd);
    }
    
    public static void drawChartMsg(GC gc, int width, int height, String msg)
    {
        Font font = gc.getFont();
        gc.setFont(getChartMsgFont(gc));
        gc.fillRectangle(0,0,width,height);
        Point pt = gc.stringExtent(msg);
        // Centers the text: with width 200 and a text extent 80 wide, x is (200 - 80) / 2 = 60,
        // and y is found the same way.
        gc.drawText(msg, (width - pt.x)/2, (height - pt.y)/2);
        // The temporary bold font is still the GC's font here, so it is disposed before the saved
        // original is put back.
        gc.getFont().dispose();
        gc.setFont(font);
    }   

    /**
     * Truncates rather than rounds the float's string form to decimalPlaces digits after the
     * point: 3.14159f with 2 gives "3.14", 2.999f with 1 gives "2.9", and 3.7f with 0 gives "3."
     * with the point kept. Shorter values come back unchanged, and scientific forms such as
     * "1.0E-5" are never cut.
     */
    public static String formatFloatValue(float value, int decimalPlaces)
    {
    	String s = Float.toString(value);
    	int decimalPt = s.lastIndexOf('.');
    	if(decimalPt != -1 && s.indexOf('E') == -1) {
    		if(decimalPt + decimalPlaces < s.length()) {
    			s = s.substring(0, decimalPt + decimalPlaces + 1);
    		}
    	}
    	return s;
    }
    
    /**
     * Draws three diagonal groove pairs in the shadow color, each with a highlight line just
     * outside it, in the bottom-right corner of the client area and two pixels in from its edges.
     * Nothing is drawn when the area has zero width or height.
     */
    public static void drawWindowResizeHandle(Shell shell, GC gc)
	{
    	Rectangle r = shell.getClientArea();
    	if(r.width == 0 || r.height == 0) return;
    	Display disp = shell.getDisplay();
    	Color shadow = disp.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
    	Color highlight = disp.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW);
    	
    	gc.setLineWidth(1);

    	gc.setForeground(shadow);
    	gc.drawLine(r.width-3,r.height-2, r.width-2,r.height-3);
    	gc.drawLine(r.width-4,r.height-2, r.width-2,r.height-4);
    	
    	gc.drawLine(r.width-7,r.height-2, r.width-2,r.height-7);
    	gc.drawLine(r.width-8,r.height-2, r.width-2,r.height-8);
    	
    	gc.drawLine(r.width-11,r.height-2, r.width-2,r.height-11);
    	gc.drawLine(r.width-12,r.height-2, r.width-2,r.height-12);

    	gc.setForeground(highlight);
    	gc.drawLine(r.width-5,r.height-2, r.width-2,r.height-5);
    	
    	gc.drawLine(r.width-9,r.height-2, r.width-2,r.height-9);

    	gc.drawLine(r.width-13,r.height-2, r.width-2,r.height-13);
	}
    
    
	/**
	 * FORMAT_HEX goes through Long.toHexString, so negatives show as two's complement: -1 gives
	 * "0xffffffffffffffff".
	 */
	public static String formatValue(long value, int format)
	{
		String s = "-";
		if(format == FORMAT_DECIMAL) {
			s = value + "";
		} else 
			if(format == FORMAT_DECIMAL_COMMA) {
			s = "";
			String digits = value + "";
			// Peels off three digits at a time from the right, putting a comma before each group.
			// For negatives the limit is 4 so the minus sign stays with the leading digits: -1234
			// gives "-1,234", -123456 gives "-123,456" and 1234567 gives "1,234,567".
			while(digits.length() > (value < 0 ? 4 : 3)) {
				s = "," + digits.substring(digits.length()-3) + s;
				digits = digits.substring(0, digits.length()-3);
			}
			if(digits.length() > 0) {
				s = digits + s;
			}
		} else 
			if(format == FORMAT_HEX) {
			s = "0x" + Long.toHexString(value);
		} 
		return s;
	}

	public static String formatValue(int value, int format)
	{
		String s = "-";
		if(format == FORMAT_DECIMAL) {
			s = value + "";
		} else 
			if(format == FORMAT_DECIMAL_COMMA) {
			s = "";
			String digits = value + "";
			while(digits.length() > (value < 0 ? 4 : 3)) {
				s = "," + digits.substring(digits.length()-3) + s;
				digits = digits.substring(0, digits.length()-3);
			}
			if(digits.length() > 0) {
				s = digits + s;
			}
		} else 
			if(format == FORMAT_HEX) {
			s = "0x" + Integer.toHexString(value);
		} 
		return s;
	}
	
	/**
	 * Only FORMAT_HEX is handled; every other code returns "-". Zeros are added on the left up to
	 * numDigits but nothing is cut: 0x1f with 4 gives "0x001f", and 0x12345 with 4 gives
	 * "0x12345".
	 */
	public static String formatValue(long value, int format, int numDigits)
	{
		String s = "-";
		if(format == FORMAT_HEX) {
			s = Long.toHexString(value);
			while(s.length() < numDigits) s = "0" + s;
			s = "0x" + s;
		} 
		return s;
	}
	
	public static byte readByteValue(byte array[], int startIndex)
	{
		return (byte)((array[startIndex+0] & 0xff));
	}

	/**
	 * Big-endian: the byte at startIndex is the high byte, so 0x12,0x34 reads as 0x1234; the
	 * result is signed, so 0xFF,0xFE gives -2.
	 */
	public static short readShortValue(byte array[], int startIndex)
	{
		return (short)(((short)(array[startIndex+0] & 0xff)<<8) | ((short)(array[startIndex+1] & 0xff)<<0));
	}

	public static int readIntValue(byte array[], int startIndex)
	{
		return (((array[startIndex+0] & 0xff)<<24) | ((array[startIndex+1] & 0xff)<<16) | ((array[startIndex+2] & 0xff)<<8) | ((array[startIndex+3] & 0xff)<<0));
	}

	public static long readLongValue(byte array[], int startIndex)
	{
		return (((long)(array[startIndex+0] & 0xff)<<56) | ((long)(array[startIndex+1] & 0xff)<<48) | ((long)(array[startIndex+2] & 0xff)<<40) | ((long)(array[startIndex+3] & 0xff)<<32) | ((long)(array[startIndex+4] & 0xff)<<24) | ((long)(array[startIndex+5] & 0xff)<<16) | ((long)(array[startIndex+6] & 0xff)<<8) | ((long)(array[startIndex+7] & 0xff)<<0));
	}
	
	/**
	 * Reads four bytes big-endian as an unsigned value held in a long: 0xFF,0xFF,0xFF,0xFF gives
	 * 4294967295, where readIntValue gives -1.
	 */
	public static long read4ByteLongValue(byte array[], int startIndex)
	{
		return (((long)(array[startIndex+0] & 0xff)<<24) | ((long)(array[startIndex+1] & 0xff)<<16) | ((long)(array[startIndex+2] & 0xff)<<8) | ((long)(array[startIndex+3] & 0xff)<<0));
	}

	/**
	 * Each write helper returns the index just past the last byte written, so writes can be
	 * chained: writeIntValue at index 0 returns 4, ready for the next field.
	 */
	public static int writeByteValue(byte array[], byte value, int startIndex)
	{
		array[startIndex++] = value;
		return startIndex;
	}

	
	public static int writeShortValue(byte array[], short value, int startIndex)
	{
		array[startIndex++] = (byte)((value>>8) & 0xff);
		array[startIndex++] = (byte)((value>>0) & 0xff);
		return startIndex;
	}

	public static int writeIntValue(byte array[], int value, int startIndex)
	{
		array[startIndex++] = (byte)((value>>24) & 0xff);
		array[startIndex++] = (byte)((value>>16) & 0xff);
		array[startIndex++] = (byte)((value>>8) & 0xff);
		array[startIndex++] = (byte)((value>>0) & 0xff);
		return startIndex;
	}

	public static int writeLongValue(byte array[], long value, int startIndex)
	{
		array[startIndex++] = (byte)((value>>56) & 0xff);
		array[startIndex++] = (byte)((value>>48) & 0xff);
		array[startIndex++] = (byte)((value>>40) & 0xff);
		array[startIndex++] = (byte)((value>>32) & 0xff);
		array[startIndex++] = (byte)((value>>24) & 0xff);
		array[startIndex++] = (byte)((value>>16) & 0xff);
		array[startIndex++] = (byte)((value>>8) & 0xff);
		array[startIndex++] = (byte)((value>>0) & 0xff);
		return startIndex;
	}
	
	public static void profilerCommandFatalError(String command)
	{
		profilerFatalError("Query " + command + " encountered a fatal error\n\n");
	}
	
	/**
	 * Shows a modal error box over the workbench's active shell; open() blocks until the user
	 * dismisses it, so this must run on the UI thread.
	 */
	public static void profilerFatalError(String text)
	{
		MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
		msgbox.setText("Fatal Error");
		msgbox.setMessage(text);
		msgbox.open();
	}
}
