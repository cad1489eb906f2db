// Stand-in written for this project; replaces ToggleableView of angads25's Toggle library
// (com.github.angads25:toggle): a View with an on/off state and a toggle listener.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public abstract class ToggleableView extends View {
    protected boolean isOn;
    protected OnToggledListener onToggledListener;

    protected ToggleableView(Context context) {
        super(context);
    }

    public boolean isOn() {
        return isOn;
    }

    /** Sets the state without notifying the listener. */
    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) {
        onToggledListener = listener;
    }
}
