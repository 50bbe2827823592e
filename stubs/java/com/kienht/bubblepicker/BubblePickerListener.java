/* Stand-in for BubblePicker (kienht fork, com.kienht.bubblepicker.BubblePickerListener): bubble selection callbacks. */
package com.kienht.bubblepicker;

import com.kienht.bubblepicker.model.PickerItem;

public interface BubblePickerListener {
    void onBubbleSelected(PickerItem item);

    void onBubbleDeselected(PickerItem item);
}
