/*
 * A ranking list row that shows a track's cover, name and singer beside a rank badge, and can
 * instead act as a "play all" header row. setData fills the track fields, and setRankNumber picks
 * the badge. setIsPlayAllBtn switches between header mode and normal mode and drives the divider
 * through setIsLastOne. Every setter touches injected views, so it depends on initView having run
 * in the constructor.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.bean.MusicInfo;
import wk.music.global.App;

public class ItemMusicRanking extends RelativeLayout {
    private Context context;
    private App app;


    @ViewInject(id = R.id.item_music_ranking_ranking_main)
    private LinearLayout rankingMain;
    @ViewInject(id = R.id.item_music_ranking_cover)
    private ImageView cover;
    @ViewInject(id = R.id.item_music_ranking_play_all)
    private ImageView playAll;
    @ViewInject(id = R.id.item_music_ranking_ranking_name)
    private TextView rankingName;
    @ViewInject(id = R.id.item_music_ranking_ranking_singer_name)
    private TextView rankingSingerName;
    @ViewInject(id = R.id.item_music_ranking_line)
    private View line;
    @ViewInject(id = R.id.item_music_ranking_ranking_icon)
    private ImageView rankingIcon;
    @ViewInject(id = R.id.item_music_ranking_ranking_number)
    private TextView rankingNumber;

    private MusicInfo musicInfo;
    private boolean isLastOne = false;
    private boolean isPlayAll = false;
    /**
     * Static, so all instances share one value, and each initView overwrites it with the same
     * dimension resource.
     */
    private static int rankingDimen;

    public ItemMusicRanking(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ItemMusicRanking(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemMusicRanking(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * A null musicInfo is stored, but the previous cover and texts stay on screen because nothing
     * is cleared.
     */
    public void setData(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        if (this.musicInfo != null) {
            app.displayImage(this.musicInfo.getMusicImgUrl(), cover);
            rankingName.setText(this.musicInfo.getMusicName());
            rankingSingerName.setText(this.musicInfo.getSingerName());
        }
    }

    private void initView() {
        // Inflate before inject, so that the injected ids exist among this view's children.
        LayoutInflater.from(context).inflate(R.layout.item_music_ranking, this);
        app = (App) context.getApplicationContext();
        rankingDimen = context.getResources().getDimensionPixelOffset(R.dimen.new_60px);
        ActivityRegistry.inject(this);
    }

    public void setBgColor(int color) {
        rankingMain.setBackgroundColor(color);
    }

    /**
     * 获取专辑封面控件
     */
    public ImageView getvCover() {
        return cover;
    }

    /**
     * Ranks 1 to 3 get their own badge drawable and hide the number text. Any other value,
     * including 0 or a negative number, uses the generic badge and prints the number. For example,
     * 7 shows "7" over icon_ranking_4.
     */
    public void setRankNumber(int number) {
        if (number == 1) {
            rankingIcon.setBackgroundResource(R.drawable.icon_ranking_1);
            rankingNumber.setVisibility(View.GONE);
        } else if (number == 2) {
            rankingIcon.setBackgroundResource(R.drawable.icon_ranking_2);
            rankingNumber.setVisibility(View.GONE);
        } else if (number == 3) {
            rankingIcon.setBackgroundResource(R.drawable.icon_ranking_3);
            rankingNumber.setVisibility(View.GONE);
        } else {
            rankingIcon.setBackgroundResource(R.drawable.icon_ranking_4);
            rankingNumber.setVisibility(View.VISIBLE);
            rankingNumber.setText(number + "");
        }
    }

    /**
     * Header mode hides the cover, singer, badge and number, shows the play-all icon, writes
     * "播放全部" into the name field and hides the divider. Switching back restores visibility but not
     * the name text, so call setData again afterwards. Also call setRankNumber again, because this
     * branch forces the number visible even for ranks 1 to 3.
     */
    public void setIsPlayAllBtn(boolean isPlayAll) {
        this.isPlayAll = isPlayAll;
        if (this.isPlayAll) {
            cover.setVisibility(INVISIBLE);
            playAll.setVisibility(VISIBLE);
            rankingMain.setBackgroundResource(R.drawable.bg_listview_with_line);
            rankingName.setText("播放全部");
            rankingSingerName.setText("");
            rankingSingerName.setVisibility(View.GONE);
            setIsLastOne(true);
            rankingIcon.setVisibility(View.GONE);
            rankingNumber.setVisibility(View.GONE);
        } else {
            cover.setVisibility(VISIBLE);
            playAll.setVisibility(GONE);
            // Clears the line background that header mode set, by painting the transparent color
            // instead.
            rankingMain.setBackgroundColor(getResources().getColor(
                    R.color.tran));
            rankingSingerName.setVisibility(VISIBLE);
            setIsLastOne(false);
            rankingIcon.setVisibility(VISIBLE);
            rankingNumber.setVisibility(VISIBLE);
        }
    }

    /**
     * Passing true hides the divider so that the last row in a list has no trailing line.
     */
    public void setIsLastOne(boolean isLastOne) {
        this.isLastOne = isLastOne;
        if (isLastOne) {
            line.setVisibility(GONE);
        } else {
            line.setVisibility(VISIBLE);

        }
    }
}
