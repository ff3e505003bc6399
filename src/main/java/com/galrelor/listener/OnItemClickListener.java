/*
 * Click callback carrying the clicked view and its position.
 */
package com.galrelor.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
