/* Stand-in for BubblePicker (kienht fork, com.kienht.bubblepicker.adapter.BubblePickerAdapter): supplies the bubbles. */
package com.kienht.bubblepicker.adapter;

import com.kienht.bubblepicker.model.PickerItem;

public interface BubblePickerAdapter {
    int getTotalCount();

    PickerItem getItem(int position);
}
