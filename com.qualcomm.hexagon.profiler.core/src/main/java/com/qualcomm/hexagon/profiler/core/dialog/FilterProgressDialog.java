/*
 * Shows a modal dialog that polls the query service on a UI timer and reports how far filtering of
 * one or more profiler data files has got. open loads the window icon, builds the widgets through
 * createContents, centres the shell, starts the timer and then runs the event loop until the shell
 * is disposed, returning rc. The timer, the Cancel button and the Close listener share state
 * through the fields: closing the shell sets killtimer so the next tick stops rescheduling, and rc
 * becomes "Cancel" on cancel or a file error but stays null when filtering completes. Each status
 * reply is read as two big-endian ints at byte offsets 8 and 12.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Show the progress of filtering the Profiler data file
 *
 */
public class FilterProgressDialog extends Dialog
{

    /**
     *  The Progress bar
     */
    private ProgressBar progressBar;

    /**
     * Built in open from hexagon.gif with white made transparent; used as the shell icon and
     * disposed once the event loop ends.
     */
    private Image imageHexagon;

    /**
     *  The status message
     */
    private Label textFileMessage;
    /**
     * Shows the bytes filtered so far against the total, as reported by the progress status.
     */
    private Label textProgressMessage;

    /**
     *  Result of file processing i.e. null when completed or Cancel
     */
    private String rc = null;

    /**
     * Kill the progress update timer
     */
    private boolean killtimer = false;

    /**
     * File number last reported by the file-number status; it stays 0 until that status first
     * arrives, which keeps completion from being detected early.
     */
    private int cur_file_num = 0;

    /**
     * Total number of files last reported; completion needs cur_file_num to equal it.
     */
    private int end_file_num = 0;


