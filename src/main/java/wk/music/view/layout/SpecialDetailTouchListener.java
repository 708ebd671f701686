package wk.music.view.layout;

import android.view.MotionEvent;
import android.view.View;

class SpecialDetailTouchListener implements View.OnTouchListener {
    final HeaderSpecialDetail detail;

    SpecialDetailTouchListener(HeaderSpecialDetail paramHeaderSpecialDetail)
    {
        this.detail = paramHeaderSpecialDetail;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent){
    	// Parents are told not to intercept the gesture. Returning false still lets the scroll
    	// view handle the event itself.
    	detail.requestDisallowInterceptTouchEvent(true);
    	return false;
    }

}
