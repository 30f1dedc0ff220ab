/*
 * Stand-in for swing2swt.layout.FlowLayout (WindowBuilder's Swing-style layouts for SWT; not served by any
 * registry). Lays the children out in rows at their preferred sizes, wrapping at the composite's width,
 * each row aligned LEFT, CENTER or RIGHT as java.awt.FlowLayout does.
 */
package swing2swt.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class FlowLayout extends Layout {

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	private final int alignment;
	private final int hgap;
	private final int vgap;

	public FlowLayout(int alignment, int hgap, int vgap) {
		this.alignment = alignment;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		return place(composite, wHint == SWT.DEFAULT ? Integer.MAX_VALUE : wHint, false);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		place(composite, area.width, true);
	}

	/** Places (or only measures) the children in rows no wider than width; returns the size used. */
	private Point place(Composite composite, int width, boolean move) {
		Control[] children = composite.getChildren();
		int y = vgap, usedWidth = 0, start = 0;
		while (start < children.length) {
			int rowWidth = hgap, rowHeight = 0, end = start;
			while (end < children.length) {
				Point size = children[end].computeSize(SWT.DEFAULT, SWT.DEFAULT);
				if (end > start && rowWidth + size.x + hgap > width) {
					break;
				}
				rowWidth += size.x + hgap;
				rowHeight = Math.max(rowHeight, size.y);
				end++;
			}
			if (move) {
				int x = alignment == CENTER ? (width - rowWidth) / 2 : alignment == RIGHT ? width - rowWidth : 0;
				x = Math.max(x, 0) + hgap;
				for (int i = start; i < end; i++) {
					Point size = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
					children[i].setBounds(x, y + (rowHeight - size.y) / 2, size.x, size.y);
					x += size.x + hgap;
				}
			}
			usedWidth = Math.max(usedWidth, rowWidth);
			y += rowHeight + vgap;
			start = end;
		}
		return new Point(usedWidth, y);
	}
}
