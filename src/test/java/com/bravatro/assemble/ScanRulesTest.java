package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.controller.action.ActivityNavigatorImpl;
import com.app.model.protocol.ScanResultListP;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.*;
import com.stub.server.StandInServer;
import com.view.CropImageView2;
import com.view.crop.edge.CropEdge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

/** The result screen's choice of view per scan type, its image links, and the crop rectangle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRulesTest {
    private StandInServer server;
    /**
     * The MainActivity reached in setUp; the crop test uses it as the host for its view.
     */
    private Activity from;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        server.setVipGuide(false);
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(launcher::isFinishing);
        from = AppRun.next(launcher, MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ScanResultActivity open(String type, int scene, String results) {
        // Hands a parsed scan result to the account controller, as a server answer would. Type and
        // scene choose the result view.
        AppController.getAccountController().onScanResults(JSON.parseObject("{\"id\":1,\"scan_type\":\"" + type
                + "\",\"scene\":" + scene + ",\"scan_type_text\":\"T\",\"results\":" + results + "}", ScanResultListP.class));
        // The result screen is started from whichever activity the navigator holds as current.
        return AppRun.next(ActivityNavigatorImpl.getInstance().getActivity(), ScanResultActivity.class);
    }

    private static int shown(Activity a, int id) {
        View v = a.findViewById(id);
        // -1 stands for an absent view, apart from VISIBLE, INVISIBLE and GONE.
        return v == null ? -1 : v.getVisibility();
    }

    @Test
    public void eachResultTypeGetsItsView() {
        ScanResultActivity table = open("text/table", 0, "[{\"words\":\"a  b\",\"file_url\":\"" + "http://127.0.0.1:"
                + server.getPort() + "/img/t.xls?x=1\"}]");
        assertEquals(View.VISIBLE, shown(table, R.id.tv_tip));
        assertEquals(View.GONE, shown(table, R.id.edt_text_result));
        table.findViewById(R.id.tv_save).performClick(); // Excel download, then the viewer
        AppRun.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = shadowOf(table.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", view.getType());
        // The query "?x=1" is dropped: the saved file is named t.xls under /download.
        assertTrue(view.getData().getPath().endsWith("/download/t.xls"));

        ScanResultActivity translate = open("text/translate", 0, "[{\"translate_dst\":\"x\",\"content\":[{\"dst\":\"one\"},{\"dst\":\"two\"}]}]");
        // Each content item's dst goes on its own line with two leading spaces.
        assertEquals("  one\n  two", ((TextView) translate.findViewById(R.id.edt_text_result)).getText().toString());

        ScanResultActivity card = open("text/bankcard", 0, "[{\"name\":\"卡号\",\"value\":\"6222\",\"copy_btn\":\"复制\"}]");
        assertEquals(View.GONE, shown(card, R.id.tv_save));
        ScanResultActivity vat = open("text/vat_invoice", 0, "[{\"name\":\"发票号码\",\"value\":\"12345678\",\"copy_btn\":\"复制\"}]");
        assertEquals(View.VISIBLE, shown(vat, R.id.tv_save));
        RecyclerView rows = vat.findViewById(R.id.rv_result_list);
        rows.getChildAt(0).findViewById(R.id.tv_copy).performClick();
        // The copy toast is the row's name followed by 已复制.
        AppRun.waitFor(() -> "发票号码已复制".equals(ShadowToast.getTextOfLatestToast()));

        ScanResultActivity smart = open("", 1, "[{\"name\":\"A\",\"score\":0.0512,\"baike_description\":\"a dog\"},{\"name\":\"B\",\"score\":0.01}]");
        // A score of 0.0512 shows as 05.12%: the whole-number part is padded to two digits.
        assertTrue(AppRun.screenText(smart).contains("可能性:05.12%"));
        // the expanded row's view, reused for a row without a description, shows no description
        RecyclerView scores = smart.findViewById(R.id.rv_smart);
        // Lets the tap filter's window pass before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        scores.getChildAt(0).findViewById(R.id.cl_top_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder expanded = scores.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, expanded.itemView.findViewById(R.id.cl_more_container).getVisibility());
        scores.getAdapter().onBindViewHolder(expanded, 1);
        assertEquals(View.GONE, expanded.itemView.findViewById(R.id.cl_more_container).getVisibility());
    }

    @Test
    public void imageLinksFollowTheListShown() {
        ScanResultActivity images = open("image/normal", 0, "[{\"name\":\"A\",\"baike_url\":\"url://m/a\"},"
                + "{\"name\":\"B\",\"baike_url\":\"url://m/b\",\"baike_image_url\":\"url://img/b.png\"}]");
        RecyclerView list = images.findViewById(R.id.rv_more_img);
        // Only B has baike_image_url, so the list holds one row and its tap opens B's link, /m/b.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.cl_root).performClick();
        Intent web = shadowOf(images.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("/m/b"));
    }

    @Test
    public void cropRectangleMapsTheBoxOntoTheBitmap() {
        CropImageView2 crop = new CropImageView2(from);
        from.setContentView(crop);
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        crop.setImageBitmap(b);
        // The 400 x 200 bitmap fits a 200 x 100 view at scale 2. The left half is red, the right
        // half blue.
        crop.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 200, 100);
        CropEdge.LEFT.setCoordinate(100);
        CropEdge.TOP.setCoordinate(50);
        CropEdge.RIGHT.setCoordinate(200);
        CropEdge.BOTTOM.setCoordinate(100);
        // The box maps to 200..400 x 100..200 in the bitmap: 200 x 100, all blue.
        Bitmap out = crop.getCroppedImage(); // view box 100..200 x 50..100 at scale 2
        // 200 * 1000 + 100 = 200,100 checks width and height together.
        assertEquals(200 * 1000 + 100, out.getWidth() * 1000 + out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(0, 0));
    }
}
