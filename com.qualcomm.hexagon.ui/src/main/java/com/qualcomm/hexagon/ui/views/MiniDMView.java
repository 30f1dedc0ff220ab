/*
 * Shows a live text log from the MiniDM instance in an Eclipse view, with a search box and
 * Restart, Clear and Settings toolbar actions. The constructor pushes preference values into
 * MiniDM and marks the view open. createPartControl builds the widgets, registers minidmListener
 * and starts displayMiniDMText. The listener appends incoming messages to aBuffer and aBufferList
 * under aBufferLock, and the thread reads those once a second and posts changed text to the UI
 * thread. setFocus starts MiniDM from the MINIDM_STOP context, while Restart and dispose destroy
 * it and set it back to MINIDM_STOP.
 */
package com.qualcomm.hexagon.ui.views;

import com.qualcomm.hexagon.sdk.minidm.IMiniDMContext;
import com.qualcomm.hexagon.sdk.minidm.IMiniDMListener;
import com.qualcomm.hexagon.sdk.minidm.MiniDM;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.ViewPart;

public class MiniDMView extends ViewPart {

    /**
     * Cap in characters on the displayed text, applied to aBuffer and to filtered search output; a
     * 50,010-character buffer keeps its last 50,000 characters.
     */
    private int bufferSize = 50000;
	private Text miniDMText;
	private Text searchText;
	/**
	 * Written by the search box listener on the UI thread and read by the display thread;
	 * filtering applies only when it is longer than 4 characters.
	 */
	public String searchString = "";
	private Action clearActionItem = null;
	private MiniDM minidm;

	public MiniDMView() {
		minidm = MiniDM.getInstance();
		// preferencestore is already set here because field initializers run before the
		// constructor body.
		setParametersValuestoMiniDM();
		minidm.setMiniDMViewOpen(true);
	}

