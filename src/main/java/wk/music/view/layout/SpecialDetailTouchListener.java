/*
 * Touch handler for the detail header's scroll view; it asks parent containers not to intercept
 * the gesture, then returns false so the scroll view still handles it.
 */
package wk.music.view.layout;

import android.view.MotionEvent;
import android.view.View;

class SpecialDetailTouchListener implements View.OnTouchListener {
    final HeaderSpecialDetail detail;

    SpecialDetailTouchListener(HeaderSpecialDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
    	detail.requestDisallowInterceptTouchEvent(true);
    	return false;
    }

}
