/*
 * Saves a user's playback state in the t_playing_config table: which list is playing, the index
 * within it, the position reached and the play mode. The MODE constants give the three mode
 * values, and changeMode cycles through them in order.
 */
package wk.music.bean;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

@Table(name="t_playing_config")
public class PlayConfigInfo {

    @Column(name="_id",type="",length=20)
    @Id
    private int _id;

    /**
     * 列表标示
     */
    @Column(name="listId",type="Integer",length=10)
    private int listId;
    /**
     * 播放index
     */
    @Column(name="playingIndex",type="Integer",length=10)
    private int playingIndex;
    /**
     * 播放position
     */
    @Column(name="playingPosition",type="Integer",length=10)
    private int playingPosition;
    /**
     * 播放模式
     */
    @Column(name="playingMode",type="Integer",length=10)
    private int playingMode;
    /**
     * 所属用户
     */
    @Column(name="belongUserId",type="String",length=500)
    private String belongUserId;

    /**
     * Mode values 0, 1 and 2 match the range that changeMode wraps around.
     */
    public static int MODE_NORMAL=0;
    public static int MODE_SINGLE=1;
    public static int MODE_RANDOM=2;
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int id) {
        this.listId = id;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public int getPlayingMode() {
        return playingMode;
    }

    public void setPlayingMode(int playingMode) {
        this.playingMode = playingMode;
    }
    public void changeMode(){
        // Steps to the next mode and wraps to 0 at 3: normal goes to single, single to random, and
        // random back to normal. Example: 2 becomes 3, which is reset to 0. A stored value above 2
        // also lands on 0.
        playingMode++;
        if(playingMode>=3){
            playingMode = 0;
        }
    }
}
