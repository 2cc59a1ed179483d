/*
 * Exercises the mine screens, each opened as the app opens them, through app 33330004 with a key,
 * against the local backend that setUp starts. Most tests log a user in with an SMS code through
 * the login requests, open a mine screen by key, drive it with taps and typing, and then check the
 * result on the backend through direct request proxies as well as on screen. The helpers share
 * userId, which loggedIn sets and which serverUser, binds and the direct requests read, so
 * loggedIn must run before any of them. Results are awaited with waitFor conditions instead of
 * being read straight after a tap.
 */
package com.zenvabex.asiangameshz.mine;

import static com.zenvabex.asiangameshz.ui.login.Screens.next;
import static com.zenvabex.asiangameshz.ui.login.Screens.smsCode;
import static com.zenvabex.asiangameshz.ui.login.Screens.startApp;
import static com.zenvabex.asiangameshz.ui.login.Screens.tap;
import static com.zenvabex.asiangameshz.ui.login.Screens.type;
import static com.zenvabex.asiangameshz.ui.login.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.api.model.EnergyBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.H5Client;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.StepClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollectionactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkupifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetbindstatesifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegralcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadfeedbackifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.TakePhotoUtil;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.mine.model.EnergyListBean;
import com.zenvabex.asiangameshz.mine.ui.activity.DeleteNumberActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.FeedBackListActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SearchSingleActivity;
import com.zenvabex.asiangameshz.ui.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import esports.backend.BackendServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The mine jobs, each from where the program starts it (MineApp 33330004 with its key), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * The backend id of the user that loggedIn signed in. It stays null in tests that never log
     * in.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        AppRunner.prepareDevice();
        // Points the OSS client at the gateway's /oss path, so avatar uploads reach the same
        // backend the tests query. tearDown clears the property.
        System.setProperty(OSSClient.ENDPOINT_PROPERTY, System.getProperty("rpc.gateway") + "/oss");
        // the screen the user starts the mine jobs from
        CustomActivityManager.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
        // Pops the placeholder screen and any screens pushed during the test, so the manager's
        // stack starts empty for the next test.
        CustomActivityManager.getInstance().popAllActivity();
        System.clearProperty(OSSClient.ENDPOINT_PROPERTY);
        // bindQqThenUnbindIt sets this property, and clearing it here keeps the value from
        // reaching later tests.
        System.clearProperty("signin.openId");
    }

    /**
     * Looks up the RpcService through the launcher agent's micro-application context and returns a
     * proxy that implements the given client interface.
     */
    private static <T> T rpc(Class<T> client) {
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpc.getRpcProxy(client);
    }

    /** Logs in with an SMS code, as the login screen does, and keeps the user as the app does. */
    private void loggedIn(String phone) throws Exception {
        // Type "1" is used both to send and to check the code, and the check's data is the user's
        // JSON.
        EsGetcodesmsifM1PostReq get = new EsGetcodesmsifM1PostReq();
        get.telephone = phone;
        get.type = "1";
        assertEquals("0", Screens.loginClient().esGetcodesmsifM1Post(get).code);
        EsCheckcodesmsifM1PostReq check = new EsCheckcodesmsifM1PostReq();
        check.telephone = phone;
        check.type = "1";
        check.code = smsCode(phone, "1");
        UserBean user = new Gson().fromJson(Screens.loginClient().esCheckcodesmsifM1Post(check).data, UserBean.class);
        // Stores the user as the current user. The settings and close-account tests later wait for
        // this to become null.
        UserInfoManager.getInstance().setNowUser(RuntimeEnvironment.getApplication(), user);
        userId = user.getEs_user().getId();
    }

    /**
     * Reads the user record from the backend rather than from the screen, so assertions see what
     * was saved. It returns the es_user object inside data.
     */
    private JsonObject serverUser() {
        EsGetuserinfoifM1PostReq req = new EsGetuserinfoifM1PostReq();
        req.userId = userId;
        return JsonParser.parseString(rpc(MineClient.class).esGetuserinfoifM1Post(req).data).getAsJsonObject().getAsJsonObject("es_user");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest toast equals the text. An earlier toast with the same text, if it is
     * still the latest, satisfies the check at once.
     */
    private static void toastIs(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts the items in the adapter data of the page's common list, not its child views.
     */
    private static int rows(View page) {
        RecyclerView list = page.findViewById(com.zenvabex.asiangameshz.api.R.id.rv_common);
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Opens a mine screen by key through app 33330004 and returns that screen.
     */
    private static Activity mine(String key) {
        return startApp("33330004", key);
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog or the
     * cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editProfileAvatarAndNickname() throws Exception {
        loggedIn("13700000001");
        Activity edit = mine("editUser");
        // Waiting for the phone text shows that the screen has loaded the user before anything is
        // tapped.
        waitFor(() -> "13700000001".equals(text(edit, R.id.tv_phone)));

        // A temporary copy of the sample PNG is what the album returns as the picked picture.
        File picture = File.createTempFile("album", ".png");
        Files.copy(new File("stubs/esports/backend/files/loading_default.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        tap(edit, R.id.ll_change_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Choosing the album starts an ACTION_PICK for a result. The test answers with the
        // temporary file's URI.
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the crop app writes the cropped picture where it is asked to
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop request names its output in EXTRA_OUTPUT. Copying the picture there does the
        // crop app's part before the OK result is delivered.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // headUrl stays empty until the backend has stored the new avatar, so this wait covers the
        // upload.
        waitFor(() -> !serverUser().get("headUrl").getAsString().isEmpty());
        try (InputStream in = new URL(serverUser().get("headUrl").getAsString()).openStream()) {
            // The downloaded avatar must match, byte for byte, the local file named by
            // TakePhotoUtil.getFileName().
            assertArrayEquals(Files.readAllBytes(new File(TakePhotoUtil.getFileName()).toPath()), in.readAllBytes());
        }

        tap(edit, R.id.ll_change_nickname);
        Activity nickname = next();
        // An empty nickname must be refused with the toast "please enter a nickname".
        type(nickname, R.id.et_nickname, "");
        tap(nickname, R.id.tv_right);
        toastIs("请输入昵称");
        type(nickname, R.id.et_nickname, "健步达人");
        tap(nickname, R.id.tv_right);
        // The check reads the backend, so it passes only once the save has reached the server.
        waitFor(() -> "健步达人".equals(serverUser().get("nickName").getAsString()));
    }

    @Test
    public void areaListOnANetworkErrorClosesItsDialog() throws Exception {
        loggedIn("13700000014");
        Activity edit = mine("editUser");
        waitFor(() -> "13700000014".equals(text(edit, R.id.tv_phone)));
        // The backend is stopped after the screen has loaded, so only the area-list request fails.
        // The screen must show "network error", and its latest dialog must no longer be showing.
        BackendServer.stop();
        tap(edit, R.id.ll_change_location);
        toastIs("网络错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changePhoneWithBothCodes() throws Exception {
        loggedIn("13700000002");
        Activity edit = mine("editUser");
        tap(edit, R.id.ll_change_phone);
        Activity change = next();
        // Picks a code that is certain to be wrong: if the real type-6 code is "0000" it types
        // "1111", and otherwise "0000". The expected toast means "wrong verification code".
        type(change, R.id.et_code, smsCode("13700000002", "6").equals("0000") ? "1111" : "0000");
        tap(change, R.id.tv_next);
        toastIs("验证码错误");
        // The correct type-6 code for the current number reveals the field for the new number.
        type(change, R.id.et_code, smsCode("13700000002", "6"));
        tap(change, R.id.tv_next);
        waitFor(() -> change.findViewById(R.id.ll_phone).getVisibility() == View.VISIBLE);
        type(change, R.id.et_phone, "13700000009");
        tap(change, R.id.tv_next);
        waitFor(() -> change.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        // The new number's code uses type 5, and it is read only after the new number has been
        // submitted.
        type(change, R.id.et_code, smsCode("13700000009", "5"));
        tap(change, R.id.tv_next);
        // Both the user kept on the device and the backend record must carry the new number.
        waitFor(() -> "13700000009".equals(UserInfoManager.getInstance().getUser(change).getTelephone()));
        assertEquals("13700000009", serverUser().get("telephone").getAsString());
    }

    /**
     * Returns the bind-state data. The test treats the presence of an es_user_qq key as QQ being
     * bound.
     */
    private JsonObject binds() {
        EsGetbindstatesifM1PostReq req = new EsGetbindstatesifM1PostReq();
        req.userId = userId;
        return JsonParser.parseString(rpc(MineClient.class).esGetbindstatesifM1Post(req).data).getAsJsonObject();
    }

    @Test
    public void bindQqThenUnbindIt() throws Exception {
        loggedIn("13700000003");
        Activity bind = mine("accountBind");
        // The openId is set before the first tap, which binds QQ.
        System.setProperty("signin.openId", "qq-42");
        tap(bind, R.id.switch_qq);
        waitFor(() -> binds().has("es_user_qq"));
        // A second tap unbinds, and the screen asks for confirmation before it does.
        tap(bind, R.id.switch_qq);
        confirm();
        waitFor(() -> !binds().has("es_user_qq"));
    }

    /** The step service's count as the main screen keeps it, uploaded and exchanged on the step screen. */
    private Activity exchanged(int steps) {
        SPUtil.saveInt(RuntimeEnvironment.getApplication(), "key_step", steps);
        Activity step = mine("step");
        waitFor(() -> String.valueOf(steps).equals(text(step, R.id.tv_step)) && step.findViewById(R.id.tv_upload_sign).isSelected());
        tap(step, R.id.tv_upload_sign);
        toastIs("兑换成功");
        return step;
    }

    @Test
    public void stepCountExchangesForEnergy() throws Exception {
        loggedIn("13700000004");
        Activity step = exchanged(10500);
        // After the exchange the button reads "exchanged". For 10500 steps the backend's integral
        // count is expected to be 5.
        assertEquals("已兑换", text(step, R.id.tv_upload_sign));
        EsGetintegralcountifM1PostReq req = new EsGetintegralcountifM1PostReq();
        req.userId = userId;
        assertEquals(5, new Gson().fromJson(rpc(MineClient.class).esGetintegralcountifM1Post(req).data, EnergyBean.class)
                .getEs_integral_count().getIntegralCount());
    }

    @Test
    public void stepLineIsFullAtThirtyThousandSteps() throws Exception {
        loggedIn("13700000015");
        SPUtil.saveInt(RuntimeEnvironment.getApplication(), "key_step", 30000);
        Activity step = mine("step");
        waitFor(() -> "30000".equals(text(step, R.id.tv_step)));
        // At 30000 steps the green bar's width equals the full width of its track, rl_line.
        assertEquals(step.findViewById(R.id.rl_line).getWidth(), step.findViewById(R.id.view_line_green).getLayoutParams().width);
    }

    @Test
    public void stepHistoryShowsTheWeekAndMonth() throws Exception {
        loggedIn("13700000005");
        // tv_right opens the history. The 6000 exchanged steps must show as the week total and,
        // after switch_time shows the month pager, as the month total too.
        tap(exchanged(6000), R.id.tv_right);
        Activity history = next();
        waitFor(() -> "6000".equals(text(history, R.id.tv_all_step)));
        tap(history, R.id.switch_time);
        assertEquals(View.VISIBLE, history.findViewById(R.id.vp_month).getVisibility());
        waitFor(() -> "6000".equals(text(history, R.id.tv_all_step)));
    }

    @Test
    public void energyTotalAndRecords() throws Exception {
        loggedIn("13700000006");
        // Uploads 6000 steps, with the current time as signTime, and exchanges them by request
        // without using the step screen.
        EsDowalkupifM1PostReq up = new EsDowalkupifM1PostReq();
        up.userId = userId;
        up.dayWalk = "6000";
        up.signTime = String.valueOf(System.currentTimeMillis());
        assertEquals("0", rpc(StepClient.class).esDowalkupifM1Post(up).code);
        EsDowalkinifM1PostReq exchange = new EsDowalkinifM1PostReq();
        exchange.userId = userId;
        assertEquals("0", rpc(StepClient.class).esDowalkinifM1Post(exchange).code);

        Activity energy = mine("myEnergy");
        // For 6000 steps the energy total must read "2", with exactly one record whose flag means
        // "step exchange".
        waitFor(() -> "2".equals(text(energy, R.id.tv_energy)) && rows(energy.getWindow().getDecorView()) == 1);
        RecyclerView records = energy.findViewById(com.zenvabex.asiangameshz.api.R.id.rv_common);
        assertEquals("步数兑换", ((EnergyListBean.EsIntegralListBean) ((BaseQuickAdapter) records.getAdapter()).getData().get(0)).getIntegralFlag());
    }

    @Test
    public void myActivitiesListIsEmptyBeforeSigningUp() throws Exception {
        loggedIn("13700000007");
        Activity mine = mine("myActivity");
        // With no activity signed up for, the screen shows its empty view.
        waitFor(() -> mine.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectionsShowWhatWasCollected() throws Exception {
        loggedIn("13700000008");
        ActivityGetcollectionactM1PostReq req = new ActivityGetcollectionactM1PostReq();
        req.userId = userId;
        // Collects activity 1 by request first, so the first of the three collection pages holds
        // one item.
        req.actId = "1";
        BaseModel collected = rpc(H5Client.class).activityGetcollectionactM1Post(req);
        assertEquals("0", collected.code);
        Activity collections = mine("collect");
        ViewPager pages = collections.findViewById(R.id.vp_fragment);
        waitFor(() -> pages.getChildCount() == 3 && rows(pages.getChildAt(0)) == 1);
    }

    @Test
    public void searchFromHotWordsKeepsRecentWords() throws Exception {
        loggedIn("13700000010");
        Activity search = mine("search");
        ViewGroup hot = search.findViewById(R.id.lbl_hot);
        waitFor(() -> hot.getChildCount() > 0);
        // The fifth hot word (index 4) must be "esports". Clicking it runs the search, and one
        // item is expected on the first results page.
        TextView word = hot.getChildAt(4).findViewById(R.id.tv_label);
        assertEquals("电竞", word.getText().toString());
        word.performClick();
        ViewPager results = search.findViewById(R.id.vp_fragment);
        waitFor(() -> results.getChildCount() == 3 && rows(results.getChildAt(0)) == 1);
        // Selects the third page and waits for its one item.
        results.setCurrentItem(2);
        waitFor(() -> rows(results.getChildAt(2)) == 1);
        // Opening search again lists the clicked word first among the recent words.
        ViewGroup recent = mine("search").findViewById(R.id.lbl_recent);
        assertEquals("电竞", ((TextView) recent.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void searchShowsAnEndedWelfareAsEnded() throws Exception {
        // Runs without logging in. The query means "charity sale" and is submitted by the IME
        // search action.
        Activity search = mine("search");
        ViewPager results = search.findViewById(R.id.vp_fragment);
        type(search, R.id.et_search, "义卖");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // frame() lets the pager lay out its pages before a page is selected and before the state
        // text is read.
        frame();
        results.setCurrentItem(1);
        waitFor(() -> rows(results.getChildAt(1)) == 1);
        frame();
        // The row's state text must mean "ended".
        assertEquals("已结束", text(search, R.id.tv_public_state));
    }

    /** A frame: the screen's views are laid out. */
    private static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void singleSearchFindsActivities() throws Exception {
        loggedIn("13700000011");
        Bundle bundle = new Bundle();
        bundle.putString("key", "search");
        bundle.putString("type", "activity");
        // The bundle's type "activity" opens the single search, and the hot words must load before
        // typing.
        Activity search = startApp("33330004", bundle);
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.lbl_hot)).getChildCount() > 0);
        type(search, R.id.et_search, "健步");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.fl_content);
        // The results container must become visible with one item.
        waitFor(() -> results.getVisibility() == View.VISIBLE && rows(results) == 1);
    }

    @Test
    public void singleSearchAfterRotationUpdatesItsResults() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("key", "search");
        bundle.putString("type", "activity");
        // Starts the app through the micro-application context without building a screen. The test
        // then builds SearchSingleActivity from the intent that was started and recreates it once,
        // so the search runs on the recreated instance.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "33330004", bundle);
        Activity search = Robolectric.buildActivity(SearchSingleActivity.class, Screens.nextIntent()).setup().recreate().get();
        type(search, R.id.et_search, "健步");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.fl_content);
        waitFor(() -> results.getVisibility() == View.VISIBLE && rows(results) == 1);
    }

    @Test
    public void settingsPushFeedbackAndLogOut() throws Exception {
        loggedIn("13700000012");
        Activity settings = mine("setting");
        // Push starts enabled. Turning it off asks for confirmation, and after that the backend's
        // es_device.disabled must become true.
        waitFor(() -> ((CompoundButton) settings.findViewById(R.id.switch_message)).isChecked());
        tap(settings, R.id.switch_message);
        confirm();
        EsGetpushinfoifM1PostReq req = new EsGetpushinfoifM1PostReq();
        req.userId = userId;
        waitFor(() -> JsonParser.parseString(rpc(MineClient.class).esGetpushinfoifM1Post(req).data).getAsJsonObject()
                .getAsJsonObject("es_device").get("disabled").getAsBoolean());

        tap(settings, R.id.ll_feed_back);
        Activity feedback = next();
        // Uploading with an empty message shows no toast at all, checked as a null latest toast.
        tap(feedback, R.id.tv_upload);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The message means "hope to add night-running events".
        type(feedback, R.id.et_message, "希望增加夜跑活动");
        tap(feedback, R.id.tv_upload);
        toastIs("提交成功");

        // Logging out asks for confirmation and then clears the current user.
        tap(settings, R.id.tv_logout);
        confirm();
        waitFor(() -> UserInfoManager.getInstance().getNowUser(settings) == null);
    }

    /** The screens that nothing opens, started as an intent starts them: the feedback history, closing the account. */
    @Test
    public void feedbackHistoryThenCloseTheAccount() throws Exception {
        loggedIn("13700000013");
        // Two feedback items are sent by request, and the backend then replies to this user's
        // feedback with "already planned".
        for (String content : new String[]{"希望增加夜跑活动", "签到页打不开"}) {
            EsUploadfeedbackifM1PostReq req = new EsUploadfeedbackifM1PostReq();
            req.userId = userId;
            req.content = content;
            assertEquals("0", rpc(MineClient.class).esUploadfeedbackifM1Post(req).code);
        }
        BackendServer.replyFeedback(userId, "已在计划中");
        Activity list = Robolectric.buildActivity(FeedBackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(com.zenvabex.asiangameshz.api.R.id.rv_common);
        // Two data items and more than two child views must be present before rows are read by
        // position.
        waitFor(() -> rows(list.getWindow().getDecorView()) == 2 && rows.getChildCount() > 2);
        // The first row is unreplied and the second is replied. The detail below shows that the
        // replied row holds the first feedback sent.
        assertEquals("未回复", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已回复", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        rows.getChildAt(1).performClick();
        Activity detail = next();
        assertEquals("希望增加夜跑活动", text(detail, R.id.tv_content));
        assertEquals("客服回复", text(detail, R.id.tv_status));
        assertEquals("已在计划中", text(detail, R.id.tv_reply));

        // The close-account screen is also built straight from an intent.
        Activity delete = Robolectric.buildActivity(DeleteNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteNumberActivity.class)).setup().get();
        type(delete, R.id.et_phone, "13700000013");
        tap(delete, R.id.tv_get_code);
        toastIs("获取成功");
        // The type-8 code is read after the "obtained successfully" toast confirms that it was
        // sent.
        type(delete, R.id.et_code, smsCode("13700000013", "8"));
        tap(delete, R.id.tv_delete_number);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_del).performClick();
        // After the delete dialog's button is pressed, the current user must be cleared, and a
        // login for the number must then be answered with "user does not exist".
        waitFor(() -> UserInfoManager.getInstance().getNowUser(delete) == null);
        EsDologinifM1PostReq login = new EsDologinifM1PostReq();
        login.telephone = "13700000013";
        login.type = "0";
        assertEquals("用户不存在", Screens.loginClient().esDologinifM1Post(login).msg);
    }
}
