package com.lanviza.q;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.InputType;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Useful methods for dealing with Android views in a retrocompatible way.
 *
 */
public class ViewUtils {

	/**
	 * Starts at 1 so the pre-API-17 path in generateId never hands out 0 or a negative value.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	/** Returns a textual description of a view and its descendants recursively */
	private static String describeView(View v, int level) {
		StringBuilder sb = new StringBuilder(32);
		while (sb.length() < level) {
			sb.append(' ');
		}

		sb.append(v.getClass().toString());
		sb.append(" #");
		sb.append(v.getId());
		sb.append(' ');

		int[] pos = new int[2];
		// Screen coordinates, so every line shows an absolute position rather than one relative to
		// its parent.
		v.getLocationOnScreen(pos);

		String viewFlags = "";
		if (v instanceof TextView)
			viewFlags += " TextView.text='" + ((TextView) v).getText() + "'";
		if (v.willNotCacheDrawing())
			viewFlags += " willNotCacheDrawing";
		if (v.willNotDraw())
			viewFlags += " willNotDraw";
		if (v.getVisibility()!=View.VISIBLE)
			viewFlags += " visibility="+v.getVisibility();
		if (!v.isShown())
			viewFlags += " !isShown";

		if (v instanceof GLSurfaceView)
			sb.append(" GLSurfaceView");

		if (v instanceof SurfaceView) {
			sb.append(" SurfaceView");

			if (v.getClass().getName().startsWith("maps."))
				sb.append(" GoogleMaps");
		}

		// TextureView exists only from API 14, and the version check runs first so older devices
		// never evaluate the instanceof.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && v instanceof TextureView) {
			sb.append(" TextureView");
		}

		sb.append(" (" + pos[0] + "," + pos[1] + " " + v.getMeasuredWidth() + "x" + v.getMeasuredHeight() + ")" + viewFlags);

		if (v instanceof WebView) {
			sb.append(" url: ");
			sb.append(((WebView) v).getUrl());
		}
		sb.append("\n");

