/*
 * Builds the home screen: a list of recommended activities with a header view holding an ad
 * banner, a pager of top activities, an energy count, eleven torch markers, a sign-in streak and a
 * step count. initViews inflates the header, wires the adapters to shared lists and hands
 * everything to a PullView, which calls back into onRefresh when the user pulls. onRefresh fires
 * independent ProtocolBill requests for the current user; each NetObserver callback updates its
 * own piece of the header or list when its response arrives, in no fixed order. onResume and
 * onHiddenChanged re-fetch the sign-in count, the energy count and, on resume only, the torch
 * state. On the first launch, a chain of three guide overlays walks from the torch row to the
 * sign-in text to the step text.
 */
package com.zenvabex.asiangameshz.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.adapter.AdPageAdapter;
import com.zenvabex.asiangameshz.adapter.TopActivityAdapter;
import com.zenvabex.asiangameshz.base.BaseApplication;
import com.zenvabex.asiangameshz.base.BaseFragment;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.zenvabex.asiangameshz.data.bean.AdvertiseBean;
import com.zenvabex.asiangameshz.data.bean.EnergyBean;
import com.zenvabex.asiangameshz.data.bean.HomeTorchBean;
import com.zenvabex.asiangameshz.data.bean.SignCountBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.mine.SignActivity;
import com.zenvabex.asiangameshz.ui.mine.StepCountActivity;
import com.zenvabex.asiangameshz.ui.mine.WebViewActivity;
import com.zenvabex.asiangameshz.widget.BannerPager;
import com.zenvabex.asiangameshz.widget.guide.Guide1Component;
import com.zenvabex.asiangameshz.widget.guide.Guide2Component;
import com.zenvabex.asiangameshz.widget.guide.Guide3Component;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives onRefresh and onLoadMore from the PullView created in initViews; loading more is
 * switched off there, so only onRefresh does work.
 */
public class HomeFragment extends BaseFragment implements PullView.OnTouchUpListener {

    /**
     * Rebuilt from scratch on every non-empty ad response in onRefresh rather than notified in
     * place.
     */
    private AdPageAdapter mAdapter_banner;
    private ActivityAdapter mAdapter_activity;

    /**
     * Each list is mutated in place (clear then addAll) so the adapter holding the same instance
     * sees the new contents, and click handlers index into it by the adapter position.
     */
    private ArrayList<AdvertiseBean.EsAdvertiseListBean> mList_banner = new ArrayList<>();
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity_top = new ArrayList<>();
    /**
     * Passed to PullView, which fills it through refreshData; this class never writes to it
     * directly.
     */
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity = new ArrayList<>();


    private PullView pullView;
    /**
     * All of these come from the header layout and stay null until initViews runs, so setEnergy
     * and the network callbacks assume initViews has already happened.
     */
    private TextView tvEnergy, tv_torch_1, tv_torch_2, tv_torch_3, tv_torch_4, tv_torch_5, tv_torch_6, tv_torch_7, tv_torch_8, tv_torch_9, tv_torch_10, tv_torch_11, tvSign, tvStep;
    private BannerPager bpPic;
    private LinearLayout llIndex, llAd, ll_torch;

    /**
     * Injected by ButterKnife; it must be bound before initViews passes it to PullView as the list
     * container.
     */
    @BindView(R.id.rl_home_activity)
    RelativeLayout rl_home_activity;

    private ViewPager vpTopActivity;
    private TopActivityAdapter mAdapter_activity_top;


