/*
 * Robolectric tests drive the ticket activity through its views, option menu and dialogs, then
 * check the text shown and what the "MyPref" preferences keep. Each test calls launch first, which
 * may seed the stored value and then builds the activity. The helpers below fill fields and press
 * buttons, drain the main looper, and then read the result views or the latest dialog.
 */
package com.galverio.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TicketCounterActivityTest {

    private ActivityController<TicketCounterActivity> controller;

    private TicketCounterActivity activity;

    /**
     * Null writes nothing, so whatever an earlier launch in the same test stored is still read
     * back. A non-null value is committed before setup so that creation already sees it.
     */
    private void launch(String storedValue) {
        if (storedValue != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .edit().putString("textData", storedValue).commit();
        }
        controller = Robolectric.buildActivity(TicketCounterActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the looper after the click lets any work the click posts run before the results are
     * read.
     */
    private void calculate(String total, String atHand) {
        ((EditText) activity.findViewById(R.id.editTotSpesa)).setText(total);
        ((EditText) activity.findViewById(R.id.editNumBuoniDisponibili)).setText(atHand);
        activity.findViewById(R.id.calcola).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertResults(String tickets, String change, String left) {
        assertEquals(tickets, text(R.id.numBuoni));
        assertEquals(change, text(R.id.resto));
        assertEquals(left, text(R.id.rimanenza));
    }

    /**
     * Builds a fresh menu each time, so the activity must populate it before the item id can be
     * found; returns whichever dialog the selection opened.
     */
    private AlertDialog menu(int itemId) {
        Menu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        activity.onOptionsItemSelected(options.findItem(itemId));
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Assumes the dialog's custom view is a single EditText holding the value.
     */
    private void answer(AlertDialog dialog, String value, int button) {
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstLaunchFillsDefaultValueAndAsksForIt() {
        launch(null);
        assertEquals("5.29", text(R.id.editValBuono));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Modificare il valore di default del buono", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void storedValueFillsFieldWithoutDialog() {
        launch("6.00");
        assertEquals("6.00", text(R.id.editValBuono));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * With 5.29 and 20: 20/5.29 = 3.78, so 3 tickets; 20 - 15.87 = 4.13 change; 5.29 - 4.13 = 1.16
     * left.
     */
    @Test
    public void calculateShowsTicketsChangeAndRemainder() {
        launch("5.29");
        assertEquals(View.GONE, activity.findViewById(R.id.resultLayout).getVisibility());
        calculate("20", "");
        assertResults("3", "\u20ac 4.13", "\u20ac 1.16");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
    }

    /**
     * Two tickets at hand cap the count: 20 - 2*5.29 = 9.42.
     */
    @Test
    public void calculateCapsTicketsAtThoseAtHand() {
        launch("5.29");
        calculate("20", "2");
        assertEquals("2", text(R.id.numBuoni));
        assertEquals("\u20ac 9.42", text(R.id.resto));
    }

    /**
     * Half of 20 is 10, which covers one 5.29 ticket, so the change is 20 - 5.29 = 14.71; the test
     * expects the same output after recreation, so the checkbox state must survive it.
     */
    @Test
    public void halfExpenseCheckboxPaysHalfWithTickets() {
        launch("5.29");
        activity.findViewById(R.id.checkbox).performClick();
        calculate("20", "");
        assertResults("1", "\u20ac 14.71", "\u20ac 1.16");
        activity = controller.recreate().get();
        calculate("20", "");
        assertResults("1", "\u20ac 14.71", "\u20ac 1.16");
    }

    /**
     * 6000/5.29 = 1134.2, so 1134 tickets and 6000 - 5998.86 = 1.14; 5.29 - 1.14 = 4.15, with no
     * grouping in the count.
     */
    @Test
    public void calculateReadsBackThousandsOfTickets() {
        launch("5.29");
        calculate("6000", "");
        assertResults("1134", "\u20ac 1.14", "\u20ac 4.15");
    }

    @Test
    public void emptyOrInvalidInputOpensAlert() {
        // Each row holds the stored value, the total and the tickets at hand: an empty total, a
        // bare dot in either field, or a zero ticket value.
        String[][] inputs = {{"5.29", "", ""}, {"5.29", ".", ""}, {"5.29", "20", "."}, {"0", "20", ""}};
        for (String[] input : inputs) {
            launch(input[0]);
            calculate(input[1], input[2]);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("ALERT", shadowOf(alert).getTitle().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.resultLayout).getVisibility());
            // Dismissing matters because the next pass checks the latest dialog again.
            alert.dismiss();
        }
    }

    @Test
    public void changeDefaultValueStoresItAndKeepsItAfterRestart() {
        launch("5.29");
        // Cancelling must leave the field unchanged; only the positive button stores the new
        // value.
        answer(menu(R.id.menu_mod), "9", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("5.29", text(R.id.editValBuono));
        answer(menu(R.id.menu_mod), "7.5", AlertDialog.BUTTON_POSITIVE);
        assertEquals("7.5", text(R.id.editValBuono));
        launch(null);
        assertEquals("7.5", text(R.id.editValBuono));
    }

    @Test
    public void aboutShowsContacts() {
        launch("5.29");
        AlertDialog about = menu(R.id.menu_about);
        assertTrue(about.isShowing());
        assertEquals("ABOUT", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().contains("example_user@mail.example"));
    }
}
