/*
 * Builds a three-view sign-in form in a Robolectric activity and prints its text dump and its JSON
 * report to standard output. It asserts nothing, so it is only useful for its printed output.
 */
package com.lanviza.q;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The README's example: builds a small sign-in form and prints its view tree and its report,
 * where the password field's text is masked. Run it with: mvn -q test -Dtest=ReportExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {

    @Test
    public void printViewTreeAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("Sign in");
        EditText user = new EditText(activity);
        user.setText("anna");
        EditText password = new EditText(activity);
        // The password variation is what gets this field's text masked in the report.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText("secret");
        form.addView(title);
        form.addView(user);
        form.addView(password);
        activity.setContentView(form);
        // The form is measured and laid out at 320×480 before printing, so the views have real
        // sizes and positions to report.
        form.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 320, 480);

        System.out.println(ViewUtils.describeViewTree(form));
        // No ids are passed for masking, so the password field is the only one masked, by its
        // input type; 320 and 480 become the top-level width and height.
        System.out.println(ViewUtils.buildReport(Collections.singletonList(form), Collections.emptySet(), 320, 480));
    }
}
