/*
 * Checks the start screen: with singletons cleared first, a new MainActivity shows the catalogue
 * fragment under the title Catalogue. After recreate, which runs a full destroy and create with
 * saved state, the activity's fragment manager holds exactly one fragment.
 */
package velvitro.reader.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import velvitro.reader.TestSupport;
import velvitro.reader.catalogue.view.CatalogFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheCatalogue() throws Exception {
        // Cleared before the build so getInstance refers to the fragment of this activity.
        TestSupport.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(CatalogFragment.getInstance().isVisible());
        assertEquals("Catalogue", controller.get().getTitle().toString());
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        controller.destroy();
    }
}
