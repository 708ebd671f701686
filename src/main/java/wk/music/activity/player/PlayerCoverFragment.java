/*
 * Drives the centre of the player screen: it shows the current track's album art, or a built-in
 * tape cover, with a blurred copy as the page background, and spins the cover while music plays.
 * Rotation is requested through delayed handler messages: start messages follow init, image loads
 * and one broadcast, and a stop message follows onPause. A pause freezes the cover at the angle it
 * reached and prepares a continuation, while a stop resets it to 0. updateCover, setRotating and
 * handleMsg all use rotateAnimation, which clearFirstIn creates.
 */
package wk.music.activity.player;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import wk.frame.base.OnEventListener;
import wk.frame.base.UiUtils;
import wk.frame.module.inject.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import wk.frame.module.imageloader.core.display.BlurBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import wk.music.R;
import wk.music.global.MusicBaseFragment;
import wk.music.logic.PlayerLogic;

/**
 * @Description 播放主界面的正中央控件，有专辑图片，用来绑定播放的事件
 */
public class PlayerCoverFragment extends MusicBaseFragment {
    @ViewInject(id = R.id.fm_wk_music_main_cover)
    RelativeLayout coverLayout;
    @ViewInject(id = R.id.fm_wk_music_main_cover_iv)
    ImageView coverImage;
    @ViewInject(id = R.id.fm_wk_music_main_cover_iv_1)
    ImageView coverBlurImage;
    private ImageView backgroundImage;//背景模糊图片
    @ViewInject(id = R.id.a_wk_music_player_main_singer_name)
    private TextView singerNameView;
    //暂停播放逻辑
    private PlayerLogic playerLogic;
    //唱片旋转属性
    private RotateAnima rotateAnimation;
    /**
     * Handler message codes; each is posted with a 500 ms delay.
     */
    private final int MSG_START_ROTATE = 2323;
    private final int MSG_STOP_ROTATE = 2324;
    /**
     * Degrees accumulated across pauses; the next continuation animation starts from this angle.
     */
    private float rotationAngle;//当前旋转到的角度
    //当前图片路径，用于判断是否切换图片
    private String currentImageUrl = "";
    private OnEventListener callback;
    /**
     * cover布局的宽度
     */
    int coverWidth = 0;
    /**
     * coverSize and blurSize are filled in by CoverLayoutListener and stay 0 until the first sized
     * layout.
     */
    int coverSize;
    int blurSize;
    private Matrix matrix = new Matrix();
    //旋转一圈花费的时间
    private int rotateDuration = 30000;
    private DisplayImageOptions displayOptions;
    private CoverImageListener imageLoadingListener;

    public void setCallback(OnEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        layoutResId = R.layout.fm_wk_music_main_cover;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        playerLogic = PlayerLogic.getInstance(activity);
    }

