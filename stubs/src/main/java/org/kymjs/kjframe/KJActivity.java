/*
 * Stand-in for KJFrameForAndroid's KJActivity (not served by any registry), written for this project:
 * onCreate -> setRootView -> @BindView injection -> initData -> initWidget; clicks go to widgetClick.
 */
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    /** The activity in front, for toasts that have no context of their own. */
    public static KJActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setRootView();
        injectViews();
        initData();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    public void setRootView() {
    }

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    private void injectViews() {
        for (Class<?> c = getClass(); c != KJActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }
}