    /**
     * Stores the argument under "data" as a Serializable, so a non-serializable param fails here
     * with a ClassCastException; null passes through. Nothing in this class reads the argument
     * back.
     */
    public static HomeFragment newInstance(Object param) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        super(R.layout.frag_home);
    }

    /**
     * Pads the number with a space on each side, e.g. "12" is shown as " 12 "; tvEnergy is
     * dereferenced without a null check.
     */
    public void setEnergy(String energy) {
        tvEnergy.setText(" " + energy + " ");
    }

    /**
     * Stops the banner's auto-scroll while the fragment is not in the foreground; the null check
     * covers a pause before initViews has created the banner.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bpPic != null) {
            bpPic.stopScroll();
        }
    }

    @Override
    public void onResume() {
        // Stops before starting so resuming resets the banner's auto-scroll rather than starting
        // it a second time over a scroll that may still be running.
        super.onResume();
        if (bpPic != null) {
            bpPic.stopScroll();
            bpPic.startScroll(mActivity);
        }
        // Every resume re-queries the sign-in streak, energy and torch state, so changes made in
        // the sign-in or step screens show up on return.
        getSignCount();
        // Any failure or null body shows 0 instead of leaving stale text from an earlier load.
        ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<EnergyBean>() {
            @Override
            public void onNext(EnergyBean energyBean) {
                if (energyBean != null) {
                    setEnergy(energyBean.getNumCount() + "");
                } else {
                    setEnergy(0 + "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setEnergy(0 + "");
            }
        });
        // Same torch update as in onRefresh; only the sign-in count, energy and torch markers are
        // refreshed on resume, not the banner or activity lists.
        ProtocolBill.getInstance().getTorchActListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<ArrayList<HomeTorchBean>>() {
            @Override
            public void onNext(ArrayList<HomeTorchBean> homeTorchBeans) {
                // Each entry's act name is matched against eleven single-character cases, one per
                // torch view in layout order; a match selects the view when the entry has join
                // info and deselects it otherwise. Names that match no case are ignored, and a
                // view whose name is absent from the response keeps its previous selected state.
                for (HomeTorchBean homeTorchBean : homeTorchBeans) {
                    switch (homeTorchBean.getActName()) {
                        case "我":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_1.setSelected(true);
                            } else {
                                tv_torch_1.setSelected(false);
                            }
                            break;
                        case "为":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_2.setSelected(true);
                            } else {
                                tv_torch_2.setSelected(false);
                            }
                            break;
                        case "亚":

                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_3.setSelected(true);
                            } else {
                                tv_torch_3.setSelected(false);
                            }
                            break;
                        case "运":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_4.setSelected(true);
                            } else {
                                tv_torch_4.setSelected(false);
                            }
                            break;
                        case "赋":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_5.setSelected(true);
                            } else {
                                tv_torch_5.setSelected(false);
                            }
                            break;
                        case "能":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_6.setSelected(true);
                            } else {
                                tv_torch_6.setSelected(false);
                            }
                            break;
                        case "争":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_7.setSelected(true);
                            } else {
                                tv_torch_7.setSelected(false);
                            }
                            break;
                        case "当":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_8.setSelected(true);
                            } else {
                                tv_torch_8.setSelected(false);
                            }
                            break;
                        case "火":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_9.setSelected(true);
                            } else {
                                tv_torch_9.setSelected(false);
                            }
                            break;
                        case "炬":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_10.setSelected(true);
                            } else {
                                tv_torch_10.setSelected(false);
                            }
                            break;
                        case "手":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_11.setSelected(true);
                            } else {
                                tv_torch_11.setSelected(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Called when the fragment is shown or hidden by a transaction rather than resumed; on
     * becoming visible it refreshes only the sign-in streak and energy count.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getSignCount();
            ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<EnergyBean>() {
                @Override
                public void onNext(EnergyBean energyBean) {
                    if (energyBean != null) {
                        setEnergy(energyBean.getNumCount() + "");
                    } else {
                        setEnergy(0 + "");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    setEnergy(0 + "");
                }
            });
        }
    }

    /**
     * Renders the consecutive sign-in day count into tvSign, with a larger, dark-gray number;
     * success and error paths build the text the same way, the error path with 0.
     */
    public void getSignCount() {
        ProtocolBill.getInstance().getSigninCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<SignCountBean>() {
            @Override
            public void onNext(SignCountBean signCountBean) {
                int num = 0;
                // If the bean or its nested count object is null, the exception is caught and the
                // streak shows as 0.
                try {
                    num = signCountBean.getEs_signin_count().getDayNum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The span offsets below count back from the end of this string, so they depend on
                // it ending in a space, the number, a space and one character.
                String str = "连续签到 " + num + " 天";
                SpannableString ss = new SpannableString(str);
                // Worked example for num = 7: the string is 8 characters long and the start is 8 -
                // 3 - 1 = 4, the space before the number, so the color covers " 7 天" from index 4
                // to 8.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#505663")), str.length() - 3 - (num + "").length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Same start but ending one character earlier, so for num = 7 the larger size
                // covers indices 4 to 7, " 7 ", leaving the final character at normal size.
                ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dim70)), str.length() - 3 - (num + "").length(), str.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSign.setText(ss);
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the text is rebuilt with 0 rather than left blank or stale.
                super.onError(e);
                int num = 0;
                String str = "连续签到 " + num + " 天";
                SpannableString ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#505663")), str.length() - 3 - (num + "").length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dim70)), str.length() - 3 - (num + "").length(), str.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSign.setText(ss);
            }
        });
    }


    /**
     * Uses the same end-anchored span layout as the sign-in text; the null check lets this run
     * before initViews without effect.
     */
    public void setStep(String step) {
        if (tvStep != null) {
            String str = "今日 " + step + " 步";
            SpannableString ss = new SpannableString(str);
            // Worked example for step "1234": the string is 9 characters long and the start is 9 -
            // 3 - 4 = 2, the space after the prefix; the color covers indices 2 to 9 and the
            // larger size covers 2 to 8, excluding the final character. step must be non-null, or
            // concatenation yields "null" and step.length() throws.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#505663")), str.length() - 3 - step.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dim70)), str.length() - 3 - step.length(), str.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvStep.setText(ss);
        }
    }

    @Override
    public void initViews() {
        // Inflated with no parent because the view is handed to PullView as its list header rather
        // than attached here.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.head_list_home, null);
        vpTopActivity = (ViewPager) headView.findViewById(R.id.vp_top_activity);
        tvEnergy = (TextView) headView.findViewById(R.id.tv_energy);
        ll_torch = (LinearLayout) headView.findViewById(R.id.ll_torch);
        tv_torch_1 = (TextView) headView.findViewById(R.id.tv_torch_1);
        tv_torch_2 = (TextView) headView.findViewById(R.id.tv_torch_2);
        tv_torch_3 = (TextView) headView.findViewById(R.id.tv_torch_3);
        tv_torch_4 = (TextView) headView.findViewById(R.id.tv_torch_4);
        tv_torch_5 = (TextView) headView.findViewById(R.id.tv_torch_5);
        tv_torch_6 = (TextView) headView.findViewById(R.id.tv_torch_6);
        tv_torch_7 = (TextView) headView.findViewById(R.id.tv_torch_7);
        tv_torch_8 = (TextView) headView.findViewById(R.id.tv_torch_8);
        tv_torch_9 = (TextView) headView.findViewById(R.id.tv_torch_9);
        tv_torch_10 = (TextView) headView.findViewById(R.id.tv_torch_10);
        tv_torch_11 = (TextView) headView.findViewById(R.id.tv_torch_11);
        tvSign = (TextView) headView.findViewById(R.id.tv_sign);
        tvStep = (TextView) headView.findViewById(R.id.tv_step);
        bpPic = (BannerPager) headView.findViewById(R.id.bp_pic);
        llIndex = (LinearLayout) headView.findViewById(R.id.ll_index);
        llAd = (LinearLayout) headView.findViewById(R.id.ll_ad);
        // Worked example: on a 1080 px wide screen with a 40 px dim57, the usable width is 1000 px
        // and the height becomes 1000 / 698 * 187, about 267 px; the float multiply keeps the
        // division from truncating to 1.
        LinearLayout.LayoutParams bpPicll = (LinearLayout.LayoutParams) bpPic.getLayoutParams();
        // banner keeps a 698:187 aspect ratio within the side margins
        bpPicll.height = (int) (1.0f * (BaseApplication.getInstance().getmWidth() - BaseApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dim57) * 2) / 698 * 187);
        bpPic.setLayoutParams(bpPicll);

        mAdapter_activity_top = new TopActivityAdapter(mList_activity_top, mActivity);
        // Top-activity clicks: the internal type opens the in-app web view with the item's id
        // appended as an actId query; the external type hands the raw URL to the system; any other
        // type does nothing.
        mAdapter_activity_top.setOnCustomListener((v, position) -> {
            if ("内部链接".equals(mList_activity_top.get(position).getActType())) {
                // Assumes the link URL has no query string of its own, since "?actId=" is appended
                // directly.
                startActivity(WebViewActivity.class, mList_activity_top.get(position).getLinkUrl() + "?actId=" + mList_activity_top.get(position).getId());
            } else if ("外部链接".equals(mList_activity_top.get(position).getActType())) {
                // Catches a failure to parse or resolve the URL, for example no app able to view
                // it, so the click does nothing instead of crashing.
                try {
                    //用系统默认浏览器打开
                    Intent intentWeb = new Intent();
                    intentWeb.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mList_activity_top.get(position).getLinkUrl());
                    intentWeb.setData(content_url);
                    startActivity(intentWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        vpTopActivity.setAdapter(mAdapter_activity_top);

        mAdapter_activity = new ActivityAdapter(mList_activity, false);
        // Same routing as the top pager, indexed into mList_activity, whose contents PullView
        // replaces on each refresh.
        mAdapter_activity.setOnItemClickListener((adapter, view, position) -> {
            if ("内部链接".equals(mList_activity.get(position).getActType())) {
                startActivity(WebViewActivity.class, mList_activity.get(position).getLinkUrl() + "?actId=" + mList_activity.get(position).getId());
            } else if ("外部链接".equals(mList_activity.get(position).getActType())) {
                try {
                    //用系统默认浏览器打开
                    Intent intentWeb = new Intent();
                    intentWeb.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mList_activity.get(position).getLinkUrl());
                    intentWeb.setData(content_url);
                    startActivity(intentWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // PullView takes the container, the shared list, the adapter, the header and this class as
        // its refresh listener, so the list and header live inside one scrolling view.
        pullView = new PullView(mActivity, rl_home_activity, mList_activity, mAdapter_activity, headView, this);
        // Disables paging, which is why onLoadMore is left empty.
        pullView.setCanLoad(false);
        // Triggers the first full load directly instead of waiting for a pull; it needs all header
        // views and adapters above to exist first.
        onRefresh();
        tvSign.setOnClickListener(v -> {
            startActivity(SignActivity.class);
        });
        tvStep.setOnClickListener(v -> {
            startActivity(StepCountActivity.class);
        });
        // The flag is saved before the guide shows, so the guide chain runs at most once per
        // install even if it is cut short.
        if (!SPUtil.getBoolean(mActivity, "key_first")) {
            SPUtil.saveboolean(mActivity, "key_first", true);
            // Posted with a 100 ms delay so the guide is built after initViews returns and the
            // header has had a chance to be laid out and measured.
            tvSign.postDelayed(() -> {
                showTorchGuide();
            }, 100);
        }
    }

    /**
     * First of three chained overlays: each highlights one header view over the view with id
     * ll_main_all, and its dismiss listener shows the next one, torch row then sign-in then steps.
     */
    private void showTorchGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_torch)
                .setFullingViewId(R.id.ll_main_all)
                .setAlpha(150)
                .setHighTargetGraphStyle(0).setHighTargetCorner(10).setHighTargetPaddingLeft(-getResources().getDimensionPixelOffset(R.dimen.dim10)).setHighTargetPaddingRight(-getResources().getDimensionPixelOffset(R.dimen.dim10)).setHighTargetPaddingTop(-getResources().getDimensionPixelOffset(R.dimen.dim4)).setHighTargetPaddingBottom(-getResources().getDimensionPixelOffset(R.dimen.dim15))
                .setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Shows the next guide only after this one is dismissed, so the overlays never
                // stack.
                showSignGuide();
            }
        });
        builder.addComponent(new Guide1Component());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
    }

    /**
     * Second overlay in the chain, targeting the sign-in text; unlike the torch guide it turns off
     * the window-location check.
     */
    private void showSignGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tvSign)
                .setFullingViewId(R.id.ll_main_all)
                .setAlpha(150)
                .setHighTargetPaddingLeft(-getResources().getDimensionPixelOffset(R.dimen.dim50)).setHighTargetPaddingRight(-getResources().getDimensionPixelOffset(R.dimen.dim50)).setHighTargetPaddingTop(getResources().getDimensionPixelOffset(R.dimen.dim10)).setHighTargetPaddingBottom(getResources().getDimensionPixelOffset(R.dimen.dim10))
                .setHighTargetGraphStyle(0).setHighTargetCorner(10).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Continues the chain to the step guide when this one is dismissed.
                showStepGuide();
            }
        });
        builder.addComponent(new Guide2Component());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(mActivity);
    }

    /**
     * Last overlay in the chain, targeting the step text.
     */
    private void showStepGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tvStep)
                .setFullingViewId(R.id.ll_main_all)
                .setAlpha(150)
                .setHighTargetPaddingLeft(-getResources().getDimensionPixelOffset(R.dimen.dim50)).setHighTargetPaddingRight(-getResources().getDimensionPixelOffset(R.dimen.dim50)).setHighTargetPaddingTop(getResources().getDimensionPixelOffset(R.dimen.dim10)).setHighTargetPaddingBottom(getResources().getDimensionPixelOffset(R.dimen.dim10))
                .setHighTargetGraphStyle(0).setHighTargetCorner(10).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            // Nothing follows the step guide, so the chain ends here.
            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new Guide3Component());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(mActivity);
    }

    /**
     * Called by PullView on pull-to-refresh and once from initViews; it issues seven independent
     * requests, and each callback updates only its own part of the screen when its response
     * arrives.
     */
    @Override
    public void onRefresh() {
        // Same torch update as in onResume, repeated here so a manual pull also refreshes the
        // markers.
        ProtocolBill.getInstance().getTorchActListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<ArrayList<HomeTorchBean>>() {
            @Override
            public void onNext(ArrayList<HomeTorchBean> homeTorchBeans) {
                for (HomeTorchBean homeTorchBean : homeTorchBeans) {
                    switch (homeTorchBean.getActName()) {
                        case "我":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_1.setSelected(true);
                            } else {
                                tv_torch_1.setSelected(false);
                            }
                            break;
                        case "为":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_2.setSelected(true);
                            } else {
                                tv_torch_2.setSelected(false);
                            }
                            break;
                        case "亚":

                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_3.setSelected(true);
                            } else {
                                tv_torch_3.setSelected(false);
                            }
                            break;
                        case "运":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_4.setSelected(true);
                            } else {
                                tv_torch_4.setSelected(false);
                            }
                            break;
                        case "赋":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_5.setSelected(true);
                            } else {
                                tv_torch_5.setSelected(false);
                            }
                            break;
                        case "能":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_6.setSelected(true);
                            } else {
                                tv_torch_6.setSelected(false);
                            }
                            break;
                        case "争":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_7.setSelected(true);
                            } else {
                                tv_torch_7.setSelected(false);
                            }
                            break;
                        case "当":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_8.setSelected(true);
                            } else {
                                tv_torch_8.setSelected(false);
                            }
                            break;
                        case "火":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_9.setSelected(true);
                            } else {
                                tv_torch_9.setSelected(false);
                            }
                            break;
                        case "炬":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_10.setSelected(true);
                            } else {
                                tv_torch_10.setSelected(false);
                            }
                            break;
                        case "手":
                            if (homeTorchBean.getJoinInfo() != null) {
                                tv_torch_11.setSelected(true);
                            } else {
                                tv_torch_11.setSelected(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Unlike the resume path, this observer does not override onError, so a failure here does
        // not reset the energy text to 0.
        ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<EnergyBean>() {
            @Override
            public void onNext(EnergyBean energyBean) {
                if (energyBean != null) {
                    setEnergy(energyBean.getNumCount() + "");
                } else {
                    setEnergy(0 + "");
                }
            }
        });
        getSignCount();
        ProtocolBill.getInstance().getAdvListIf().subscribe(new NetObserver<AdvertiseBean>() {
            @Override
            public void onNext(AdvertiseBean advertiseBean) {
                // An empty or missing ad list hides the whole ad block instead of leaving an empty
                // banner.
                if (advertiseBean.getEs_advertiseList() != null && advertiseBean.getEs_advertiseList().size() > 0) {
                    llAd.setVisibility(View.VISIBLE);
                    // Refills the shared list before building the adapter so the adapter and the
                    // click handler read the same entries.
                    mList_banner.clear();
                    mList_banner.addAll(advertiseBean.getEs_advertiseList());
                    // A new adapter and click listener are created on each refresh, replacing the
                    // previous ones on the banner.
                    mAdapter_banner = new AdPageAdapter(mList_banner, mActivity);
                    mAdapter_banner.setOnCustomListener((v, position) -> {
                        // Same link routing as the activity lists, but keyed on the ad type
                        // instead of the act type.
                        if ("内部链接".equals(mList_banner.get(position).getAdvType())) {
                            startActivity(WebViewActivity.class, mList_banner.get(position).getLinkUrl() + "?actId=" + mList_banner.get(position).getId());
                        } else if ("外部链接".equals(mList_banner.get(position).getAdvType())) {
                            try {
                                //用系统默认浏览器打开
                                Intent intentWeb = new Intent();
                                intentWeb.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(mList_banner.get(position).getLinkUrl());
                                intentWeb.setData(content_url);
                                startActivity(intentWeb);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    bpPic.setAdapter(mAdapter_banner);
                    // start far from the edge so the banner can loop in both directions
                    if (mList_banner.size() != 1) {
                        // With a single banner the pager starts at item 0 instead.
                        bpPic.setCurrentItem(mList_banner.size() * 50);
                    } else {
                        bpPic.setCurrentItem(0);
                    }
                    // Draws one index dot per banner, sized by dim54, into llIndex using the
                    // selector drawable.
                    bpPic.setOvalLayout(mActivity, llIndex, (int) getResources().getDimension(R.dimen.dim54), (int) getResources().getDimension(R.dimen.dim54), mList_banner.size(), R.drawable.select_banner_index);
                    // Stop then start, as in onResume, so reloading ads restarts the auto-scroll
                    // for the new adapter.
                    bpPic.stopScroll();
                    bpPic.startScroll(mActivity);
                } else {
                    llAd.setVisibility(View.GONE);
                }
            }
        });
        ProtocolBill.getInstance().getRecommendListIf().subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                // Hands the new recommended list to PullView, which fills the shared list and the
                // adapter from it.
                pullView.refreshData(activityBean.getAct_activityList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets PullView end its refreshing state when the recommended list fails to load.
                pullView.loadFail();
            }
        });
        ProtocolBill.getInstance().getTopActListIf().subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                // An empty or missing response keeps the previous top activities and click target
                // instead of clearing them.
                if (activityBean.getAct_activityList() != null && activityBean.getAct_activityList().size() > 0) {
                    mList_activity_top.clear();
                    mList_activity_top.addAll(activityBean.getAct_activityList());
                    mAdapter_activity_top.notifyDataSetChanged();
                    // Registered only after the list has been filled, and the list is replaced
                    // only with non-empty data, so get(0) has an element whenever this listener
                    // exists.
                    ll_torch.setOnClickListener(v -> {
                        startActivity(WebViewActivity.class, mList_activity_top.get(0).getLinkUrl() + "?actId=" + mList_activity_top.get(0).getId());
                    });
                }
            }
        });
    }

    /**
     * Never called in practice because loading more is disabled in initViews.
     */
    @Override
    public void onLoadMore() {

    }
}
