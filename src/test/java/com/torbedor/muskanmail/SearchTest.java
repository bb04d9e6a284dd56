/*
 * Types into SearchActivity's toolbar field and checks that results, the no-data label, the clear
 * icon and the spinner follow the text. It also checks that the back arrow closes the screen.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SearchTest extends AppTest {

    @Test
    public void searchListsMatchesShowsNoDataAndClears() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        EditText field = search.findViewById(R.id.toolbar_title);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        TextView noData = search.findViewById(R.id.no_data_found);

        // Matching ignores case: "CRICKET" finds the one cricket story, and with text present a
        // clear icon occupies compound drawable slot 2, the right-hand one.
        field.setText("CRICKET");
        waitFor(() -> shown(list));
        assertEquals(1, rows(list));
        assertEquals("Cricket final goes to the last ball", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertNotNull(field.getCompoundDrawables()[2]);

        field.setText("volcano");
        waitFor(() -> shown(noData));
        assertFalse(shown(list));

        // The field gets a 600-pixel width so that an ACTION_UP at x = 590 lands on the right-hand
        // drawable. That touch must empty the field, remove the icon and hide both the list and
        // no_data_found.
        field.layout(0, 0, 600, 100);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
        assertFalse(shown(noData));
        assertFalse(shown(list));

        // Typing and then clearing at once must leave the list hidden after the spinner stops, so
        // an emptied query shows no earlier results.
        field.setText("cricket");
        field.setText("");
        waitFor(() -> !shown(search.loading_spinner));
        assertFalse(shown(list));
    }

    @Test
    public void arrowClosesSearch() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        search.findViewById(R.id.left_arrow).performClick();
        assertTrue(search.isFinishing());
    }
}
