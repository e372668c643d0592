package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.PushShare;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Share;
import com.app.model.net.RequestDataCallback;
import com.app.util.SPManager;
import com.app.views.TopTipView;
import com.daimajia.slider.library.SliderLayout;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.pakage.dialog.OpenVipDialog;
import com.bravatro.pakage.dialog.PayWayDialog;
import com.bravatro.pakage.dialog.RechargeDialog;
import com.bravatro.pakage.dialog.ShareDialog;
import com.bravatro.pakage.dialog.WebRechargeDialog;
import com.stub.server.StandInServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** buying VIP, the recharge dialogs, the share prompt and the chat tip, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayShareChatTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        // Both paid answers are static switches; resetting them keeps one test's setting out of
        // the next.
        IWXAPI.setPayAnswerPaid(false);
        PayTask.setAnswerPaid(false);
        server.stop();
    }

    private static MainActivity startMain() {
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(launcher::isFinishing);
        return AppRun.next(launcher, MainActivity.class);
    }

    /** A user's tap, later than the fast-tap filter's 500 ms. */
    private static void tap(View view) {
        // Idling 600 ms moves the clock past the 500 ms filter since the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Dialog dialog, int list, int position) {
        RecyclerView rv = dialog.findViewById(list);
        // Dialog lists are not laid out here; measuring at 1080 wide and at most 1920 tall creates
        // the rows that findViewHolderForAdapterPosition returns.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        // A package with this name counts as the WeChat app; without it, paying through WeChat
        // only shows a toast.
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private String report(int index) {
        // Payment reports reach the server asynchronously; read as "payment_type error_code".
        AppRun.waitFor(() -> server.reportedPayments().size() > index);
        JSONObject r = server.reportedPayments().get(index);
        return r.getString("payment_type") + " " + r.getString("error_code");
    }

    private static void awaitToast(String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String webUrl() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void vipGuidePaysThroughWeChatOrAlipayAndStaysUnpaid() {
        startMain();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof OpenVipDialog && vip.isShowing());
        tap(vip.findViewById(R.id.tv_open_vip));
        PayWayDialog pay = (PayWayDialog) ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.tv_pay)); // WeChat is the first channel; no WeChat app
        awaitToast("请先安装微信客户端");
        // Without the app no payment is attempted, so nothing is reported.
        assertTrue(server.reportedPayments().isEmpty());
        installWeChat();
        tap(pay.findViewById(R.id.tv_pay));
        // The WeChat answer is unpaid by default, reported with error_code -2.
        assertEquals("weixin -2", report(0));
        awaitToast("支付已取消");
        // Cleared so the next awaitToast cannot match the earlier cancel toast.
        ShadowToast.reset();
        // Channel row 1 is Alipay.
        tap(row(pay, R.id.rv_pay_way, 1));
        tap(pay.findViewById(R.id.tv_pay));
        // The unpaid Alipay answer is reported with error_code 6001.
        assertEquals("alipay 6001", report(1));
        awaitToast("支付已取消");
        // An unpaid answer leaves both dialogs open.
        assertTrue(pay.isShowing() && vip.isShowing());
        assertFalse(AppController.getAccountController().isVip());
        // a sideways swipe over the guide closes it
        View decor = vip.getWindow().getDecorView();
        int y = decor.getHeight() / 2;
        // A 190 px move to the side within 20 ms.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        assertFalse(vip.isShowing());
    }

    @Test
    public void onlyTheChosenChannelsPaidAnswerClosesTheDialogsYetGrantsNoVip() {
        PayTask.setAnswerPaid(true); // Alipay answers paid, WeChat still unpaid
        installWeChat();
        startMain();
        Dialog vip = ShadowDialog.getLatestDialog();
        tap(vip.findViewById(R.id.tv_open_vip));
        PayWayDialog pay = (PayWayDialog) ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.tv_pay));
        assertEquals("weixin -2", report(0));
        assertTrue(pay.isShowing());
        tap(row(pay, R.id.rv_pay_way, 1));
        tap(pay.findViewById(R.id.tv_pay));
        // The paid Alipay answer is reported with 9000.
        assertEquals("alipay 9000", report(1));
        awaitToast("支付成功");
        // The paid answer closes both the pay dialog and the VIP guide.
        assertFalse(pay.isShowing() || vip.isShowing());
        // isVip stays false: the paid answer alone does not change it.
        assertFalse(AppController.getAccountController().isVip());
    }

    @Test
    public void rechargeKindsOpenTheirDialogsAndPay() {
        startMain();
        ShadowDialog.getLatestDialog().dismiss();
        // The server's base URL, so the banner images and links resolve against it.
        String base = RuntimeData.getInstance().getURL("");
        AppController.getAccountController().handleRecharge(JSON.parseObject("{recharge_type:'app_popup',fee_fr:'in_dialog',"
                + "recharge_url:'url://m/products/vip',is_more:true,banners:[{image_url:'" + base + "/img/a.png',redirect_url:'url://m/products/vip'},"
                + "{image_url:'" + base + "/img/b.png',is_select:true}],products:[{id:'1',name:'年度会员',amount:'68',original_amount:'198',is_selected:true},"
                + "{id:'2',name:'月度会员',amount:'18',original_amount:'30'}],payment_channels:[{id:'1',name:'微信支付',payment_type:'weixin'},"
                + "{id:'2',name:'支付宝',payment_type:'alipay'}]}", Recharge.class));
        RechargeDialog recharge = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        // The second banner has is_select, so the slider starts at position 1.
        assertEquals(1, ((SliderLayout) recharge.findViewById(R.id.slider)).getCurrentPosition()); // the selected banner
        assertEquals("支付即表示同意《会员服务协议》和《隐私政策》", ((TextView) recharge.findViewById(R.id.tv_agreement)).getText().toString());
        assertEquals(2, ((RecyclerView) recharge.findViewById(R.id.rv_money)).getAdapter().getItemCount());
        tap(row(recharge, R.id.rv_payment_channel, 0)); // WeChat without its app
        awaitToast("请先安装微信客户端");
        tap(row(recharge, R.id.rv_payment_channel, 1));
        assertEquals("alipay 6001", report(0));
        awaitToast("支付已取消");
        // The more link opens recharge_url as a web page at the server.
        tap(recharge.findViewById(R.id.tv_more_setseal));
        assertEquals(base + "/m/products/vip", webUrl());

        // a popup without banners still lays out its products and channels, and pays
        AppController.getAccountController().handleRecharge(JSON.parseObject("{recharge_type:'app_popup',fee_fr:'vip_guide',"
                + "products:[{id:'1',name:'年度会员',amount:'68'},{id:'2',name:'月度会员',amount:'18'},{id:'3',name:'周会员',amount:'8'}],"
                + "payment_channels:[{id:'1',name:'微信支付',payment_type:'weixin'},{id:'2',name:'支付宝',payment_type:'alipay'}]}", Recharge.class));
        RechargeDialog plain = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertTrue(plain != recharge && plain.isShowing());
        // Without banners the slider is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.slider).getVisibility());
        assertEquals("周会员", ((TextView) row(plain, R.id.rv_money, 2).findViewById(R.id.tv_name)).getText().toString());
        // Product 1 is chosen first; tapping a channel row pays at once, with no pay button.
        tap(row(plain, R.id.rv_money, 1));
        tap(row(plain, R.id.rv_payment_channel, 1));
        assertEquals("alipay 6001", report(1));

        AppController.getAccountController().handleRecharge(JSON.parseObject("{recharge_type:'normal_web',content:'会员可无限次识图',"
                + "buttons:[{content:'去开通',client_url:'url://m/products/vip'},{content:'再想想'}]}", Recharge.class));
        WebRechargeDialog web = (WebRechargeDialog) ShadowDialog.getLatestDialog();
        assertEquals("会员可无限次识图", ((TextView) web.findViewById(R.id.tv_content)).getText().toString());
        tap(web.findViewById(R.id.tv_recharge));
        // A button with a client_url closes the dialog and opens that link.
        assertFalse(web.isShowing());
        assertEquals(base + "/m/products/vip", webUrl());
    }

    @Test
    public void sharePromptSwitchesToItsAfterStepAndTheShareRequestAnswers() {
        startMain();
        AppController.getAccountController().handlePushShare(JSON.parseObject("{before:{content:'<b>邀请好友</b>',button:'去邀请',"
                + "url:'url://m/share'},after:{content:'已邀请',button:'再邀请',url:'url://m/share?again=1'}}", PushShare.class));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        TextView content = share.findViewById(R.id.tv_content);
        // The markup in content is not shown; only its text is.
        assertEquals("邀请好友", content.getText().toString());
        tap(share.findViewById(R.id.tv_button));
        assertEquals(RuntimeData.getInstance().getURL("/m/share"), webUrl());
        // After its button is tapped the dialog switches in place to the after step's text and
        // button.
        assertEquals("已邀请 再邀请", content.getText() + " " + ((TextView) share.findViewById(R.id.tv_button)).getText());

        // Two requests run at once; each callback fills its own slot.
        final Share[] answer = new Share[2];
        AppController.getConfigController().requestShare("wechat", "share_dialog", "13800138000", "邀请", new RequestDataCallback<Share>() {
            @Override
            public void dataCallback(Share s) {
                answer[0] = s;
            }
        });
        AppController.getConfigController().requestShare("wechat", "share_dialog", "123", "", new RequestDataCallback<Share>() {
            @Override
            public void dataCallback(Share s) {
                answer[1] = s;
            }
        });
        AppRun.waitFor(() -> answer[0] != null && answer[1] != null);
        assertEquals("wechat 分享成功", answer[0].getType() + " " + answer[0].getError_reason());
        // The second request's number is rejected with this error reason.
        assertEquals("手机号格式不正确", answer[1].getError_reason());
    }

    @Test
    public void chatTipShowsOnTheCurrentPageUnlessHandleChatSkipsIt() {
        MainActivity main = startMain();
        ShadowDialog.getLatestDialog().dismiss();
        // While setBack is true, handleChat shows no tip.
        RuntimeData.getInstance().setBack(true);
        AppController.getAccountController().handleChat(chat(2, "后台消息"));
        RuntimeData.getInstance().setBack(false);
        assertFalse(AppRun.screenText(main).contains("后台消息"));
        AppController.getAccountController().handleChat(chat(2, "客服回复"));
        AppController.getAccountController().handleChat(chat(2, "第二条"));
        String text = AppRun.screenText(main);
        // Only one tip at a time: a chat arriving while a tip shows does not replace it.
        assertTrue(text, text.contains("客服 | 客服回复") && !text.contains("第二条"));
        tap(tipOn(main));
        // Tapping the tip removes it and opens the chat's url.
        assertEquals(null, tipOn(main));
        assertEquals(RuntimeData.getInstance().getURL("/m/service"), webUrl());

        AppController.getAccountController().openOnlineService();
        OnlineServiceActivity service = AppRun.next(main, OnlineServiceActivity.class);
        AppController.getAccountController().handleChat(chat(2, "客服在线"));
        // On the service screen a chat from sender 2 shows no tip, while one from sender 5 does.
        assertEquals(null, tipOn(service));
        AppController.getAccountController().handleChat(chat(5, "好友消息"));
        assertTrue(AppRun.screenText(service).contains("好友消息"));
    }

    private static TopTipView tipOn(Activity activity) {
        // The tip is a direct child of the decor view; null when none is shown.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TopTipView) {
                return (TopTipView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static Chat chat(int sender, String content) {
        // content goes into the JSON text as it is, so it must not hold a single quote.
        return JSON.parseObject("{content:'" + content + "',url:'url://m/service',sender:{id:" + sender + ",nickname:'客服'}}", Chat.class);
    }
}
