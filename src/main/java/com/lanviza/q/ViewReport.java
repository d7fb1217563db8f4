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
public class r {

	private String name;
	private String text;
	private String contentDescription;
	private int x, y, width, height, visibility, id;
	private float alpha = 1.0f;
	private boolean focusable, enabled;
	private final List<r> children = new ArrayList<r>();

	/** Name of the entry: "app" for the top one, else the view's class. */
	public void a(String name) { this.name = name; }

	/** Adds a child node. */
	public void a(r child) { children.add(child); }

	/** X on screen. */
	public void a(int x) { this.x = x; }

	/** Y on screen. */
	public void b(int y) { this.y = y; }

	/** Width. */
	public void c(int width) { this.width = width; }

	/** Height. */
	public void d(int height) { this.height = height; }

	/** View visibility. */
	public void e(int visibility) { this.visibility = visibility; }

	/** View id. */
	public void f(int id) { this.id = id; }

	/** Content description. */
	public void c(String contentDescription) { this.contentDescription = contentDescription; }

	/** Alpha. */
	public void a(float alpha) { this.alpha = alpha; }

	/** Focusable. */
	public void a(boolean focusable) { this.focusable = focusable; }

	/** Enabled. */
	public void b(boolean enabled) { this.enabled = enabled; }

	/** Text, masked by the caller where it is sensitive. */
	public void b(String text) { this.text = text; }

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
		o.put("alpha", (double) alpha);
		o.put("focusable", focusable);
		o.put("enabled", enabled);
		o.put("text", text);
		JSONArray a = new JSONArray();
		for (r child : children) {
			a.put(child.toJson());
		}
		o.put("children", a);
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
