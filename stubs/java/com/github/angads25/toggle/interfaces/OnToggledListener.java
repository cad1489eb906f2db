// Stand-in written for this project; replaces OnToggledListener of angads25's Toggle library
// (com.github.angads25:toggle), which is not available to the Maven build.
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    /** Called after a user tap flipped {@code toggleableView}; {@code isOn} is its new state. */
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
