package com.qualcomm.ide.template.processes;

import com.qualcomm.ide.core.CoreMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers of the project templates. A template text names a store value with a tag $(name); a
 * set value replaces its tag with its entries separated by spaces.
 */
public class ProcessHelper {

	private static final Pattern TAG = Pattern.compile("\\$\\(([^()]+)\\)"); //$NON-NLS-1$

	/** The names of the tags in the text. */
	public static Set<String> getReplaceTags(String text) {
		Set<String> tags = new LinkedHashSet<String>();
		if (text != null) {
			for (Matcher m = TAG.matcher(text); m.find();)
				tags.add(m.group(1));
		}
		return tags;
	}

	/** The text with each of the tags that the store holds replaced by its value. */
	public static String getValueAfterReplacingTags(String text, Set<String> tags,
			Map<String, ProjectTemplateStore> store) {
		if (text == null)
			return null;
		for (String tag : tags) {
			ProjectTemplateStore value = store.get(tag);
			if (value != null)
				text = text.replace("$(" + tag + ")", value.value); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}

	public static String getContentsFromFileasString(URL url) throws CoreException {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes());
		} catch (IOException e) {
			throw new CoreException(NLS.bind(CoreMessages.Template_Unreadable, url, e.getMessage()));
		}
	}

	/** Creates the folder and every missing folder above it in the project. */
	public static void makeDirectories(IProject project, IFolder folder) throws CoreException {
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder && !parent.exists())
			makeDirectories(project, (IFolder) parent);
		if (!folder.exists()) {
			try {
				folder.create(true, true, null);
			} catch (org.eclipse.core.runtime.CoreException e) {
				throw new CoreException(e.getMessage());
			}
		}
	}
}
