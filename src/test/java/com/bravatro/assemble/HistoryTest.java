package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.RecogniseImageActivity;
import com.bravatro.assemble.activity.ScanHistoryBriefActivity;
import com.bravatro.assemble.activity.ScanHistoryCategoryActivity;
import com.bravatro.assemble.activity.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/** history categories and pages of the scans the user made through the app. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        // Every test here starts past the guide.
        SPManager.getInstance().putBoolean("is_first_launcher", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesCountTheScansAndOpenTheirList() throws Exception {
        // Two QR code scans and one animal scan; the categories count scans per scan type.
        scan("text/qrcode", "one");
        scan("text/qrcode", "two");
        scan("image/animal", "three");
        ScanHistoryCategoryActivity categories = openCategories();
        String text = AppRun.screenText(categories);
        // Categories without scans are listed too, with a count of 0.
        assertTrue(text, text.contains("通用文字 (0) | 表格识别 (0) | 拍照翻译 (0) | 二维码 (2)"));
        ScanHistoryBriefActivity list = openList(categories, "动物识别 (1)");
        // The list's title repeats the category row, count included.
        assertTrue(AppRun.screenText(list).startsWith("动物识别 (1)"));
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> rv.getChildCount() == 1);
    }

    @Test
    public void listPagesRefreshesAndOpensAnItem() throws Exception {
        scan("text/qrcode", "first");
        // The id of the middle scan is kept to check which item the row opens.
        int second = scan("text/qrcode", "second");
        scan("text/qrcode", "third");
        ScanHistoryBriefActivity list = openList(openCategories(), "二维码 (3)");
        // A page holds two rows, newest first, so three scans make two pages: page 1 is third and
        // second, page 2 is first.
        assertRows(list, "third second");
        pull(list, -200); // load more: page 2 of 2 goes below page 1
        assertRows(list, "third second first");
        pull(list, 200); // refresh: page 1 alone
        assertRows(list, "third second");
        // Row 1 is "second".
        row(list, 1).performClick();
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // The opened detail must be the scan whose id was returned when it was made.
        ScanResultListP detail = (ScanResultListP) AppController.getActivityNavigator().parseExtra(result);
        assertEquals(second, detail.getId());
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        scan("text/qrcode", "first");
        scan("text/qrcode", "second");
        scan("text/qrcode", "third");
        ScanHistoryBriefActivity list = openList(openCategories(), "二维码 (3)");
        assertRows(list, "third second");
        pull(list, -200);
        assertRows(list, "third second first");
        server.setPageSize(1); // were page 2 fetched again it would add "second"
        pull(list, -200);
        // The request would run off the main looper, so real time passes before the looper is
        // idled.
        Thread.sleep(500); // time for a request, were one sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Still 3 rows: nothing was added after the last page.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void emptyListOffersToScan() {
        // With no scans the list shows its empty state and the scan button.
        ScanHistoryBriefActivity list = openList(openCategories(), "二维码 (0)");
        AppRun.waitFor(() -> list.findViewById(R.id.tv_scan).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.screenText(list).contains("暂无扫描记录 | 去扫描"));
        list.findViewById(R.id.tv_scan).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecogniseImageActivity.class.getName(), intent.getComponent().getClassName());
        Scan scan = (Scan) AppController.getActivityNavigator().parseExtra(intent);
        // The scan button opens recognition with the list's own scan type.
        assertEquals("text/qrcode", scan.getScanType());
    }

    /** A scan made as the crop screen makes it: upload the image, then create the scan. */
    private int scan(String type, String text) throws Exception {
        // Each scan encodes its own text, so every uploaded image differs.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Dark modules become black (0) and light ones white (0xffffff).
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // The scan request refers to the image by the URL the upload returns.
        String url = AppController.getConfigController().uploadImage(png.toByteArray(), "scan");
        // A one-element array lets the callback hand its result to the waiting test.
        final ScanResultListP[] got = {null};
        AppController.getScanController().requestScan(url, new Scan(0, type, ""), new RequestDataCallback<ScanResultListP>() {
            @Override
            public void dataCallback(ScanResultListP obj) {
                got[0] = obj;
            }
        });
        AppRun.waitFor(() -> got[0] != null);
        // On failure the assertion message is the server's error reason.
        assertTrue(got[0].getError_reason(), got[0].isSuccess());
        return got[0].getId();
    }

    private ScanHistoryCategoryActivity openCategories() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(() -> launcher.isFinishing());
        MainActivity main = AppRun.next(launcher, MainActivity.class);
        main.findViewById(R.id.tv_history).performClick();
        ScanHistoryCategoryActivity categories = AppRun.next(main, ScanHistoryCategoryActivity.class);
        // The category rows come from the server; this waits until they are shown.
        AppRun.waitFor(() -> AppRun.screenText(categories).contains("通用文字 ("));
        return categories;
    }

    private ScanHistoryBriefActivity openList(ScanHistoryCategoryActivity from, String title) {
        RecyclerView rv = from.findViewById(R.id.recyclerview);
        // The loop stops only at a matching title; a title not in the list runs past the last
        // position, where no view holder exists.
        for (int i = 0; ; i++) {
            // Scrolling first makes the row at i laid out, and the empty wait lets that layout
            // run.
            rv.scrollToPosition(i);
            AppRun.waitFor(() -> true);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                // The click is taken by the row's shadowlayout, not by the row view itself.
                row.findViewById(R.id.shadowlayout).performClick();
                return AppRun.next(from, ScanHistoryBriefActivity.class);
            }
        }
    }

    private static View row(Activity list, int i) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.shadowlayout);
    }

    /** Waits until the list shows exactly these names, newest first. */
    private static void assertRows(Activity list, String names) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> {
            StringBuilder s = new StringBuilder();
            // Only the laid-out children are read, so rows off the screen do not count.
            for (int i = 0; i < rv.getChildCount(); i++)
                s.append(s.length() > 0 ? " " : "").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText());
            // An exact match: names, order and count.
            return names.contentEquals(s);
        });
    }

    /** A finger dragged down (dy > 0, refresh) or up (dy < 0, load more) over the list. */
    private static void pull(Activity list, float dy) {
        View prl = list.findViewById(R.id.prl);
        long t = SystemClock.uptimeMillis();
        float y = 300;
        // Down, a move by a quarter, a move by all of dy, then up, 10 ms apart; dy = -200 drags
        // from y 300 to y 100.
        prl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        prl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 4, 0));
        prl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        prl.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
