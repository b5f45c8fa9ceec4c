// A small stand-in for the LoopView picker library (com.weigan:loopview, not served by any
// registry), written for this project.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows the selected item; each click steps to the next item, wrapping, and notifies. */
public class LoopView extends TextView {

    private final List<String> items = new ArrayList<>();
    private int position;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.isEmpty()) return;
                setCurrentPosition((position + 1) % items.size());
                if (listener != null) listener.onItemSelected(position);
            }
        });
    }

    public void setItems(List<String> newItems) {
        items.clear();
        items.addAll(newItems);
        position = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    /** Selects the item without notifying the listener; out-of-range positions are ignored. */
    public void setCurrentPosition(int newPosition) {
        if (newPosition < 0 || newPosition >= items.size()) return;
        position = newPosition;
        setText(items.get(position));
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
