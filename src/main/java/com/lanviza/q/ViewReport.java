package com.lanviza.q;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the report that ViewUtils.buildReport makes: what it records about a view, or, for
 * the top entry, its name and the screen size, with the nodes of the children beneath it.
 * toString gives the node and its children as JSON.
 */
public class ViewReport {

	private String name;
	private String text;
	private String contentDescription;
	private int x, y, width, height, visibility, id;
	private float alpha = 1.0f;
	private boolean focusable, enabled;
	private final List<ViewReport> children = new ArrayList<ViewReport>();

	/** Name of the entry: "app" for the top one, else the view's class. */
	public void setName(String name) { this.name = name; }

	/** Adds a child node. */
	public void addChild(ViewReport child) { children.add(child); }

	/** X on screen. */
	public void setX(int x) { this.x = x; }

	/** Y on screen. */
	public void setY(int y) { this.y = y; }

	/** Width. */
	public void setWidth(int width) { this.width = width; }

	/** Height. */
	public void setHeight(int height) { this.height = height; }

	/** View visibility. */
	public void setVisibility(int visibility) { this.visibility = visibility; }

	/** View id. */
	public void setId(int id) { this.id = id; }

	/** Content description. */
	public void setContentDescription(String contentDescription) { this.contentDescription = contentDescription; }

	/** Alpha. */
	public void setAlpha(float alpha) { this.alpha = alpha; }

	/** Focusable. */
	public void setFocusable(boolean focusable) { this.focusable = focusable; }

	/** Enabled. */
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	/** Text, masked by the caller where it is sensitive. */
	public void setText(String text) { this.text = text; }

	private JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("name", name);
		o.put("x", x);
		o.put("y", y);
		o.put("width", width);
		o.put("height", height);
		o.put("visibility", visibility);
		o.put("id", id);
		o.put("contentDescription", contentDescription);
		o.put("alpha", alpha);
		o.put("focusable", focusable);
		o.put("enabled", enabled);
		o.put("text", text);
		JSONArray childNodes = new JSONArray();
		for (ViewReport child : children) {
			childNodes.put(child.toJson());
		}
		o.put("children", childNodes);
		return o;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