    /**
     * Creates a dialog
     * Parameters:
     *
     *     parent - a shell which will be the parent of the new instance
     */
    public FilterProgressDialog(Shell parent)
    {
        // The modal style blocks input to the parent application while filtering runs, and the
        // trim and resize styles give the shell a title bar and a resizable border.
        super (parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
    }

    /**
     * Create the dialog contents
     *
     */
    private void createContents(final Shell shell)
    {
        //Layout and image
        FormLayout fl=new FormLayout();
        fl.marginHeight = 5;
        fl.marginWidth = 5;
        shell.setLayout(fl);
        shell.setImage(imageHexagon);

        //Main group
        Group group=new Group(shell,SWT.SHADOW_IN);
        group.setText("Progress");
        fl=new FormLayout();
        fl.marginHeight=3;
        fl.marginWidth=5;
        group.setLayout(fl);

        //Messages and Progress Bar
        textFileMessage=new Label(group,SWT.None);
        // Placeholder text, replaced on the first tick that receives file-number status.
        textFileMessage.setText("Filtering file 1 of 1");

        textProgressMessage=new Label(group,SWT.None);
        textProgressMessage.setText("Filtering progress...");

        progressBar = new ProgressBar(group,SWT.HORIZONTAL|SWT.SMOOTH);

        FormData data=new FormData();
        data.left=new FormAttachment(0,0);
        data.right=new FormAttachment(100,0);
        data.top=new FormAttachment(0,0);
        textFileMessage.setLayoutData(data);

        data=new FormData();
        data.left=new FormAttachment(0,0);
        data.right=new FormAttachment(100,0);
        // Each message is chained 3 pixels below the widget above it, so the label, message and
        // bar stack vertically across the full group width.
        data.top=new FormAttachment(textFileMessage,3,SWT.DEFAULT);
        textProgressMessage.setLayoutData(data);

        data=new FormData();
        data.left=new FormAttachment(0,0);
        data.right=new FormAttachment(100,0);
        data.top=new FormAttachment(textProgressMessage,3,SWT.DEFAULT);
        progressBar.setLayoutData(data);


        //Cancel button
        Composite cancelComposite=new Composite(shell,SWT.None);
        GridLayout gl=new GridLayout(1,true);
        cancelComposite.setLayout(gl);
        data = new FormData();
        // The Cancel composite is pinned to the bottom-right corner, and the group is later
        // attached above it.
        data.bottom = new FormAttachment(100, 0);
        data.right = new FormAttachment(100, 0);
        cancelComposite.setLayoutData(data);

        Button cancel = new Button(cancelComposite, SWT.PUSH);
        cancel.setText("    Cancel    ");
        cancel.setLayoutData(new GridData(GridData.FILL_BOTH));
        // close fires the Close listener, which sets killtimer, before rc is set; rc is still set
        // before open returns, because readAndDispatch only returns after this handler finishes.
        cancel.addSelectionListener(new SelectionAdapter () {
            public void widgetSelected(SelectionEvent e) {
            	shell.close();
            	rc = "Cancel";
            }
        });
        // Makes Enter activate Cancel.
        shell.setDefaultButton(cancel);

        data=new FormData();
        data.left=new FormAttachment(0,0);
        data.right=new FormAttachment(100,0);
        // The group's bottom edge sits on the top of the Cancel composite, so the group fills the
        // space above the button.
        data.bottom=new FormAttachment(cancelComposite,0,SWT.DEFAULT);
        group.setLayoutData(data);
    }

    /**
     * Opens the dialog and waits for it to be dismissed
     * Return value is a String that indicates whether the filtering process was cancelled
     * Returns "Cancel" if cancelled or failed, otherwise null.
     *
     */
    public String open ()
    {
        Shell shell = new Shell(getParent(), getStyle());
        shell.setText("Filtering Qprof File");

        // The stream is closed in the finally block even if ImageData fails to parse it; any
        // IOException from close is ignored.
        InputStream imgstream=this.getClass().getResourceAsStream("hexagon.gif");
        ImageData imgdata;
        try
        {
            imgdata=new ImageData(imgstream);
        }
        finally
        {
            try
            {
                if(imgstream!=null) imgstream.close();
            }
            catch(IOException e)
            {
            }
        }
        // Looks up the palette index for white and marks it as the transparent pixel, so white
        // areas of the icon are not drawn.
        int tranparentPixel=imgdata.palette.getPixel(new RGB(255,255,255));
        imgdata.transparentPixel=tranparentPixel;
        imageHexagon = new Image(shell.getDisplay(),imgdata);

        createContents(shell);
        shell.pack();

        //Centre this dialog within its parent shell
        Rectangle rp=getParent().getBounds();
        Rectangle rs=shell.getBounds();
        // Keeps the dialog at least 400 pixels wide, even when pack produced a narrower shell.
        if(rs.width<400) rs.width=400;

        // Centres on the parent: for a parent at x=100 with width 1000 and a 400-wide dialog, x =
        // 100 + 500 - 200 = 400.
        int x=rp.x+(rp.width/2)-(rs.width/2);
        int y=rp.y+(rp.height/2)-(rs.height/2);
        shell.setBounds(x, y, rs.width,rs.height);

        //Stop the timer when the dialog is closed
        shell.addListener(SWT.Close, new Listener()
        {
            // Any close, whether from Cancel, completion, an error or the window's close box,
            // stops the timer at its next tick.
            @Override
            public void handleEvent(Event event)
            {
                killtimer = true;
            }
        });

        // The shell must be open before the timer starts, because the timer's first tick updates
        // its widgets.
        shell.open();
        Display display = getParent().getDisplay();

        //Start the progress update timer
        startProgressUpdateTimer(shell,display);

        // Blocks the caller here until the shell is disposed, while still handling UI events and
        // timer ticks.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch()) display.sleep();
        }

        //Delete the image
        imageHexagon.dispose();

        // null when the timer closed the dialog on completion; "Cancel" when the user cancelled or
        // a file error was reported.
        return rc;
    }

