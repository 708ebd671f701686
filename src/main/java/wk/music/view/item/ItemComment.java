/*
 * Shows one comment row with the author's avatar, nickname, formatted time, text and a divider
 * line. initView inflates the layout, reads the avatar dimension into a static field and injects
 * the annotated views. setData then fills the row from a comment. setIsLastOne and setBgColor
 * adjust the divider and background for the row's place in a list.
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
import wk.frame.utils.DateUtil;
import wk.frame.view.widget.WgCircle;
import wk.music.R;
import wk.music.bean.CommentInfo;
import wk.music.global.App;

public class ItemComment extends LinearLayout {
    /**
     * Static, so every instance shares it. Each initView writes the same new_60px dimension into
     * it, and setData passes its negation to displayImage for the avatar.
     */
    private static int rowHeight;
    private Context context;
    private App app;

    @ViewInject(id = R.id.item_comment_main_layout)
    private RelativeLayout mainLayout;

    @ViewInject(id = R.id.item_review_header)
    private WgCircle headerView;
    @ViewInject(id = R.id.item_review_line)
    private View lineView;
    @ViewInject(id = R.id.item_review_author)
    private TextView authorView;
    @ViewInject(id = R.id.item_review_time)
    private TextView timeView;
    @ViewInject(id = R.id.item_review_content)
    private TextView contentView;
    private boolean lastOne;

    private CommentInfo comment;

    /**
     * A comment without user info shows no avatar and author, only its time and content; a null
     * comment clears all four.
     */
    public void setData(CommentInfo comment) {
        this.comment = comment;
        if (this.comment != null && this.comment.getUserBasicVo() != null) {
            // The creation time is formatted with DateUtil.getDateType0 in both branches.
            app.displayImage(this.comment.getUserBasicVo().getHeadImg(),
                    headerView, -rowHeight);
            authorView.setText(this.comment.getUserBasicVo().getNickName());
            timeView.setText(DateUtil
                    .getDateType0(this.comment.getCreateTime()));
            contentView.setText(this.comment.getContent());
        } else {
            // Even without user info, the avatar view is given a null URL with the same negated
            // rowHeight, and the author text is emptied.
            app.displayImage(null, headerView, -rowHeight);
            authorView.setText("");
            timeView.setText(this.comment != null ? DateUtil.getDateType0(this.comment.getCreateTime()) : "");
            contentView.setText(this.comment != null ? this.comment.getContent() : "");
        }
    }

    public void setIsLastOne(boolean isLastOne) {
        lastOne = isLastOne;
        // INVISIBLE keeps the divider's space, so the last row has the same height as the others
        // while showing no line.
        lineView.setVisibility(lastOne ? View.INVISIBLE : View.VISIBLE);
    }

    private void initView() {
        // The layout must be inflated before ActivityRegistry.inject, so the bound ids can be found.
        LayoutInflater.from(context).inflate(R.layout.item_comment_list,
                this);
        app = (App) context.getApplicationContext();
        // getDimensionPixelOffset truncates the dimension's pixel value to an int.
        rowHeight = context.getResources().getDimensionPixelOffset(R.dimen.new_60px);
        ActivityRegistry.inject(this);
    }

    public void setBgColor(int color) {
        mainLayout.setBackgroundColor(color);
    }

    public ImageView getvCover() {
        return headerView;
    }

    public ItemComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ItemComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ItemComment(Context context) {
        super(context);
        this.context = context;
        initView();
    }
}
