/*
 * ListView that watches touches and tells one ScrollStatusListener the vertical drag direction on
 * each move event. The event is then passed on so the list still scrolls normally. Direction is
 * measured from the ACTION_DOWN point, so a single drag reports again on every move.
 */
package wk.frame.view.activity.scrollFm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class WgScrollListView extends ListView{

    private float downX;
    private float downY;
    private float offsetX;
    private float offsetY;

    private ScrollStatusListener listener;

    public WgScrollListView(Context context) {
        super(context);
    }

    public WgScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WgScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the drag direction: 0 = pulling down while at the top, 1 = pushing up.
        int y = (int) ev.getRawY();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each new touch resets the reference point, so direction is always relative to
                // where this finger went down.
                offsetX = offsetY = 0;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                // A finger down at y 300 that moves to 340 gives +40 and reports 0, but only while
                // row 0 is the first visible row. Moving to 260 reports 1 at any list position. No
                // change in y reports nothing.
                if(moveY - downY > 0 && getFirstVisiblePosition() == 0){
                    if(listener != null){
                        listener.onScrollStatus(0);
                    }
                }else if(moveY - downY < 0){
                    if(listener != null){
                        listener.onScrollStatus(1);
                    }
                }
                break;

            default:
                break;
        }

        // Passing every event on keeps the list's own scrolling and clicks; the listener only
        // observes.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Holds one listener; a later call replaces it, and null stops the reports.
     */
    public void setOnWgScrollListViewListener(ScrollStatusListener listener){
        this.listener = listener;
    }

    public interface ScrollStatusListener{
        void onScrollStatus(int status);
    }
}
