package com.talbetec.qingyingbang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;

/** Base of the my-learning and teacher tests: a real session from the backend, and taps that follow the app's screens. */
public abstract class LearnTest extends AppTest {

    /** The screen the activity started last, brought up. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Taps the view and brings up the screen it starts. */
    static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Row of a list once its answer has arrived. */
    static View row(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }
}
