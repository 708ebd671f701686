/*
 * Turns touches on the player into gestures: a press records the start and last points, moves
 * adjust brightness, volume or position, and a release within threshold of the start counts as a
 * tap that toggles the controls.
 */
package wk.video.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * touch事件监听
 *
 */
class TouchListener implements View.OnTouchListener {

  final VideoPlayerActivity activity;

  TouchListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float xPosition = event.getX();
    float yPosition = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.mLastMotionX = xPosition;
        activity.mLastMotionY = yPosition;

        activity.startX = (int) xPosition;
        activity.startY = (int) yPosition;

        break;
      case MotionEvent.ACTION_UP:
        // Ending farther than threshold from the press on either axis means the gesture was not a
        // tap.
        if (Math.abs(xPosition - activity.startX) > activity.threshold
            || Math.abs(yPosition - activity.startY) > activity.threshold)
          activity.isClick = false;

        activity.mLastMotionX = 0;
        activity.mLastMotionY = 0;

        activity.startX = 0;

        // 点击屏幕的时候，如果View显示了就隐藏，如果隐藏了就显示
        if (activity.isClick) activity.showOrHide();
        // Resets isClick so the next gesture starts as a possible tap.
        activity.isClick = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // Deltas are measured from the last handled move, so each step applies only its own
        // distance.
        float moveX = xPosition - activity.mLastMotionX;
        float moveY = yPosition - activity.mLastMotionY;

        float absX = Math.abs(moveX);
        float absY = Math.abs(moveY);

        boolean isRight = false;

        // 横向、纵向滑动
        if (absX > activity.threshold && absY > activity.threshold) {
          if (absX < absY) isRight = true;
        } else if (absX < activity.threshold && absY > activity.threshold) {
          isRight = true;
        } else if (!(absX > activity.threshold && absY < activity.threshold)) {
          break;
        }

        if (isRight) {
          // A vertical drag on the left half changes brightness and on the right half changes
          // volume. Moving down lowers the value.
          if (xPosition < activity.width / 2.0F) {
            if (moveY > 0)
              activity.lightDown(absY);
            else if (moveY < 0) activity.lightUp(absY);
          } else {
            if (moveY > 0)
              activity.volumeDown(absY);
            else if (moveY < 0) activity.volumeUp(absY);
          }
        } else {
          if (moveX > 0)
            activity.forward(absX);
          else if (moveX < 0) activity.backward(absX);
        }

        activity.mLastMotionX = xPosition;
        activity.mLastMotionY = yPosition;
        break;
    }
    // Returning true consumes the press, so the later move and up events reach this listener.
    return true;
  }
}
