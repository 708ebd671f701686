/*
 * Checks @ViewInject binding in two kinds of host. One is a WkBaseActivity that sets its root view
 * in setRootView; the other is a plain LinearLayout that calls ActivityRegistry.inject on itself.
 * Both use the tree from views: a TextView with id 1 and a Button with id 2.
 */
package wk.frame.module.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wk.frame.base.AppBase;
import wk.frame.base.WkBaseActivity;
import wk.frame.module.inject.ViewInject;

/** @ViewInject fields are bound and click=true taps reach the owner's onClick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class ActivityRegistryTest {

    /**
     * The ids are set by hand to 1 and 2, so the annotations can name them without resources.
     */
    static LinearLayout views(Context c) {
        LinearLayout root = new LinearLayout(c);
        TextView title = new TextView(c);
        title.setId(1);
        Button button = new Button(c);
        button.setId(2);
        root.addView(title);
        root.addView(button);
        return root;
    }

    public static class Page extends WkBaseActivity {
        @ViewInject(id = 1)
        TextView title;
        @ViewInject(id = 2, click = true)
        Button button;
        /**
         * Set by onClick, so the test can see which view the tap reached.
         */
        View clicked;

        @Override
        protected void setRootView() {
            rootView = views(this);
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    public static class Item extends LinearLayout {
        @ViewInject(id = 1)
        TextView title;
        /**
         * No view has id 3; with optional set, the test expects this field to stay null.
         */
        @ViewInject(id = 3, optional = true)
        View missing;

        public Item(Context c) {
            super(c);
            addView(views(c));
            // inject runs after addView, so the views with ids 1 and 2 are already in the tree
            // when they are looked up.
            ActivityRegistry.inject(this);
        }
    }

    @Test
    public void activityFieldsAreBoundAndClicksReachOnClick() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertNotNull(page.title);
        // The button is bound with click=true, so performClick should reach Page.onClick with the
        // button itself.
        page.button.performClick();
        assertEquals(page.button, page.clicked);
    }

    @Test
    public void viewInjectBindsFromTheViewAndSkipsMissingOptional() {
        Item item = new Item(Robolectric.setupActivity(android.app.Activity.class));
        assertEquals(1, item.title.getId());
        assertNull(item.missing);
    }
}
