/*
 * Clears the clickLocked flag on the ItemMusic it was created for whenever any message arrives,
 * whatever the message contains.
 */
package wk.music.view.item;

import android.os.Handler;
import android.os.Message;

class ItemMusicHandler extends Handler {
    final ItemMusic owner;

    ItemMusicHandler(ItemMusic owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.clickLocked = false;
    }
}