		// Recursion depth equals the depth of the view tree.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				String s = describeView(vg.getChildAt(i), level + 4);
				sb.append(s);
			}
		}

		return sb.toString();
	}

	/** Returns a textual dump of the given View, with its full view tree. Use only for
	 * debugging-related purposes.
	 */
	public static String describeViewTree(View v) {
		return describeView(v, 0);
	}


	/** Returns the class name of the given view if it is shown, followed by a list
	 * describing its visible children: class names for plain views and full tree
	 * dumps for view groups.
	 */
	public static List getVisibleViewNames(View v) {
		// Holds the class name first, then, for a ViewGroup, one nested list for its shown
		// children. It stays empty when v itself is not shown.
		List result = new ArrayList();


		if (v.isShown()) {
			result.add(v.getClass().getName()); // add the parent

			if (v instanceof ViewGroup) {
				// add all children
				ViewGroup vg = (ViewGroup) v;
				List l = new ArrayList();
				for (int i=0; i<vg.getChildCount(); ++i) {
					View child = vg.getChildAt(i);
					if (child.isShown()) {
						if (child instanceof ViewGroup) {
							// textual dump of the full child hierarchy
							l.add(describeViewTree(child));
						} else {
							l.add(child.getClass().getName());
						}
					}
				}
				result.add(l);
			}
		}

		return result;
	}

	/**
	 * Returns children with a given class recursively
	 */
	private static List findViewsByClass(View v, Class clz, List output) {
        // The starting view is tested before its children, so a matching root is included and
        // results come out in pre-order.
        if (clz.isInstance(v)) output.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int c = vg.getChildCount();
            for (int i = 0; i < c; ++i) {
                View child = vg.getChildAt(i);
                findViewsByClass(child, clz, output);
            }
        }
        return output;
    }

    /**
	 * Returns children with a given class recursively
	 */
	public static List findViewsByClass(View v, Class clz) {
		return findViewsByClass(v, clz, new ArrayList());
	}

	private static List findViewsByClassName(View v, String name, List output) {
        // This is a prefix match, not an exact one: "android.widget.Text" matches both TextView
        // and TextClock.
        if (v.getClass().getName().startsWith(name)) output.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int c = vg.getChildCount();
            for (int i = 0; i < c; ++i) {
                View child = vg.getChildAt(i);
                findViewsByClassName(child, name, output);
            }
        }
        return output;
    }

    /**
	 * Returns children with the given class name
	 */
	public static List findViewsByClassName(View v, String name) {
		return findViewsByClassName(v, name, new ArrayList());
	}

	/** Returns the index of the child in the parent. */
	public static int indexInParent(View v) {
		// Precondition: v must have a ViewGroup parent. A null parent or a non-ViewGroup parent
		// throws here.
		ViewGroup parent = (ViewGroup) v.getParent();
		int n = parent.getChildCount();
		for (int i=0; i < n; ++i) {
			if (parent.getChildAt(i)==v)
				return i;
		}
		return 0; // child not found
	}

	/** Returns whether the reference view is a subview of the other (or the two views are the same). */
	public static boolean containsView(View reference, View other) {
		// Compares identity, not equality, and walks the whole subtree depth-first.
		if (reference==other) return true;
		if (reference instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) reference;
			int c = vg.getChildCount();
			for (int i=0; i<c; ++i) {
				if (containsView(vg.getChildAt(i), other)) return true;
			}
		}
		return false;
	}

	/** Returns the topmost view in the given view hierarchy. */
	public static View findRootView(View v) {
		View result = v;
		// The root view's getRootView returns itself, so the loop stops at that fixed point.
		while (result.getRootView()!=null && result!=result.getRootView()) {
			result = result.getRootView();
		}
		return result;
	}

    public static List findViewsById(View v, int resourceId) {
        return collectViewsById(v, resourceId, new ArrayList());
    }

    /**
     * Ids need not be unique in a tree, so every match is collected, in pre-order.
     */
    private static List collectViewsById(View v, int resourceId, List output) {
        if (v.getId()==resourceId) output.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i=0; i<vg.getChildCount(); ++i) {
                collectViewsById(vg.getChildAt(i), resourceId, output);
            }
        }
        return output;
    }

	/**
	 * w and h go on the top-level entry only. Each root view is built on its own, so an exception
	 * in one drops only that root's subtree.
	 */
	public static ViewReport buildReport(List rootViews, Set sensitiveIds, int w, int h) {
        ViewReport report = new ViewReport();
        report.setName("app");
        report.setWidth(w);
        report.setHeight(h);
		for (View v : (List<View>) rootViews) {
			try {
				ViewReport rpt = buildViewReport(v, sensitiveIds);
                report.addChild(rpt);
			} catch (Exception e) {
				// ignore
			}
		}
		return report;
	}

	private static ViewReport buildViewReport(View v, Set sensitiveIds) {
		ViewReport report = new ViewReport();
        report.setName(v.getClass().toString());
        report.setVisibility(v.getVisibility());

		int[] pos = new int[2];
		v.getLocationOnScreen(pos);

        report.setX(pos[0]);
        report.setY(pos[1]);
        report.setHeight(v.getMeasuredHeight());
        report.setWidth(v.getMeasuredWidth());
        // A null content description becomes "", so this field is never null.
        report.setContentDescription(v.getContentDescription()==null?"":v.getContentDescription().toString());
        report.setId(v.getId());
        // Below API 14 alpha is always reported as 1.0, fully opaque.
        report.setAlpha(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? v.getAlpha() : 1.0f);
        report.setFocusable(v.isFocusable());
        report.setEnabled(v.isEnabled());

		if (v instanceof TextView) {
			TextView tv = ((TextView) v);
			// Both bits are required: TYPE_CLASS_TEXT (0x1) | TYPE_TEXT_VARIATION_PASSWORD (0x80)
			// = 0x81, or for a PIN TYPE_CLASS_NUMBER (0x2) | TYPE_NUMBER_VARIATION_PASSWORD (0x10)
			// = 0x12. Text is masked when the input type has either pair, or when the id is in
			// sensitiveIds. The id is autoboxed, so the set must hold Integers.
			int passwordMask = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			int pinMask = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			if (sensitiveIds.contains(v.getId()) || (tv.getInputType() & passwordMask)==passwordMask
					|| (tv.getInputType() & pinMask)==pinMask) {
                report.setText("*****");
			} else {
                report.setText(tv.getText()==null?"":tv.getText().toString());
			}
		}

		// add all children
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i=0; i<vg.getChildCount(); ++i) {
				View child = vg.getChildAt(i);
				ViewReport childReport = buildViewReport(child, sensitiveIds);
                report.addChild(childReport);
			}
		}

		return report;
	}

	/**
	 * Half-open bounds: a view at x=10 that is 100 wide covers 10..109, and x=110 is outside.
	 */
	private static boolean containsPoint(View view, int x, int y) {

		int[] pos = new int[2];
		view.getLocationOnScreen(pos);

		if (x >= pos[0] && y >= pos[1]) {
			if (x < pos[0] + view.getMeasuredWidth() && y < pos[1] + view.getMeasuredHeight())
				return true;
		}

		return false;
	}

	/**
	 * Returns the deepest view under the point, or null when the point is outside view.
	 */
	public static View findViewAt(View view, int x, int y) {

		// doesn't contain point, return null
		if (!containsPoint(view, x, y))
			return null;

		// contains point and not a ViewGroup, return itself
		if (!(view instanceof ViewGroup))
			return view;

		// at this point it has children, scan and find point
		ViewGroup vg = (ViewGroup) view;

		int c = vg.getChildCount();
		// The first child in index order that contains the point wins, even if a later sibling
		// overlaps it.
		for (int i = 0; i < c; ++i) {
			View child = vg.getChildAt(i);

			if (containsPoint(child, x, y))
				return findViewAt(child, x, y);
		}

		// contained in the ViewGroup layout but no child contains the point
		return view;
	}

	/**
	 * Uses the TextView text first and falls back to the content description. Empty strings count
	 * as absent, and null is returned when neither has text.
	 */
	public static String getViewText(View view) {

		if (view == null)
			return null;

		CharSequence text = null;

		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			text = tv.getText();

			if (text != null && text.length() == 0)
				text = null;
		}

		if (text == null) {
			text = view.getContentDescription();

			if (text != null && text.length() == 0)
				text = null;
		}

		return text == null ? null : text.toString();
	}

	/**
	 * Generates a view ID.
	 * For API 17+, we can use View.generateViewId()
	 * For older APIs, we emulate it by using AtomicInteger. It's not 100% accurate
	 * since this mechanism may still cause conflicts with real ids if the app uses them.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int generateId() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			while (true) {
				int result = idCounter.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
				// If another thread moved the counter since the read, the set fails and the loop
				// retries, so no two callers get the same value.
				if (idCounter.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}
	}


}
