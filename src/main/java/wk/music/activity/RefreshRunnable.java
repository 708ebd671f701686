package wk.music.activity;

/**
 * Delayed first-page reload. 100 marks the reply as a first page so it replaces the cache.
 * dataLogic must already be set.
 */
class RefreshRunnable implements Runnable {
    final PushFragment owner;

    RefreshRunnable(PushFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pageIndex = 1;
        owner.dataLogic.loadMusicUpdates(owner.REQ_PUSH, owner.pageIndex, 0, null, 100,
                owner.getHttpHelper(), false);
    }
}
