/*
 * Callback that reports a clicked category by its id and list position.
 */
package com.talrorio.talrorio.module.life.inter;

public interface OnCategoryClickListener {
    void onCategoryItemClick(String categoryId, int postion);
}
