/*
 * Generic row-click callback with the position and that row's item; FontSizeAdapter uses it with
 * FontSize.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * 列表item点击
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T bean);
}
