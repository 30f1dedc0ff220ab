/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IFormattedValues: values shown in a format
 * (natural, hex, ...), read through a request monitor.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IFormattedValues {
	String NATURAL_FORMAT = "NATURAL.Format"; //$NON-NLS-1$

	/** A context whose value can be formatted. */
	interface IFormattedDataDMContext extends IDMContext {
	}

	/** A formatted data context together with the format asked for. */
	class FormattedValueDMContext implements IDMContext {
		private final IFormattedDataDMContext fParent;
		private final String fFormatId;

		public FormattedValueDMContext(IFormattedDataDMContext parent, String formatId) {
			fParent = parent;
			fFormatId = formatId;
		}

		public String getFormatID() {
			return fFormatId;
		}

		@Override
		public String getSessionId() {
			return fParent.getSessionId();
		}

		@Override
		public IDMContext[] getParents() {
			return new IDMContext[] { fParent };
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return fParent.getAdapter(adapter);
		}
	}

	/** The text of a value in one format. */
	class FormattedValueDMData {
		private final String fValue;

		public FormattedValueDMData(String value) {
			fValue = value;
		}

		public String getFormattedValue() {
			return fValue;
		}
	}

	FormattedValueDMContext getFormattedValueContext(IFormattedDataDMContext dmc, String formatId);

	void getFormattedExpressionValue(FormattedValueDMContext dmc, DataRequestMonitor<FormattedValueDMData> rm);
}