    public void setBackgroundView(ImageView backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * true, used on stop, drops the accumulated angle and clears the running animation so the next
     * start spins from 0. false, used on pause, folds the progress reached into rotationAngle.
     */
    public void setRotating(boolean start) {
        if (start) {
            rotationAngle = 0;
            coverImage.clearAnimation();
            rotateAnimation.resetInterpolatedTime();
        } else {//暂停动画，同时把由rotateAnimation转换的旋转动作清除，继续让它保持为旋转后的位置
            // Progress maps to 359 degrees per turn: paused at interpolated time 0.25 from 0,
            // rotationAngle becomes 89.75 and the continuation runs from 89.75 to 448.75.
            rotationAngle += rotateAnimation.getInterpolatedTime() * 359;
            // A rotation with zero span, held by fillAfter, pins the image at the reached angle
            // while nothing spins.
            rotateAnimation = new RotateAnima(rotationAngle, rotationAngle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setFillAfter(true);
            coverImage.startAnimation(rotateAnimation);
            // The continuation is built but not started; a later MSG_START_ROTATE runs it, looping
            // forever at rotateDuration per turn.
            rotateAnimation = new RotateAnima(rotationAngle, rotationAngle + 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(rotateDuration);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverLayout.addOnLayoutChangeListener(new CoverLayoutListener(this));
    }

    @Override
    protected void markPageInited() {
        super.markPageInited();
        updateCover();
        // Requests rotation half a second after the page is marked initialised; handleMsg decides
        // whether it actually starts.
        handler.sendEmptyMessageDelayed(MSG_START_ROTATE, 500);
    }

    private void updateCover() {
        if (pageInited == false)
            return;
        String imageUrl = "";
        // Tracks with no image URL use the marker "local", so moving between two tracks without
        // images does not reload.
        if (TextUtils.isEmpty(mApp.getCurrentMusic().getMusicImgUrl())) {
            imageUrl = "local";
        } else {
            imageUrl = mApp.getCurrentMusic().getMusicImgUrl();
        }
        // Work happens only when the image differs from currentImageUrl; resetting the rotation
        // here makes the new cover start from 0.
        if (imageUrl.equals(currentImageUrl) == false) {
            //重置旋转动画
            coverImage.setAnimation(null);
            rotateAnimation.resetInterpolatedTime();
            currentImageUrl = imageUrl;
            if (imageUrl.equals("local")) {
                backgroundImage.setImageBitmap(null);
                backgroundImage.setBackgroundResource(R.drawable.bg_splash_3);
                coverImage.setImageResource(R.drawable.black_tape_cover);
            } else {
                //如果第一次加载，需要初始化
                if (displayOptions == null)
                    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new BlurBitmapDisplayer(activity, 25)).build();
                // Options and listener are built once and reused. The background load uses a
                // BlurBitmapDisplayer built with 25, and both loads report to the same listener,
                // so each completed load posts a start message.
                if (imageLoadingListener == null) {
                    imageLoadingListener = new CoverImageListener();
                }
                mApp.displayImage(imageUrl, coverImage, -coverSize, imageLoadingListener);
                UiUtils.setViewSize(coverBlurImage, blurSize, blurSize);
                mApp.displayImage(imageUrl, backgroundImage, imageLoadingListener, displayOptions);
            }
        }
    }

    @Override
    protected void clearFirstIn() {
        super.clearFirstIn();
        // Builds the first rotation: 0 to 359 degrees, repeating without end, linear, one turn per
        // rotateDuration of 30 s, and kept after it ends by fillAfter.
        rotateAnimation = new RotateAnima(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        String singerName = mApp.getCurrentMusic().getSingerName();
        if (TextUtils.isEmpty(singerName) == false) {
            singerNameView.setText(singerName);
            singerNameView.setVisibility(View.VISIBLE);
        } else
            singerNameView.setVisibility(View.GONE);
    }

    public void setSingerName(String singerName) {
        // Calls made before the label is injected are ignored; an empty or null name hides the
        // label.
        if (singerNameView != null)
            if (TextUtils.isEmpty(singerName) == false) {
                singerNameView.setText(singerName);
                singerNameView.setVisibility(View.VISIBLE);
            } else
                singerNameView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the spin 500 ms after the fragment pauses; handleMsg also resets the interpolated
        // time so a later start begins from 0.
        handler.sendEmptyMessageDelayed(MSG_STOP_ROTATE, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coverImage != null)
            coverImage.setImageBitmap(null);
        if (backgroundImage != null)
            backgroundImage.setImageBitmap(null);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // A start needs the image, the animation, and a player that is playing and not preparing;
        // otherwise the message is dropped and a later message must try again.
        if (msg.what == MSG_START_ROTATE && coverImage != null && rotateAnimation != null && playerLogic.getPlayer().isPlaying() && playerLogic.getPlayer().isPreparing() == false &&
                //如果旋转到的角度为0，即没有旋转时才重置，否则不能实现暂停后接着旋转的效果
                rotateAnimation.getInterpolatedTime() == 0) {
            coverImage.startAnimation(rotateAnimation);
        } else if (msg.what == MSG_STOP_ROTATE && coverImage != null) {
            coverImage.clearAnimation();
            rotateAnimation.resetInterpolatedTime();
        }
    }

    @Override
    public void onDataReceived(String key, Object[] bcrData) {
        super.onDataReceived(key, bcrData);
        // Key WKMUSICBCR_5 refreshes the cover and WKMUSICBCR_2 requests a rotation start; other
        // keys only reach the base class.
        if (key.equals("WKMUSICBCR_5"))
            updateCover();
        else if (key.equals("WKMUSICBCR_2"))
            handler.sendEmptyMessageDelayed(MSG_START_ROTATE, 500);
    }

    @Override
    public void onMusicPause() {
        super.onMusicPause();
        // Rotation state changes only after init, since setRotating uses coverImage and
        // rotateAnimation.
        if (pageInited)
            setRotating(false);
    }

    @Override
    public void onMusicPlay() {
        super.onMusicPlay();
    }

    @Override
    public void onMusicStop() {
        super.onMusicStop();
        if (pageInited)
            setRotating(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 专辑图片加载完成后淡入显示，并启动旋转
     */
    public class CoverImageListener extends SimpleImageLoadingListener {
        final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        private Bitmap loadedBitmap;

        @Override
        public void onLoadingFailed(String uri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored; otherwise the view fades in over 3000 ms, its URI is
            // recorded, and a start message is posted 500 ms later.
            if (loadedImage != null) {
                loadedBitmap = loadedImage;
                FadeInBitmapDisplayer.animate((ImageView) view, 3000);
                loadedUrls.add(imageUri);
                handler.sendEmptyMessageDelayed(MSG_START_ROTATE, 500);
            }
        }
    }

}
