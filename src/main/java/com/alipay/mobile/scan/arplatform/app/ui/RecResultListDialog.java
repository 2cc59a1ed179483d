/*
 * Dialog listing category recognition results from a CateRecResModelPB. onCreate inflates the
 * layout, and init() binds the title, a close button and a vertical RecyclerView. CateRecAdapter
 * turns each CateRecObjModelPB into a row with a tip, title, description, recommend badge and an
 * icon loaded through MultimediaImageService. Tapping a row opens that entry's URL, sets
 * isContinue to false and dismisses; the close button only dismisses. show() sizes the window
 * after it appears.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.distinguishprod.common.service.gw.model.route.CateRecObjModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.CateRecResModelPB;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class RecResultListDialog extends AUDialog {
    private LayoutInflater inflater;
    private CateRecResModelPB cateRecRes;
    /**
     * Starts true and is set false only when a row is tapped, just before dismiss(). After
     * dismissal it tells a row tap apart from a plain close.
     */
    public boolean isContinue = true;

    private TextView dialogTitle;
    private ImageView dialogCloseBtn;
    private RecyclerView recyclerView;

    public RecResultListDialog(Context context, CateRecResModelPB cateRecRes) {
        // R here is the antui resource class, so the style and the AU_SPACE10 dimension come from
        // it. Layouts and ids use the arplatform R by its full name.
        super(context, R.style.noTitleTransBgDialogStyle);
        this.cateRecRes = cateRecRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent; setContentView makes the dialog window its container.
        View view = inflater.inflate(com.alipay.mobile.scan.arplatform.R.layout.dialog_recresultlist_view, null);
        this.dialogTitle = (TextView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.dialog_title);
        this.dialogCloseBtn = (ImageView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.dialog_close_btn);
        this.recyclerView = (RecyclerView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.recycler_view);

        this.setContentView(view);
        this.init();
    }

    @Override
    public void show() {
        super.show();
        if (this.getWindow() != null) {
            int[] display_width_height = ToolUtils.getScreenWidth_Height(this.getContext());
            int dialogWidth = display_width_height[0] - this.getContext().getResources().getDimensionPixelSize(R.dimen.AU_SPACE10) * 2;
            int dialogHeight = dialogWidth + (dialogWidth >> 3);
            if (dialogHeight > display_width_height[1]) {
                dialogHeight = (display_width_height[1] >> 1);
            }
            this.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    /**
     * Requires cateRecRes and its cateRecHD to be non-null. A null cateRecObjs list makes the
     * adapter fall back to an empty list, so no rows are shown.
     */
    private void init() {
        CateRecAdapter adapter = new CateRecAdapter(this.cateRecRes.cateRecHD.cateRecObjs);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        // 9 dp converted to pixels for the current density.
        this.recyclerView.addItemDecoration(new ItemSpacingDecoration((int) UIPropUtil.convertDipToPx(this.getContext(), 9)));

        this.dialogTitle.setText(cateRecRes.cateRecHD.title);
        this.dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecResultListDialog.this.dismiss();
            }
        });
    }

    /**
     * Adapter over the result objects. It holds the caller's list itself rather than a copy.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    private final class CateRecAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<CateRecObjModelPB> items = new ArrayList<>();

        public CateRecAdapter(List<CateRecObjModelPB> cateRecObjs) {
            if (cateRecObjs != null) {
                items = cateRecObjs;
            }
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private ItemViewHolder createItemHolder(ViewGroup viewGroup) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(com.alipay.mobile.scan.arplatform.R.layout.rec_resultlist_item, null);
            return new ItemViewHolder(itemView);
        }

        private void bindItem(ItemViewHolder holder, int pos) {
            final CateRecObjModelPB cateRecObj = this.items.get(pos);
            holder.flowerTipView.setText(cateRecObj.tip);
            holder.appNameView.setText(cateRecObj.title);
            holder.appCompanyView.setText(cateRecObj.desc);
            loadImage(cateRecObj.pic, holder.appIconView);
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // item it showed last.
            if (cateRecObj.isRecommend) {
                holder.recommendIconView.setVisibility(View.VISIBLE);
            } else {
                holder.recommendIconView.setVisibility(View.GONE);
            }

            // The listener captures this row's object. On tap the URL opens first, then isContinue
            // is cleared before dismiss().
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.openGeneralUrl(cateRecObj.url);
                    RecResultListDialog.this.isContinue = false;
                    RecResultListDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Caches a row's child views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    private static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView flowerTipView;
        private ImageView recommendIconView;
        private ImageView appIconView;
        private TextView appNameView;
        private TextView appCompanyView;

        ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.flowerTipView = (TextView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.flower_tip);
            this.recommendIconView = (ImageView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.recommend_icon);
            this.appIconView = (ImageView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.app_icon);
            this.appNameView = (TextView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.app_name);
            this.appCompanyView = (TextView) view.findViewById(com.alipay.mobile.scan.arplatform.R.id.app_company);
        }
    }

    /**
     * Adds the spacing above every row, the first one included, and nothing on the other sides.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    private final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = this.spacing;
        }
    }

    /**
     * Loads the URL into the given view with CutScaleType.NONE, no placeholder while loading and
     * no callback. imageUrl is passed to the service unchanged.
     */
    private void loadImage(final String imageUrl, ImageView imageView) {
        MultimediaImageService service = (MultimediaImageService) MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading(null).build();
        service.loadImage(imageUrl, imageView, options, null, "ARScan");
    }

}
