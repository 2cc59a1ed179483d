/*
 * A bottom share panel shown as a Dialog. It lays out share items in a five-column grid and dims
 * the host Activity's content with a mask view while open. For image or video shares it also shows
 * a preview decoded off the main thread. The constructor creates the mask, onCreate builds the
 * views through init and attaches the adapter, and show adds the mask, sizes the window and starts
 * the preview load. A tapped item plays a slide-out animation, then either expands a truncated
 * list in place or notifies the external listener and dismisses. On dismissal the dialog forwards
 * to the outer listener, posts a share_complete event, removes the mask and drops its view
 * references.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.monitor.K;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class ArShareDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final String TAG = "ArShareDialog";

    private Context mContext;
    private LinearLayout mLayout;
    private GridView mGridView;
    /**
     * Set only when the context is an Activity; otherwise it stays null and no mask is attached or
     * removed.
     */
    private FrameLayout mDecorView; // 用以添加遮罩
    /**
     * Used when adding the mask so that it covers the whole content frame.
     */
    private ViewGroup.LayoutParams mMatchParentLP;
    /**
     * 黑色半透明蒙版，在mDecorView之上，只要Dialog显示，就应该显示它
     */
    private View mMaskView;
    /**
     * Set in init from the display density and used to turn dp values into pixels; for example, 12
     * at density 3.0 gives 36px of padding.
     */
    private float mDensity;
    /**
     * Items supplied by the caller; init replaces a null list with an empty one.
     */
    private ArrayList<PopMenuItem> totalItemList;
    /**
     * Built only when there are more than nums items: it holds the first nums-1 items plus a
     * "more" stub.
     */
    private ArrayList<PopMenuItem> partItemList;
    /**
     * The list the adapter reads. It starts as partItemList or totalItemList, and refreshDialog
     * switches it to totalItemList.
     */
    private ArrayList<PopMenuItem> shareItemList;
    private ShareItemAdapter myAdapter;
    /**
     * For example, 20 items show items 0 to 13 plus the stub; 15 or fewer are shown as given.
     */
    private final int nums = 15; //分享面板默认显示按钮数量
    /**
     * When non-empty, init renders it as a single grey caption line above the grid.
     */
    private String extInfo = null;
    /**
     * Called from the dialog's own dismiss listener installed in onCreate, because a Dialog holds
     * only one OnDismissListener.
     */
    private OnDismissListener outerOnDismissListener;
    /**
     * Touch y positions recorded at ACTION_DOWN and ACTION_UP for the swipe-down-to-close check.
     */
    private float y1 = 0,y2 = 0;
    /**
     * Decides whether a preview is loaded and supplies the picture path, video path and AR app id.
     */
    private ShareModel shareModel;
    private ImageView sharePreviewIcon;
    /**
     * Receives the adapter position of the chosen item, which indexes shareItemList as it is when
     * the tap's animation ends.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    /**
     * Inflated root that holds the preview views, with the share panel pinned to its bottom. It is
     * also used to post preview results back to the main thread.
     */
    private RelativeLayout mContentView;
    private BorderedImageView sharePreviewImg;
    /**
     * Receives K event keys with the AR app id when a preview is displayed or its video is played.
     */
    private BehaviourCallback behaviourCallback;
    /**
     * Config key read by isOpenHardware; only the value "open" counts as enabled.
     */
    private static final String HARDWARE_CONFIG = "share_open_hardware";
    private ConfigService configService;


    /**
     * Resolves the theme by name through ResUtils, takes the Activity's content frame for the
     * mask, and builds an 80% opaque black mask. Views are not built until onCreate, so the item
     * list is only stored here.
     */
    @SuppressWarnings("deprecation")
    public ArShareDialog(Context context, ShareModel shareModel, ArrayList<PopMenuItem> shereList, BehaviourCallback behaviourCallback) {
        super(context, ResUtils.getResId(context, "style", "shareDialogTheme"));
        this.behaviourCallback = behaviourCallback;
        mContext = context;

        if (mContext instanceof Activity) {
            mDecorView = (FrameLayout)((Activity)mContext).findViewById(android.R.id.content);
        }

        mMaskView = new View(mContext);
        mMaskView.setBackgroundColor(Color.parseColor("#000000"));
        mMaskView.setAlpha(0.8f);
        // Must run after mMaskView is assigned, because dealMaskView skips a null mask and the
        // software layer would never be set.
        dealMaskView();

        mMatchParentLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        totalItemList = shereList;
        this.shareModel = shareModel;
    }

    /**
     * Called from onCreate. It chooses which items the grid shows, then builds a vertical panel
     * with an optional caption and the grid, and places it at the bottom of the inflated content
     * view.
     */
    void init(Context context) {
        //将屏幕密度考虑进View的尺寸当中
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDensity = dm.density;
        // A null list becomes empty, so the adapter counts 0 items instead of failing.
        if(totalItemList == null ) {
            totalItemList = new ArrayList<PopMenuItem>();
        }
        if(totalItemList.size() > nums) { //按钮多于15，将其中14个和更多拎出来作为存根
            partItemList = new ArrayList<PopMenuItem>();
            for(int i = 0; i < nums -1 ; i++) {
                partItemList.add(totalItemList.get(i));
            }
            PopMenuItem shareItem = new PopMenuItem(context.getString(ResUtils.getResId(context, "string", "share_more")), ResUtils.getResId(context, "drawable", "share_more"));
            // Type -1 marks the stub; shareMsg checks it to expand the list instead of sharing.
            shareItem.setType(-1);
            partItemList.add(shareItem);
            shareItemList = partItemList;
        } else {
            shareItemList = totalItemList;
        }

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The full display width is used for the panel, the caption and the grid.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.setLayoutParams(params);
        mLayout.setBackgroundColor(Color.parseColor("#FFF2F2F2"));

        //如果有extInfo，展示出来
        if(!TextUtils.isEmpty(extInfo)){
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setPadding(0, (int)(12 * mDensity), 0, 0);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setText(extInfo);
            tv.setTextSize(11);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setSingleLine();
            mLayout.addView(tv);
        }

        mGridView = new GridView(context);
        ViewGroup.LayoutParams glp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(glp);

        mGridView.setGravity(Gravity.CENTER);
        mGridView.setPadding(
                (int)(12 * mDensity), (int)(12 * mDensity), // left top
                (int)(12 * mDensity), (int)(12 * mDensity));// right bottom
        // With STRETCH_COLUMN_WIDTH, columns are at least 60dp wide and stretch to fill the width;
        // the column count is fixed at 5 in onCreate.
        mGridView.setVerticalSpacing((int)(24 * mDensity)); //the space between each item of two rows
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setColumnWidth((int)(60 * mDensity)) ;
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);

        mGridView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        mGridView.setSelector(new ColorDrawable(0));

        mLayout.addView(mGridView);

        // Must follow the creation of mLayout, because dealLayoutView skips a null layout.
        dealLayoutView();

        // 下滑超过50像素时关闭面板
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            // Dismisses when the finger moves down more than 50 raw pixels (not dp) between down
            // and up. Returning false lets the grid still handle clicks and scrolling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() ==  MotionEvent.ACTION_DOWN){
                    y1 = event.getY();
                }
                if (event.getAction() ==  MotionEvent.ACTION_UP) {

                    y2 = event.getY();
                    // For example, down at y=100 and up at y=180 gives 80 > 50, so the panel
                    // closes. An upward swipe gives a negative difference and never closes it.
                    if(y2 - y1 > 50) {
                        dismiss();
                    }
                }
                return false;
            }
        });

        mContentView =  (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ar_share_dialog, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which anchors the panel to the bottom of the content view.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        mContentView.addView(mLayout, lp);

        // loadPreviewFrame makes these views visible once a bitmap is ready.
        sharePreviewImg = (BorderedImageView)mContentView.findViewById(R.id.preview);
        sharePreviewIcon = (ImageView)mContentView.findViewById(R.id.play);
    }


    /**
     * Switches the adapter to totalItemList whatever list is passed, then reattaches the adapter
     * so the grid shows every item instead of the shortened list. mGridView is null before
     * onCreate and after dismissal, so the reattach is skipped then.
     */
    public void refreshDialog(ArrayList<PopMenuItem> shereList ){
        if(myAdapter != null) {
            myAdapter.setShareItemList(totalItemList);
        }
        if(mGridView != null){
            mGridView.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * init must run first, because it builds mContentView, mGridView and shareItemList, which
     * setContentView and the adapter need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        init(context);
        setContentView(mContentView);

        mGridView.setNumColumns(5); //GridView限定每行5个
        myAdapter = new ShareItemAdapter();
        mGridView.setAdapter(myAdapter);
        mGridView.setOnItemClickListener(this);

        //如果外侧设置了关闭监听，在自己的关闭监听中一起触发
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(outerOnDismissListener != null) {
                    outerOnDismissListener.onDismiss(dialog);
                }

                // Posted on every dismissal, whether an item was shared or the panel was swiped
                // away or cancelled.
                EventBusManager.getInstance().postByName("share_complete");

                // 清除Activity引用，防止内存泄露
                if(mDecorView != null) {
                    mDecorView.removeView(mMaskView);
                }

                // After this, show skips the mask step and refreshDialog skips the grid step,
                // because these fields are null.
                ArShareDialog.this.mMaskView = null;
                ArShareDialog.this.mGridView = null;
                ArShareDialog.this.mLayout = null;
                ArShareDialog.this.mDecorView = null;
            }
        });
    }
    /**
     * The mask is added to the Activity content before the dialog window appears, so it dims the
     * screen behind the dialog while the dialog is shown.
     */
    @Override
    public void show() {
        // 添加遮罩
        if(mDecorView != null) {
            mDecorView.addView(mMaskView, mMatchParentLP);
        }
        // A failure from super.show() is logged and the mask is removed. Window sizing and the
        // preview are then skipped.
        try {
            super.show();
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("ShareDialog", e);
            if(mDecorView != null) {
                mDecorView.removeView(mMaskView);
            }
            return;
        }
        if (getWindow() != null) {
            // A full-screen window lets the content view pin the panel to the bottom of the
            // screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Load preview frame bitmap
        boolean needPreview = shareModel != null && (
                ShareManager.SHARE_TYPE_IMAGE == shareModel.shareType || ShareManager.SHARE_TYPE_VIDEO == shareModel.shareType);
        // Only image or video shares load a preview; other types, or a null shareModel, leave the
        // preview views untouched.
        if (needPreview) {
            loadPreviewFrame();
        }

    }

    /**
     * Decodes on an ARTaskExecutor thread and posts UI updates back through mContentView, because
     * views may only be touched on the main thread. A non-empty picPath wins and is decoded as an
     * image; otherwise videoPath is treated as a video. If no bitmap results, no views change and
     * no events are sent.
     */
    private void loadPreviewFrame() {
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isPic = !TextUtils.isEmpty(shareModel.picPath);
                final String path = isPic ? shareModel.picPath : shareModel.videoPath;

                final Bitmap bitmap = decodeFirstFrameBitmap(isPic, path);

                final String arAppId = shareModel.arAppId;

                if (bitmap != null) {
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            sharePreviewImg.setVisibility(View.VISIBLE);
                            sharePreviewImg.setBitmap(bitmap);
                            if (!isPic) {
                                // A video preview reports EXPOSE_VIDEO_SHARE and then
                                // KEY_EXPOSE_SHARE; an image preview reports only
                                // KEY_EXPOSE_SHARE.
                                behaviourCallback.onBehaviour(K.EXPOSE_VIDEO_SHARE, arAppId);
                                sharePreviewIcon.setVisibility(View.VISIBLE);
                                sharePreviewIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startVideoPreview(path);
                                        behaviourCallback.onBehaviour(K.CLICK_VIDEO_PLAY, arAppId);
                                    }
                                });
                            } else {
                                sharePreviewIcon.setVisibility(View.GONE);
                            }
                            behaviourCallback.onBehaviour(K.KEY_EXPOSE_SHARE, arAppId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null when the path is null, the file is missing or decoding throws. For a video it
     * takes the frame closest to 100 microseconds, the start of the clip, and the finally block
     * releases the retriever even if extraction fails.
     */
    private Bitmap decodeFirstFrameBitmap(boolean isPic, String path) {
        Bitmap bitmap = null;
        try {
            if (path != null && new File(path).exists()) {
                if (isPic) {
                    bitmap = BitmapFactory.decodeFile(path, null);
                } else {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(path);
                        bitmap = mediaMetadataRetriever.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                }
            } else {
                Logger.e(TAG, "decodeFirstFrameBitmap: file not exists " + path);
            }

        } catch (Exception e) {
            Logger.e(TAG, "Failed to decodeFirstFrameBitmap", e);
        }

        return bitmap;
    }

    /**
     * Opens the video in PhotoService's browser on the top micro-application; setMediaType(1) and
     * the option keys are values read by that service. The listener returns false for the delete,
     * long-press and bottom-menu callbacks.
     */
    private void startVideoPreview(String path) {
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().
                getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());

        ArrayList<PhotoInfo> imageList = new ArrayList<PhotoInfo>();

        PhotoInfo photoInfo = new PhotoInfo(path);
        photoInfo.setMediaType(1);

        imageList.add(photoInfo);
        Bundle option = new Bundle();
        option.putBoolean("showOrigin", true);
        option.putBoolean("enableGridOption", true);

        option.putBoolean("enableGridGroup",      true);
        option.putBoolean("showDotIndicator",     false); /** use .dot to indicate */
        option.putBoolean("showTextIndicator",    false); /** use .text to indicate */
        option.putBoolean("browseGallery",        true); /** user can browse gallery */
        option.putBoolean("previewClickExit",     true); /** user tap to exit */
        option.putInt("maxSelect",                10000); /** max select photo count */
        option.putString("finishText",              "");
        option.putInt("previewPosition",          0);
        option.putBoolean("autoPlayOriginalVideo", true); /** auto play original video */
        option.putBoolean("showPhotoLoadExactlyProgress", true);
        option.putBoolean("autoHideGridGroup",     false);
        option.putInt("ORIGINAL_VIDEO_EXTRA_INFO_TYPE", 2);

        photoService.browsePhoto(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), imageList, option, new PhotoBrowseListener() {
            @Override public boolean onPhotoDelete(List<PhotoInfo> deletedList, Bundle option) {
                return false;
            }
            @Override public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu menu) {
                return false;
            }
            @Override public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos, PhotoMenu menu) {
                return false;
            }
        });
    }

    /**
     * 未开启硬件加速配置时，mMaskView使用软件绘制
     */
    private void dealMaskView() {
        // Runs once from the constructor, so a later config change does not affect an existing
        // mask.
        if (!isOpenHardware() && mMaskView != null) {
            LoggerFactory.getTraceLogger().info("ShareDialog",
                    "dealMaskView");
            mMaskView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 未开启硬件加速配置时，mLayout使用软件绘制
     */
    private void dealLayoutView() {
        if (!isOpenHardware() && mLayout != null) {
            LoggerFactory.getTraceLogger().info("ShareDialog",
                    "dealLayoutView");
            mLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    /**
     * Looks up ConfigService on each call. A missing service, any other value or a thrown error
     * yields false, so the software layer is applied by default.
     */
    private boolean isOpenHardware() {
        try {
            configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String isOpen = configService.getConfig(HARDWARE_CONFIG);
                if ("open".equals(isOpen)) {
                    return true;
                }
            }
        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ShareDialog", e);
        }
        return false;
    }

    /**
     * Clears mContext after dismissing. realDismiss is protected, so a subclass can override the
     * underlying dismissal while dismiss still clears the reference.
     */
    @Override
    public void dismiss() {
        realDismiss();
        mContext = null;
    }
    protected void realDismiss() {
        super.dismiss();
    }



    /**
     * 先播放面板退出动画，动画结束后再处理选中的分享项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
        // The animation is resolved by name. The position is used inside onAnimationEnd, so it
        // indexes shareItemList as it is when the animation finishes.
        Animation animation = AnimationUtils.loadAnimation(getContext(),  ResUtils.getResId(getContext(), "anim", "slide_out_bottom"));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PopMenuItem share = shareItemList.get(position);
                shareMsg(share, position);
            }

        });
        // Only the panel layout is animated, not the whole window; refreshing or dismissing
        // happens after the animation ends.
        mLayout.startAnimation(animation);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOuterOnDismissListener(OnDismissListener listener) {
        outerOnDismissListener = listener;
    }

    /**
     * 分享至事件
     * @param share 需要分享的过度型PopMenuItem
     * @param position 选中的分享项
     */
    private void shareMsg(PopMenuItem share, int position){

        //如果是存根，触发刷新弹层
        if(share.getType() == -1){
            // Expanding keeps the dialog open; choosing a real item notifies the listener with the
            // position, then dismisses.
            refreshDialog(totalItemList);
        }else{
            if(listener != null){
                listener.onItemClick(position);
            }
            dismiss();
        }
    }

    /**
     * Reads the enclosing dialog's shareItemList on every call, so reassigning that field changes
     * what getCount and getView return.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
    private final class ShareItemAdapter extends BaseAdapter {
        public ShareItemAdapter() {
        }

        @Override
        public int getCount() {
            return shareItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return no data; callers use the position to index
            // shareItemList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds an icon above a label, sized in dp through mDensity. The fixed ids 0x100 and
         * 0x200 let getView find the children again in recycled views.
         */
        private View createItemView(){
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setClickable(false);
            //创建分享菜单项的图标
            ImageView iv = new ImageView(getContext());
            item.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams((int)(46 * mDensity), (int)(46 * mDensity)));
            iv.setBackgroundDrawable(getContext().getResources().getDrawable( ResUtils.getResId(getContext(), "drawable", "share_item_selector")));
            iv.setPadding((int)(8 * mDensity), (int)(8 * mDensity), (int)(8 * mDensity), (int)(8 * mDensity));
            iv.setId(0x00000100);

            //创建分享菜单项的文字
            TextView tv = new TextView(getContext());
            item.addView(tv);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (9 * mDensity);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setId(0x00000200);

            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is passed; its children are found by the ids set in
            // createItemView.
            View item = convertView;
            if(item == null) {
                item = createItemView();
            }

            ImageView iv = (ImageView)item.findViewById(0x00000100);
            TextView tv = (TextView)item.findViewById(0x00000200);

            PopMenuItem info = shareItemList.get(position); //name和图标（icon）由position决定
            iv.setImageResource(info.getResId());//可以从position得到分享内容
            // A resource id of 0 means the item carries a drawable instead, which is then set as
            // the image.
            if(info.getResId() == 0){
                iv.setImageDrawable(info.getDrawable());
            }
            tv.setText(info.getName());

            return item;
        }


        /**
         * Assigns the enclosing dialog's shareItemList field, not a field of the adapter.
         */
        public void setShareItemList(ArrayList<PopMenuItem> shereList) {
            shareItemList = shereList;
        }

    }

}