    /**
     *  Retrieve an integer from the byte array at index
     *
     */
    protected int getIntFromByteArray(byte[] data, int index)
    {
        // Builds a big-endian int from four bytes at index; masking with 0xFF stops sign
        // extension. For example, the bytes 00 01 02 03 give 0x00010203 = 66051. The array must
        // hold at least index+4 bytes.
        return  ((data[index+0] & 0x000000FF) << 24) |
                ((data[index+1] & 0x000000FF) << 16) |
                ((data[index+2] & 0x000000FF) << 8) |
                ((data[index+3] & 0x000000FF) << 0);
    }

    /**
     *  Start the timer that updates the filter progress dialog
     *
     */
    protected void startProgressUpdateTimer(final Shell shell, final Display display)
    {
        // Runs on the UI thread through timerExec, so it can update widgets directly; it
        // reschedules itself every 200 ms until the shell is closed.
        Runnable timer = new Runnable() {
              public void run() {

                // Set by the Close listener; returning without rescheduling ends the polling loop.
                if(killtimer)
                    return;

                // A null reply means no progress status is available on this tick, and that step
                // is skipped.
                byte[] data = QueryFactory.getInstance().getFileProgressStatus();
                if (data != null)
                {
                  // The bytes done are at offset 8 and the total bytes at offset 12; the bar's
                  // maximum is reset to the total on every tick.
                  int value1 = getIntFromByteArray(data,8);
                  int value2 = getIntFromByteArray(data,12);

                  String val1 = Utils.formatValue(getIntFromByteArray(data,8), Utils.FORMAT_DECIMAL_COMMA);
                  String val2 = Utils.formatValue(getIntFromByteArray(data,12), Utils.FORMAT_DECIMAL_COMMA);
                  textProgressMessage.setText("Filtered "+val1+" of "+val2+" total bytes");

                  progressBar.setMinimum(0);
                  progressBar.setMaximum(value2);
                  // Filtering counts as done on the last file once the bytes done are within 65536
                  // of the total: for example, 1,000,000 done of 1,050,000 gives 1,065,536 >=
                  // 1,050,000, and the dialog closes. cur_file_num comes from the previous tick,
                  // because the file-number status is read after this step.
                  progressBar.setSelection(value1);

                  // Check for completion
                  if ((cur_file_num > 0) && 
                      (cur_file_num == end_file_num) &&
                      (value1 + 65536 >= value2))
                  {
                    // Shows the full total and a full bar before closing, since value1 may still
                    // be short of value2.
                    textProgressMessage.setText("Filtered "+value2+" of "+value2+" total bytes");
                    progressBar.setSelection(value2);

                    shell.close();
                    return;
                  }
                }

                // Sets the file counters that the completion test on the next tick relies on.
                data=QueryFactory.getInstance().getFileNumStatus();
                if(data!=null)
                {
                  cur_file_num = getIntFromByteArray(data,8);
                  end_file_num = getIntFromByteArray(data,12);
                  textFileMessage.setText("Filtering file " + cur_file_num + " of " + end_file_num + "...");
                }

                // A non-null reply means the filter reported bad event data; it is read as the
                // file number at offset 8 and the byte offset at offset 12.
                data = QueryFactory.getInstance().getFileErrorStatus();
                if (data != null)
                {
                  int value1 = getIntFromByteArray(data,8);
                  int value2 = getIntFromByteArray(data,12);

                  // The message box is modal, so this tick waits until the user dismisses it
                  // before closing the shell.
                  MessageBox msgbox = new MessageBox(shell,SWT.ICON_ERROR | SWT.OK);
                  msgbox.setText("QProf File Error");
                  msgbox.setMessage("Filter Qprof File operation failed.\nInvalid event data detected in file "+value1+" near offset "+value2);
                  msgbox.open();

                  // The close happens before rc is set, as with the Cancel button; open still
                  // returns "Cancel".
                  shell.close();
                  rc = "Cancel";
                  return;                  
                }

                // Reschedules only when no step above has closed the dialog.
                display.timerExec(200, this);
              }
            };
        // The first tick runs after 1 ms, once the event loop has started.
        display.timerExec(1, timer);
    }
}
