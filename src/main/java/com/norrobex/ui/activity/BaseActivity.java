package com.norrobex.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the subclass's layout and binds its views before the subclass's onCreate goes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    abstract int getContentViewLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds. Subclasses can use bound views only
        // after calling super.onCreate.
        setContentView(getContentViewLayoutResource());
        ButterKnife.bind(this);
    }
}
