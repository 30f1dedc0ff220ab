package com.qualcomm.hexagon.editor.qht;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes the test-case XML of one workspace file: a root element holding Testcase
 * elements, each with a Name attribute and InputFile, OutputFile, ConfigFile, Reference and
 * RunStatus children.
 */
public class QHTFileDomConverter {
	private IFile file;
	private Document domObject;

	QHTFileDomConverter(IFile f) {
		file = f;
	}

    // This function converts the XML file to DOM Object
	public Document FiletoDom() {

		try {
			DocumentBuilderFactory buildFactory = DocumentBuilderFactory
					.newInstance();
			// Do not resolve external entities or DTDs
			try {
				// Stops the parser from fetching external entities and external DTDs named in the
				// file. A parser that does not know a feature throws; the error is logged and
				// parsing goes on without that setting.
				buildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				buildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				buildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			} catch (ParserConfigurationException e) {
				HexagonEditorPlugin.log(e);
			}
			// Entity references stay as nodes instead of being replaced by their text.
			buildFactory.setExpandEntityReferences(false);
			DocumentBuilder docbuilder = buildFactory.newDocumentBuilder();
			// On any read or parse failure the error is logged and the field keeps its previous
			// value, which is null on the first call, so callers must handle a null result.
			domObject = docbuilder.parse(file.getContents());
		} catch (SAXException e) {
			HexagonEditorPlugin.log(e);
		} catch (IOException e) {
			HexagonEditorPlugin.log(e);
		} catch (CoreException e) {
			HexagonEditorPlugin.log(e);
		} catch (ParserConfigurationException e) {
			HexagonEditorPlugin.log(e);
		}
		return domObject;
	}

	// This function will extract from DomObject-> XMLTestcase Objects ->
	// QHTTestcase Object
	public void DomtoQHTTest(Document domObject,
			ArrayList<QHTTestCase> QHTTestObjects) {
		// A null document leaves the list unchanged.
		if (domObject == null) {
			return;
		}

		// Get the doc element objects
		Element TestCases = domObject.getDocumentElement();

		// Searches all descendants, not only direct children of the root.
		NodeList TestCaseNodes = TestCases
				.getElementsByTagName("Testcase"); //$NON-NLS-1$

		if (TestCaseNodes == null) {
			return;
		}

		for (int i = 0; i < TestCaseNodes.getLength(); i++) {

			// A tag-name lookup returns only elements, so the cast holds.
			Element details = (Element) TestCaseNodes.item(i);

			// Convert the test cases to the Xml test case objects
			QHTTestCase testcaseitem = createXMLTestCaseObject(details);
			QHTTestObjects.add(testcaseitem);
		}
	}

