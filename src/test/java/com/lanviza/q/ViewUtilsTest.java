/*
 * Robolectric tests of ViewUtils and WindowManagerViews over a fixed view tree. setUp builds a
 * 200×400 vertical LinearLayout with id 1 that holds "Hello", a password field, a card field, a
 * FrameLayout with a Go button, and a GONE "Hidden" text, in that order. The tests check the text
 * dump, the visible-name lists, the searches by class, name and id, hit testing by screen point,
 * the text fallbacks, and the JSON report with its masking. They also check the window lookups and
 * the id generator.
 */
package com.lanviza.q;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    private Activity activity;
    private LinearLayout root;
    private TextView hello;
    private EditText password;
    private EditText card;
    private FrameLayout frame;
    private Button go;
    private TextView hidden;

    @Before
    public void setUp() {
        // setup() takes the activity through its creation lifecycle, so setContentView below
        // places root in a real window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setId(1);
        hello = add(new TextView(activity), 2, 50);
        hello.setText("Hello");
        password = add(new EditText(activity), 3, 50);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText("secret");
        card = add(new EditText(activity), 4, 50);
        card.setText("4242");
        frame = add(new FrameLayout(activity), 5, 100);
        go = new Button(activity);
        go.setId(6);
        go.setText("Go");
        frame.addView(go, new FrameLayout.LayoutParams(100, 50));
        hidden = add(new TextView(activity), 7, 50);
        hidden.setText("Hidden");
        // As a GONE view, Hidden takes no space, so the laid-out children stack as hello 0–50,
        // password 50–100, card 100–150 and frame 150–250 inside root.
        hidden.setVisibility(View.GONE);
        activity.setContentView(root);
        // An EXACTLY spec of 200×400 fixes root's size; the explicit measure and layout give every
        // view its bounds before any test runs.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 400);
    }

    /**
     * Gives the view an id and a full-width LayoutParams of the given height, appends it to root
     * and returns it typed, so fields can be set in one line.
     */
    private <T extends View> T add(T view, int id, int height) {
        view.setId(id);
        root.addView(view, new LinearLayout.LayoutParams(200, height));
        return view;
    }

    @Test
    public void describeViewTreeListsTextIdsAndVisibility() {
        String dump = ViewUtils.describeViewTree(root);
        // Each nesting level adds four spaces of indent: root has none, its children four, and the
        // button inside the frame eight.
        assertTrue(dump, dump.startsWith("class android.widget.LinearLayout #1 "));
        assertTrue(dump, dump.contains("    class android.widget.TextView #2 "));
        assertTrue(dump, dump.contains("TextView.text='Hello'"));
        assertTrue(dump, dump.contains("        class android.widget.Button #6 "));
        // A GONE view still appears in the dump, with visibility=8 and a !isShown mark.
        assertTrue(dump, dump.contains("TextView.text='Hidden' visibility=8 !isShown"));
    }

    @Test
    public void visibleViewNamesSkipHiddenViewsAndDumpGroups() {
        List names = ViewUtils.getVisibleViewNames(root);
        assertEquals(LinearLayout.class.getName(), names.get(0));
        List children = (List) names.get(1);
        // Four entries: hello, password, card and frame; the GONE Hidden view is left out.
        assertEquals(4, children.size());
        assertEquals(TextView.class.getName(), children.get(0));
        assertEquals(EditText.class.getName(), children.get(1));
        // The frame's entry is a dump string that includes its button, not a class name.
        assertTrue(((String) children.get(3)).contains("class android.widget.Button #6"));
        // A hidden view given as the start yields an empty list.
        assertEquals(Collections.emptyList(), ViewUtils.getVisibleViewNames(hidden));
    }

    @Test
    public void findViewsByClassClassNameAndId() {
        // Matching includes subclasses, so EditText and Button count as TextView; the order is
        // depth-first, with go found inside frame before hidden.
        assertEquals(Arrays.asList(hello, password, card, go, hidden), ViewUtils.findViewsByClass(root, TextView.class));
        assertEquals(Arrays.asList(root, frame), ViewUtils.findViewsByClass(root, ViewGroup.class));
        // The partial name "android.widget.Edit" is expected to match both EditText fields.
        assertEquals(Arrays.asList(password, card), ViewUtils.findViewsByClassName(root, "android.widget.Edit"));
        assertEquals(Collections.singletonList(go), ViewUtils.findViewsById(root, 6));
        assertEquals(Collections.emptyList(), ViewUtils.findViewsById(root, 99));
    }

    @Test
    public void findViewAtGivesTheDeepestViewUnderThePoint() {
        int[] pos = new int[2];
        frame.getLocationOnScreen(pos);
        // The frame's top-left is at screen y 150 within root; a point 10 pixels in falls inside
        // the 100×50 button, the deepest view there.
        assertSame(go, ViewUtils.findViewAt(root, pos[0] + 10, pos[1] + 10));
        // inside the frame, below its button
        assertSame(frame, ViewUtils.findViewAt(root, pos[0] + 10, pos[1] + 60));
        // right of the button: x = 100 is outside it, bounds are half-open
        assertSame(frame, ViewUtils.findViewAt(root, pos[0] + 100, pos[1] + 10));
        root.getLocationOnScreen(pos);
        // One pixel left of root, or at x = 200 on its right edge, the point is outside root and
        // null is expected.
        assertNull(ViewUtils.findViewAt(root, pos[0] - 1, pos[1]));
        assertNull(ViewUtils.findViewAt(root, pos[0] + 200, pos[1]));
    }

    @Test
    public void viewTextFallsBackToContentDescription() {
        assertEquals("Hello", ViewUtils.getViewText(hello));
        View icon = new View(activity);
        icon.setContentDescription("Close");
        assertEquals("Close", ViewUtils.getViewText(icon));
        TextView empty = new TextView(activity);
        empty.setContentDescription("Search");
        assertEquals("Search", ViewUtils.getViewText(empty));
        empty.setContentDescription("");
        // An empty content description gives null, not "".
        assertNull(ViewUtils.getViewText(empty));
        assertNull(ViewUtils.getViewText(null));
    }

    @Test
    public void buildReportNestsChildrenAndMasksSensitiveText() throws Exception {
        // Id 4 is the card field, so it is masked by id even though its input type is plain text;
        // the report is reparsed through toString() to read it as JSON.
        JSONObject app = new JSONObject(ViewUtils.buildReport(
                Collections.singletonList(root), Collections.singleton(4), 320, 480).toString());
        assertEquals("app", app.getString("name"));
        assertEquals(320, app.getInt("width"));
        assertEquals(480, app.getInt("height"));
        JSONObject rootReport = app.getJSONArray("children").getJSONObject(0);
        assertEquals("class android.widget.LinearLayout", rootReport.getString("name"));
        assertEquals(200, rootReport.getInt("width"));
        assertEquals(400, rootReport.getInt("height"));
        JSONArray children = rootReport.getJSONArray("children");
        // All five children are reported, including the GONE one, which keeps its visibility
        // value.
        assertEquals(5, children.length());
        assertEquals("Hello", children.getJSONObject(0).getString("text"));
        assertEquals("*****", children.getJSONObject(1).getString("text"));
        assertEquals("*****", children.getJSONObject(2).getString("text"));
        JSONObject button = children.getJSONObject(3).getJSONArray("children").getJSONObject(0);
        assertEquals(6, button.getInt("id"));
        assertEquals("Go", button.getString("text"));
        assertEquals(View.GONE, children.getJSONObject(4).getInt("visibility"));
    }

    @Test
    public void buildReportMasksANumericPin() throws Exception {
        // With no ids given for masking, the numeric password variation alone must cause the
        // card's text to be masked.
        card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        JSONObject app = new JSONObject(ViewUtils.buildReport(
                Collections.singletonList(root), Collections.emptySet(), 320, 480).toString());
        JSONArray children = app.getJSONArray("children").getJSONObject(0).getJSONArray("children");
        assertEquals("*****", children.getJSONObject(2).getString("text"));
    }

    @Test
    public void rootViewsAndWindowOfAView() {
        // The activity's decor view must be one of the window manager's root views, and the
        // button's window must be the activity's own.
        assertTrue(Arrays.asList(WindowManagerViews.getRootViews()).contains(activity.getWindow().getDecorView()));
        assertSame(activity.getWindow(), WindowManagerViews.getWindowOf(go));
    }

    @Test
    public void generatedIdsDiffer() {
        int first = ViewUtils.generateId();
        int second = ViewUtils.generateId();
        // Ids are expected to be positive and to differ from one call to the next.
        assertTrue(first > 0);
        assertNotEquals(first, second);
    }
}
