// Stand-in written for this project; replaces the DismissListener of the Dhaval2404 ColorPicker
// library (com.github.dhaval2404:colorpicker), which is not available to the Maven build.
package com.github.dhaval2404.colorpicker.listener;

public interface DismissListener {
    void onDismiss();
}