	// Helper function to create the xmltestobjects
	private QHTTestCase createXMLTestCaseObject(Element ele) {
		// Extract the all the details from the elements
		String name = getAttributeValue(ele, "Name"); //$NON-NLS-1$
		// A missing or empty child element gives null, which becomes an empty string below.
		String cfg = getStringFromElement(getIndividualFieldElements(ele,
				"ConfigFile")); //$NON-NLS-1$
		String op = getStringFromElement(getIndividualFieldElements(ele,
				"OutputFile")); //$NON-NLS-1$
		String ref = getStringFromElement(getIndividualFieldElements(ele,
				"Reference")); //$NON-NLS-1$
		String ip = getStringFromElement(getIndividualFieldElements(ele,
				"InputFile")); //$NON-NLS-1$
		String rsstring = getStringFromElement(getIndividualFieldElements(ele,
				"RunStatus")); //$NON-NLS-1$
		// All whitespace is removed, so values like " true " or one broken over lines still
		// compare.
		if (rsstring != null) {
			rsstring = rsstring.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		boolean rs;

		// Convert the string representation of boolean value to boolean value
		if (rsstring != null && !rsstring.equalsIgnoreCase("false")) { //$NON-NLS-1$
			rs = true;
		} else {
			rs = false;
		}

		// Blank spaces can occur in the beginning and ending of the names of
		// input, output, config files
		if (name != null) {
			name = name.trim();
		} else {
			name = ""; //$NON-NLS-1$
		}

		if (cfg != null) {
			cfg = cfg.trim();
		} else {
			cfg = ""; //$NON-NLS-1$
		}

		if (op != null) {
			op = op.trim();
		} else {
			op = ""; //$NON-NLS-1$
		}

		if (ref != null) {
			ref= ref.trim();
		} else {
			ref = ""; //$NON-NLS-1$
		}
		
		if (ip != null) {
			ip = ip.trim();
		} else {
			ip = ""; //$NON-NLS-1$
		}

		// Constructor order is name, config, output, input, reference.
		return new QHTTestCase(name, cfg, op, ip, ref, rs);
	}

	// Extract the individual field elements.
	private Element getIndividualFieldElements(Element parentEle, String tag) {
		if (parentEle == null || tag == null) {
			return null;
		}

		Element ret = null;

		// Only the first matching descendant is used and later duplicates are ignored; on an empty
		// list item(0) gives null.
		NodeList list = parentEle.getElementsByTagName(tag);

		if (list != null) {
			ret = (Element) list.item(0);
		}

		return ret;

	}

	// Extract the attribute values.
	private String getAttributeValue(Element ele, String attr) {
		return ele.getAttribute(attr);
	}

	private String getStringFromElement(Element e) {

		if (e == null) {
			return null;
		}

		// Only the first child node is read, so if the content is split, for example by a comment,
		// only the first part is returned.
		if (e.getFirstChild() == null) {
			return null;
		}

		return e.getFirstChild().getNodeValue();
	}

	// Converts the qhtTestcase objects to a DOM document
	public Document testCaseObjectsToDom(ArrayList<QHTTestCase> XMLTestObjects) {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			HexagonEditorPlugin.log(e);
		}

		Document doc = docBuilder.newDocument();
		Element rootEle = doc.createElement("Testcases"); //$NON-NLS-1$
		doc.appendChild(rootEle);

		for (int i = 0; i < XMLTestObjects.size(); i++) {

			Element tCase = doc.createElement("Testcase"); //$NON-NLS-1$
			rootEle.appendChild(tCase);

			// Create the attribute-> Name
			Attr attr = doc.createAttribute("Name"); //$NON-NLS-1$
			attr.setValue(XMLTestObjects.get(i).Name);
			tCase.setAttributeNode(attr);

			// Input file
			Element inputfile = doc
					.createElement("InputFile"); //$NON-NLS-1$
			inputfile.appendChild(doc.createTextNode(((XMLTestObjects.get(i).Input))));
			tCase.appendChild(inputfile);

			// Output file
			Element outputfile = doc
					.createElement("OutputFile"); //$NON-NLS-1$
			outputfile.appendChild(doc.createTextNode(((XMLTestObjects.get(i).Output))));
			tCase.appendChild(outputfile);

			// Config file
			Element cfgfile = doc.createElement("ConfigFile"); //$NON-NLS-1$
			cfgfile.appendChild(doc.createTextNode(((XMLTestObjects.get(i).ConfigFile))));
			tCase.appendChild(cfgfile);

			// Reference file
			Element reffile = doc.createElement("Reference"); //$NON-NLS-1$
			reffile.appendChild(doc.createTextNode(((XMLTestObjects.get(i).Reference))));
			tCase.appendChild(reffile);
			
			// Run Status
			Element runstatus = doc.createElement("RunStatus"); //$NON-NLS-1$
			if (XMLTestObjects.get(i).RunStatus) {
				runstatus.appendChild(doc.createTextNode("True")); //$NON-NLS-1$
			} else {
				runstatus.appendChild(doc.createTextNode("False")); //$NON-NLS-1$
			}
			tCase.appendChild(runstatus);
		}

		return doc;
	}

	// Convert the Dom Object to XML file
	public void DomToFile(Document doc) throws com.qualcomm.ide.core.exceptions.CoreException {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			HexagonEditorPlugin.log(e);
		}
		DOMSource source = new DOMSource(doc);
		File outf = file.getRawLocation().makeAbsolute().toFile();
		StreamResult result = new StreamResult(outf);
		// Indents by three spaces per level and leaves out the XML declaration.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
				"yes"); //$NON-NLS-1$
		transformer.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			transformer.transform(source, result);
		} catch (TransformerException e) {
			throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
		}

		// Refresh the resource so that the workbench sees the new contents
		try {
			file.refreshLocal(IResource.DEPTH_ONE,new NullProgressMonitor());
		} catch (CoreException e) {
			
			throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
		}
	}
}
