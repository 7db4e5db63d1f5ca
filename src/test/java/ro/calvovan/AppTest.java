/*
 * Drives the app end to end under Robolectric. startMain builds MainActivity, the tests click its
 * category entries, and each ListActivity that starts is rebuilt from a parceled copy of its
 * Intent. Background tasks go to a paused executor that startMain drains before idling the main
 * looper, so loading has finished before any test runs. The helpers row, checked and tap address
 * list rows by adapter position. Check state is verified by reopening a list or by reading
 * PreferencesManager directly.
 */
package ro.calvovan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sailarmada.calvovan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ro.calvovan.utils.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Queues AsyncTask work instead of running it, so the test decides when background loading
     * happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private MainActivity main;

    @Before
    public void startMain() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Clears checks that earlier tests stored in the shared PreferencesManager instance, so
        // each test starts unchecked.
        PreferencesManager.getInstance().resetAllChecks();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued background work first, then idles the looper so that results posted back
        // to the main thread are delivered.
        executor.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the ListActivity that from started, its Intent parceled as on a device. */
    private ActivityController<ListActivity> next(Activity from) {
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinding lets createFromParcel read what writeToParcel just wrote, so the round trip
        // goes through the Parceler converters instead of reusing the same objects.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        return Robolectric.buildActivity(ListActivity.class, intent).setup();
    }

    private ActivityController<ListActivity> openCheckIn() {
        main.findViewById(R.id.categoryCheckIn).performClick();
        return next(main);
    }

    private static RecyclerView.ViewHolder row(Activity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // Returns null for a position that has no bound view holder, so the helpers below throw
        // NullPointerException on rows that were not laid out.
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static boolean checked(Activity list, int position) {
        return ((CheckBox) row(list, position).itemView.findViewById(R.id.checkbox)).isChecked();
    }

    private static void tap(Activity list, int position) {
        row(list, position).itemView.performClick();
    }

    @Test
    public void startShowsBothEntries() {
        assertTrue(main.findViewById(R.id.categoryCheckIn).isShown());
        assertTrue(main.findViewById(R.id.categoryBriefing).isShown());
    }

    @Test
    public void entryOpensItsCategoryWithSubcategoryKeptThroughParcel() {
        main.findViewById(R.id.categoryBriefing).performClick();
        ListActivity list = next(main).get();
        assertEquals("Briefing", list.getTitle().toString());
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        assertEquals("Life jackets and harnesses", ((TextView) row(list, 0).itemView.findViewById(R.id.title)).getText());
        // Plain items show a checkbox, while a subcategory row such as row 1 has none.
        assertNotNull(row(list, 0).itemView.findViewById(R.id.checkbox));
        assertEquals("Man overboard", ((TextView) row(list, 1).itemView.findViewById(R.id.title)).getText());
        assertNull(row(list, 1).itemView.findViewById(R.id.checkbox));
    }

    @Test
    public void checksAreSavedOnStopAndShownAgain() {
        ActivityController<ListActivity> controller = openCheckIn();
        ListActivity list = controller.get();
        // Taps toggle: row 0 is tapped twice and ends unchecked, while rows 1 and 3 are tapped
        // once and end checked.
        tap(list, 0);
        tap(list, 1);
        tap(list, 3);
        tap(list, 0);
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        // The checks are saved when the activity stops, and the reopened list must show the same
        // state.
        controller.pause().stop();

        list = openCheckIn().get();
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        assertTrue(checked(list, 3));
    }

    @Test
    public void subcategoryOpensWithItsOwnChecks() {
        ListActivity list = openCheckIn().get();
        // Row 2 of the check-in list is a subcategory, so tapping it starts another ListActivity
        // instead of toggling a check.
        tap(list, 2);
        ActivityController<ListActivity> controller = next(list);
        ListActivity sub = controller.get();
        assertEquals("Safety equipment", sub.getTitle().toString());
        tap(sub, 0);
        controller.pause().stop();
        // Checks are stored under the id of the list they belong to, so key 1.3 holds 1.3.1 and
        // the parent key 1 holds nothing.
        assertTrue(PreferencesManager.getInstance().getCheckedItems("1.3").contains("1.3.1"));
        assertNull(PreferencesManager.getInstance().getCheckedItems("1"));
    }

    @Test
    public void upClosesList() {
        ListActivity list = openCheckIn().get();
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void resetClearsChecksOnlyOnYes() {
        ActivityController<ListActivity> controller = openCheckIn();
        tap(controller.get(), 0);
        controller.pause().stop();

        // The neutral button leaves the stored check on row 0; only the positive button clears it.
        resetDialogClick(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(checked(openCheckIn().get(), 0));
        resetDialogClick(DialogInterface.BUTTON_POSITIVE);
        assertFalse(checked(openCheckIn().get(), 0));
    }

    private void resetDialogClick(int button) {
        shadowOf(main).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reset all checked items?", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listWithoutCategoryShowsToastAndCloses() {
        // The activity is only created, with no category extra, and that is enough for it to
        // reject the Intent.
        ListActivity list = Robolectric.buildActivity(ListActivity.class).create().get();
        assertEquals("Invalid category", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }
}
