package com.talbetec.qingyingbang;

import android.view.View;
import android.widget.ListView;

/** Base of the my-learning and teacher tests: a real session from the backend, and taps that follow the app's screens. */
public abstract class LearnTest extends AppTest {

    /** Row of a list once its answer has arrived. */
    static View row(ListView list, int position) {
        // getView is called with no recycled view, so the row works before the list is laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }
}
