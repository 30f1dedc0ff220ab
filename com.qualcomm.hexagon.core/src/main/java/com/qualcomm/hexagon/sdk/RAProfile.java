/*
 * RAProfile holds one project's code, data and stack sizes as strings and saves them in
 * <project>/.profile.xml as attributes of a profile/static/size element. write builds and saves
 * that document, and read loads the first size element back into the fields. isLatest compares the
 * file's modification time with a binary's, so callers can skip profiling again. getNodes and
 * getChildNodes show the totals as two lines for a tree view, formatted by getSize.
 */
package com.qualcomm.hexagon.sdk;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;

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

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RAProfile implements ITreeViewAdaptor {
	/**
	 * Package-visible; every file path in this class is resolved under this project's location.
	 */
	IProject project;
	/**
	 * Both flags start false; this class reads them only through their accessors.
	 */
	private boolean isLink;
	private boolean enableAutoRun;
	private String codeSize;
	private String dataSize;
	private String stackSize;
	/**
	 * Not used by isLatest, which reads file modification times directly.
	 */
	private long timestamp;

	public RAProfile(IProject project) {
		this.project = project;
		setLink(false);
		setEnableAutoRun(false);
	}

	/**
	 * Throws CoreException when .profile.xml is missing or has no size element. The element name
	 * is lowercase size, unlike the analyzer's Size, and only the first match is read.
	 */
	public void read() throws CoreException {
		try {
			File fXmlFile = new File(project.getLocation().append(".profile.xml").toPortableString());
			if (!fXmlFile.exists()) {
				throw new CoreException("file not found");
			}
			
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(fXmlFile);

	        doc.getDocumentElement().normalize();

	        NodeList sizeNodeList = doc.getElementsByTagName("size");
	        Element sizeNode;
	        if(sizeNodeList.getLength() > 0){
	        	sizeNode = (Element)sizeNodeList.item(0);
	        } else {
	        	throw new CoreException("no valid size information");
	        }
	        
	        if(sizeNode != null){
	        	// getAttribute returns an empty string, not null, for a missing attribute, so a
	        	// field can end up as "".
	        	String codesize = sizeNode.getAttribute("code");
	        	if(codesize.trim().length() >=0){
	        		setCodeSize(codesize);
	        	}
	        	String datasize = sizeNode.getAttribute("data");
	        	if(datasize.trim().length() >=0){
	        		setDataSize(datasize);
	        	}
	        	String stacksize = sizeNode.getAttribute("stack");
	        	if(stacksize.trim().length() >=0){
	        		setStackSize(stacksize);
	        	}
	        }
			
		} catch (ParserConfigurationException e) {
			throw new CoreException(e.getMessage());
		} catch (SAXException e) {
			throw new CoreException(e.getMessage());
		} catch (IOException e) {
			throw new CoreException(e.getMessage());
		}
	}
	
	/**
	 * Replaces .profile.xml with a profile/static/size element that carries the three current
	 * sizes. The file is indented and has no XML declaration; the other methods of this class
	 * never clear it.
	 */
	public void write() throws CoreException {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	        
	        Document doc = dBuilder.newDocument();
	        Element rootElement = doc.createElement("profile");
	        doc.appendChild(rootElement);
	 
	        Element staticNode = doc.createElement("static");
	        rootElement.appendChild(staticNode);
	 
	        Element sizeNode = doc.createElement("size");
	        sizeNode.setAttribute("code", getCodeSize());
	        sizeNode.setAttribute("data", getDataSize());
	        sizeNode.setAttribute("stack", getStackSize());
	        staticNode.appendChild(sizeNode);
	 
	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(doc);
	        
	        StreamResult result = new StreamResult(new File(project.getLocation().append(".profile.xml").toPortableString()));
	        
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        // Output key understood by the JDK's built-in transformer; sets the indent width to 3
	        // spaces.
	        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");

	        transformer.transform(source, result);
	        
		} catch (TransformerConfigurationException e) {
			throw new CoreException(e.getMessage());
		} catch (TransformerException e) {
			throw new CoreException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new CoreException(e.getMessage());
		}
		
	}

	public String getCodeSize() {
		return codeSize;
	}

	public void setCodeSize(String codeSize) {
		this.codeSize = codeSize;
	}

	public String getDataSize() {
		return dataSize;
	}

	public void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}

	public String getStackSize() {
		return stackSize;
	}

	public void setStackSize(String stackSize) {
		this.stackSize = stackSize;
	}

	public boolean isLink() {
		return isLink;
	}

	public void setLink(boolean isLink) {
		this.isLink = isLink;
	}

	public boolean isEnableAutoRun() {
		return enableAutoRun;
	}

	public void setEnableAutoRun(boolean enableAutoRun) {
		this.enableAutoRun = enableAutoRun;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Object[] getNodes() {
		return new String[] { "Details :" };
	}

	/**
	 * Parses the stored strings as integers, so an empty or non-numeric size throws
	 * NumberFormatException. For example, code 2048 and data 1024 give "<name> size : 3.0 KB".
	 */
	public Object[] getChildNodes(Object parent) {
		return new String[] {
				project.getName()
						+ " size : "
						+ getSize( Integer.valueOf(getCodeSize()).intValue()
								 + Integer.valueOf(getDataSize()).intValue()),
				"Max stack : "
						+ getSize(Integer.valueOf(getStackSize())
								.intValue()) };

	}

	/**
	 * Divides by 1024 only while the quotient is strictly greater than 1, so 1024 stays "1024.0
	 * bytes" and 1536 becomes "1.5 KB". The float keeps a decimal such as ".0" in every result.
	 */
	private String getSize(long i) {
		String units = "bytes";
		float size = i;
		if (size / 1024 > 1) {
			units = "KB";
			size = size / 1024;
		}
		if (size / 1024 > 1) {
			units = "MB";
			size = size / 1024;
		}
		if (size / 1024 > 1) {
			units = "GB";
			size = size / 1024;
		}
		return size + " " + units;
	}
	
	public boolean exists() {
		return new File(project.getLocation().append(".profile.xml").toPortableString()).exists();
	}
	
	/**
	 * True only when .profile.xml exists and is strictly newer than modifiedtime; equal times
	 * count as out of date, so the caller profiles again.
	 */
	public boolean isLatest(long modifiedtime) {
		if(!exists()) return false;
		
		long profilexml_modified_time = new File(project.getLocation().append(".profile.xml").toPortableString()).lastModified();
		if(modifiedtime < profilexml_modified_time){
			return true;
		}
		return false;
	}
}
