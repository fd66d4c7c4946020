package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

/** Job 10: the offers of the chosen place and their terms. */
public class DiscountTest extends AppTest {

    @Test
    public void offersOfTheChosenPlace() throws Exception {
        Activity discount = openTile("Discount");
        ListView list = discount.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Terms & Conditions -10% off on bills above Rs. 500", terms(list));

        choose(list, () -> {
            discount.findViewById(R.id.talukaselect).performClick();
            pick("Panhala");
        });
        assertEquals(0, list.getAdapter().getCount());

        discount.findViewById(R.id.distselect).performClick();
        pick("Satara");
        choose(list, () -> {
            discount.findViewById(R.id.talukaselect).performClick();
            pick("Karad");
        });
        assertEquals("Karad", text(discount, R.id.talukaselect));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Terms & Conditions -Free checkup on Sundays", terms(list));
    }

    /** Makes the choice and waits for the offers that it loads. */
    private void choose(ListView list, Runnable choice) {
        ListAdapter before = list.getAdapter();
        choice.run();
        waitUntil(() -> list.getAdapter() != before);
    }

    /** Taps the first offer's image: the text of the terms it shows. */
    private String terms(ListView list) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.adimage).performClick();
        return message(latestDialog());
    }
}
