/* Stand-in for BRVAH 2.x (com.chad.library.adapter.base.entity.MultiItemEntity): the row type of a multi-item
 * adapter's item. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
