/*
 * Direction reported with a refresh; the SwipeRefreshLayout shown only ever passes TOP.
 */
package wk.frame.view.swipeRefresh;

/**
 * 刷新手势的方向
 */
public enum SwipeDirection {
    TOP, BOTTOM
}