    /**
     * The two branches differ only in the log-codes argument: MINI_DM_DEFAULT_LOG_CODES when the
     * default-log-codes preference is set, otherwise MINI_DM_LOG_CODES. It is called again from
     * setFocus before each Init, so changes made through Settings apply on the next start.
     */
    private void setParametersValuestoMiniDM() {
        if (preferencestore
                .getBoolean(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY))
          minidm.setPreferenceStoreComponents(
              preferencestore.getString(HexagonPreferenceConstants.MINI_DM_PATH), 
              preferencestore.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH), 
              preferencestore.getString(HexagonPreferenceConstants.MINI_DM_COMPORT),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT),
                preferencestore.getBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES),
                preferencestore
                        .getString(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
        else
          minidm.setPreferenceStoreComponents(
              preferencestore.getString(HexagonPreferenceConstants.MINI_DM_PATH), 
              preferencestore.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH), 
              preferencestore.getString(HexagonPreferenceConstants.MINI_DM_COMPORT),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT),
                preferencestore.getBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_CODES),
                preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
    }

	/**
	 * Adds tool bar actions for MiniDMView View
	 */
	@Override
	public void createPartControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		searchText = new Text(composite, SWT.BORDER);
		searchText
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,
						1));
		searchText.setMessage("Enter the search string");
		searchText
				.setToolTipText("Enter the search string with more than 4 characters");

		searchText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Both searchString and the MiniDM filter get the trimmed text; "  error  "
				// becomes "error", whose 5 characters are enough to filter.
				searchString = searchText.getText().trim();
				minidm.setFilterText(searchText.getText().trim());
			}
		});

		miniDMText = new Text(composite, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.MULTI | SWT.WRAP | SWT.FULL_SELECTION);
		miniDMText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));
		miniDMText.setEditable(false);
		miniDMText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		
		// Clear resets the widget and both buffers. The buffers are cleared under aBufferLock so
		// the listener cannot append between the two resets.
		clearActionItem = new Action("Clear") {
			@Override
			public void run() {
				miniDMText.setText("");
				messages = "";

				synchronized (aBufferLock) {
					aBuffer = "";
					aBufferList.clear();
				}
			}
		};
		
		reStartActionItem = new Action("Restart") {
			@Override
			public void run() {
			    // Restart acts only while MiniDM is in the MINIDM context. After destroy, with any
			    // failure logged, both contexts become MINIDM_STOP, so the setFocus call re-reads
			    // preferences and calls Init.
			    if(minidm.getCurrentContext() == IMiniDMContext.MINIDM){
			        try {
                        minidm.destroy();
                    } catch (CoreException ceExcep) {
                        HexagonUIPlugin.log(ceExcep);
                    }
			        minidm.setContext(IMiniDMContext.MINIDM_STOP);
			        minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
			        setFocus();
			    }
			}
		};
		
		settingsActionItem = new Action("Settings") {
			@Override
			public void run() {
			    PreferenceDialog minidmPrefDialog = PreferencesUtil.createPreferenceDialogOn(
                        Display.getDefault().getActiveShell(),
                        MINI_DM_PREFERENCEPAGE_ID, null, 
                        null);
                if(minidmPrefDialog != null)
                    minidmPrefDialog.open();
			}
		};

		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(reStartActionItem);
		toolbarManager.add(clearActionItem);
		toolbarManager.add(settingsActionItem);

		// The listener is registered before the thread starts, so messages arriving from now on
		// are buffered.
		minidm.addSTDOUTListener(minidmListener);
		
		// Start thread to display messages
		displayMiniDMText.start();

	}

	Thread displayMiniDMText = new Thread() {
		String messages = "";
		String oldMessage = "";
		public void run() {
			while (!dispose) {
				synchronized (aBufferLock) {
					// With a search string over 4 characters, the text is rebuilt from every
					// stored line that contains it, then cut to the last bufferSize characters;
					// with "error", the lines "x error", "y" and "z error" give "x error\nz
					// error\n". Otherwise the already-trimmed aBuffer is shown.
					if (searchString.length() > 4) {
						messages = "";
						String searchMsg = "";
						for (int index = 0; index < aBufferList.size(); index++) {
							searchMsg = aBufferList.get(index);
							if (searchMsg.contains(searchString)) {
								messages += aBufferList.get(index) + "\n";
							}
						}
						if (messages.length() > bufferSize) {
							messages = messages.substring(messages.length()
									- bufferSize, messages.length());
						}

					} else {
						messages = aBuffer;
					}
				}

				// The text is posted only when it differs from the last posted text; asyncExec is
				// needed because SWT widgets may only be touched on the UI thread.
				if (!oldMessage.equals(messages)) {					
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
						    // The widget can be disposed before the queued runnable runs.
						    // Scrolling to the last line keeps the newest messages visible.
						    if(!miniDMText.isDisposed()){
							miniDMText.setText(messages);
	                        miniDMText.setTopIndex(miniDMText.getLineCount() - 1);
						    }
							oldMessage = messages;
						}
					});
				}

				try {
					// The one-second sleep sets the refresh delay; an interrupt is ignored and the
					// loop checks the flag again.
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}

			}

		}
	};

	@Override
	public void setFocus() {
		// MiniDM is started only from MINIDM_STOP; if Init fails, the context returns to
		// MINIDM_STOP so that a later focus retries.
		if(minidm.getCurrentContext() == IMiniDMContext.MINIDM_STOP){
			minidm.setContext(IMiniDMContext.MINIDM);
			try {
			    setParametersValuestoMiniDM();
				minidm.Init();
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
				minidm.setContext(IMiniDMContext.MINIDM_STOP);
			}
		}
	}
	
	 @Override
	  public void dispose() {
	    // The listener is removed first so no more messages arrive. The join then blocks until the
	    // thread's current sleep ends and it sees the flag.
	    minidm.removeSTDOUTListener(minidmListener);
	    if(minidm.getCurrentContext() == IMiniDMContext.MINIDM){
            try {
                minidm.destroy();
            } catch (CoreException ceExcep) {
                HexagonUIPlugin.log(ceExcep);
            }
            minidm.setContext(IMiniDMContext.MINIDM_STOP);
            minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
        }
	    minidm.setMiniDMViewOpen(false);
		dispose = true;
		try {
			displayMiniDMText.join();
		} catch (InterruptedException e1) {
			HexagonUIPlugin.log(e1);
		}
	    super.dispose();
	  }

	String messages = "";
	boolean dispose = false;
	/**
	 * Holds every received line for search filtering and is guarded by aBufferLock together with
	 * aBuffer.
	 */
	ArrayList<String> aBufferList = new ArrayList<String>();
	private static final String MINI_DM_PREFERENCEPAGE_ID = "com.qualcomm.hexagon.ui.hexagonpreferences.minidm";
	private IPreferenceStore preferencestore = HexagonUIPlugin.getDefault().getPreferenceStore();
	protected boolean dirty;
	String aBuffer = "";
	/**
	 * Shared by the listener, the display thread and Clear.
	 */
	final Object aBufferLock = new Object();
	private IAction reStartActionItem;
	private IAction settingsActionItem;
	
	IMiniDMListener minidmListener = new IMiniDMListener() {

		@Override
		public void displayMessage(String message) {
			synchronized (aBufferLock) {
				aBuffer += message + "\n";
				aBufferList.add(message);

				// Trimming keeps the newest bufferSize characters, so the oldest text is dropped
				// first, possibly in the middle of a line.
				if (aBuffer.length() > bufferSize) {
					aBuffer = aBuffer.substring(aBuffer.length() - bufferSize,
							aBuffer.length());
				}
			}

		}

		@Override
		public void setInput(String xmlContent) {

		}		
		@Override
		public String getFilterText() {
			// Returns null once the search box is disposed, otherwise the trimmed search text.
			if(searchText.isDisposed()){
				return null;
			}
			return searchText.getText().trim();
		}

        @Override
        public void displayEror(String error) {
            
        }

        @Override
        public int getMiniDMType() {
            return 1;
        }
	};
}
