/*
 * Callback for a row tap or long press, flagged by isLongClick.
 */
package app.listener2;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, boolean isLongClick);
}
