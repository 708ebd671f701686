package wk.music.activity.main;

import wk.frame.base.OnEventListener;

/**
 * The callback MainActivity registers with ModuleManager. Nothing in the app calls a registered
 * callback, so it does nothing.
 */
class ModuleCallback implements OnEventListener {
    final MainActivity activity;

    ModuleCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int msgWhat, Object[] args) {
    }
}
