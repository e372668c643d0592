package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.*;
import com.daimajia.slider.library.SliderLayout;
import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.view.LanguageSwitchView;
import com.stub.camera.DeviceCamera;
import com.stub.server.StandInServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.*;
import java.time.Duration;
import java.util.ArrayList;

/** accurate tab, camera screen, crop and recognise, result screen, smart tab; the camera is stubs/device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFlowTest {
    private StandInServer server;
    /**
     * Kept so a test can pause and resume MainActivity like a user leaving and returning.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        server.setVipGuide(false);
        SPManager.getInstance().putBoolean("is_first_launcher", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accurateTabShowsBannersAndCategoriesAndOpensThem() {
        MainActivity main = main("精准识图");
        RecyclerView grid = grid(main);
        assertTrue(AppRun.screenText(main).contains("通用文字 | 拍照提取文字 | 表格识别"));
        SliderLayout slider = main.findViewById(R.id.slider);
        slider.setCurrentPosition(0, false);
        slider.getCurrentSlider().getView().performClick(); // first banner: url://m/products/vip
        AppRun.next(main, WebActivity.class);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The last grid item is the history entry. It gets a view holder only after the scroll has
        // been laid out.
        AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1) != null);
        View history = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView;
        assertEquals("识图历史记录", ((TextView) history.findViewById(R.id.tv_name)).getText());
        history.findViewById(R.id.shadowlayout).performClick();
        AppRun.next(main, ScanHistoryCategoryActivity.class);
    }

    @Test
    public void recogniseSwitchesToTranslateShootsAndPicksFromTheAlbum() throws Exception {
        RecogniseImageActivity rec = recognise(main("精准识图"), 0);
        RecyclerView tabs = rec.findViewById(R.id.recyclerview);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick(); // 拍照翻译
        LanguageSwitchView languages = rec.findViewById(R.id.lsv_translate);
        AppRun.waitFor(() -> languages.getVisibility() == View.VISIBLE);
        assertEquals(9, languages.getData().size());
        assertTrue(AppRun.screenText(rec).contains("对准需要翻译的文字"));
        CropImageViewActivity crop = shoot(rec, textPicture("HELLO"));
        Bitmap shot = ((android.graphics.drawable.BitmapDrawable) crop.<ImageView>findViewById(R.id.iv_image).getDrawable()).getBitmap();
        // Width and height are packed into one number, so one assertion checks both: 480 wide by
        // 640 high gives 4,800,640.
        assertEquals(480 * 10000 + 640, shot.getWidth() * 10000 + shot.getHeight()); // the frame turned upright
        rec.findViewById(R.id.tv_local_image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(rec).getNextStartedActivityForResult();
        assertEquals(15, picker.requestCode);
        // Consumes the picker's intent, so the wait below sees only the crop screen started after
        // the result.
        assertEquals(picker.intent, shadowOf(rec).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr("https://example.com/a").compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI serves the PNG bytes of a QR picture, as a media store would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        LocalMedia media = new LocalMedia();
        media.setPath(picked.toString());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(rec).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", list));
        AppRun.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        AppRun.next(rec, CropImageViewActivity.class);
        rec.findViewById(R.id.tv_history).performClick();
        AppRun.next(rec, ScanHistoryCategoryActivity.class);
    }

    @Test
    public void cropTellsTheFreeUsesThenTheServerRefuses() throws Exception {
        RecogniseImageActivity rec = recognise(main("精准识图"), 8); // 通用物体
        String picture = textPicture("CAT");
        // The server grants three free uses, counted down 3, 2, 1 in the dialog. The fourth
        // request is refused with a toast, and the crop screen stays open.
        for (int free = 3; free > 0; free--) {
            CropImageViewActivity crop = shoot(rec, picture);
            crop.findViewById(R.id.tv_confirm).performClick();
            String count = "免费试用剩余 " + free + " 次";
            // The dialog appears only after the server answers, so the test waits for it.
            AppRun.waitFor(() -> find(ShadowDialog.getLatestDialog(), count) != null);
            find(ShadowDialog.getLatestDialog(), "继续试用").performClick();
            AppRun.waitFor(crop::isFinishing);
            assertEquals(true, AppController.getActivityNavigator().getValue("crop_widget", false));
            assertTrue(AppRun.screenText(AppRun.next(crop, ScanResultActivity.class)).contains("色物体"));
        }
        CropImageViewActivity crop = shoot(rec, picture);
        crop.findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(() -> "免费次数已用完，请开通VIP".equals(ShadowToast.getTextOfLatestToast()));
        // Counts every dialog shown whose text contains "免费试用": exactly one per free use.
        assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> find(d, "免费试用") != null).count());
        assertTrue(!crop.isFinishing());
    }

    @Test
    public void resultCopiesSavesEditsAndShares() throws Exception {
        MainActivity main = main("精准识图");
        ScanResultActivity qr = scan(recognise(main, 3), save(qr("https://example.com/q")));
        assertEquals("https://example.com/q", qr.<EditText>findViewById(R.id.edt_text_result).getText().toString());
        assertEquals(View.GONE, qr.findViewById(R.id.tv_save).getVisibility());
        qr.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/q", clip.getPrimaryClip().getItemAt(0).getText().toString());
        ScanResultActivity text = scan(recognise(main, 0), textPicture("HELLO"));
        EditText edit = text.findViewById(R.id.edt_text_result);
        assertTrue(edit.getText().toString().contains("ELLO"));
        edit.setText("HELLO WORLD");
        pause();
        text.findViewById(R.id.tv_save).performClick();
        AppRun.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        pause();
        text.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_txt).performClick();
        AppRun.waitFor(() -> !IWXAPI.getShared().isEmpty());
        assertTrue(IWXAPI.getShared().get(0).toString().contains("HELLO WORLD"));
    }

    @Test
    public void smartTabShootsWithItsScene() throws Exception {
        MainActivity main = main("智能识图");
        surfaceCreated(main);
        assertTrue(DeviceCamera.held());
        mainScreen.pause(); // the user leaves the app
        assertFalse(DeviceCamera.held());
        mainScreen.resume();
        assertTrue(DeviceCamera.held());
        ScanResultActivity result = scan(main, textPicture("DOG"));
        RecyclerView scores = result.findViewById(R.id.rv_smart);
        assertTrue(scores.getAdapter().getItemCount() > 0);
        assertTrue(AppRun.screenText(result).contains("可能性:"));
    }

    // ---- the app as a user drives it ----

    private MainActivity main(String tab) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(launcher::isFinishing);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the launcher's own intent, and its controller is kept for lifecycle calls.
        mainScreen = Robolectric.buildActivity(MainActivity.class, opened).setup();
        MainActivity main = mainScreen.get();
        AppRun.waitFor(() -> true);
        main.switchTab(tab);
        AppRun.waitFor(() -> true);
        return main;
    }

    private RecyclerView grid(MainActivity main) {
        AppRun.waitFor(() -> main.findViewById(R.id.recyclerview) != null);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // Waits until the categories have loaded and been laid out. The tests use positions up to
        // 8 and the last entry.
        AppRun.waitFor(() -> grid.getAdapter().getItemCount() > 12 && grid.getChildCount() > 0);
        return grid;
    }

    private RecogniseImageActivity recognise(MainActivity main, int category) {
        RecyclerView grid = grid(main);
        grid.scrollToPosition(category);
        AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(category) != null);
        // Lets the tap filter's window pass, in case the previous tap was recent.
        pause();
        grid.findViewHolderForAdapterPosition(category).itemView.findViewById(R.id.shadowlayout).performClick();
        RecogniseImageActivity rec = AppRun.next(main, RecogniseImageActivity.class);
        surfaceCreated(rec);
        return rec;
    }

    /** The preview surface comes up, as the device's window system would say. */
    private static void surfaceCreated(Activity a) {
        SurfaceView view = a.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder();
        // Iterates a copy, so a callback that adds or removes callbacks does not disturb the loop.
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
        }
    }

    private static CropImageViewActivity shoot(Activity screen, String picture) {
        // Names the file the camera hands back for the next shot. It must be set before the
        // shutter tap.
        System.setProperty("camera.picture", picture);
        pause();
        screen.findViewById(R.id.tv_take_photo).performClick();
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppRun.next(screen, CropImageViewActivity.class);
    }

    private static ScanResultActivity scan(Activity screen, String picture) {
        // The smart tab's preview surface must come up before shooting; recognise() does this for
        // its own screen.
        if (screen instanceof MainActivity) {
            surfaceCreated(screen);
        }
        CropImageViewActivity crop = shoot(screen, picture);
        // Remembered, so the wait notices a new dialog and not one left from an earlier scan.
        Dialog before = ShadowDialog.getLatestDialog();
        crop.findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        find(ShadowDialog.getLatestDialog(), "继续试用").performClick();
        AppRun.waitFor(crop::isFinishing);
        return AppRun.next(crop, ScanResultActivity.class);
    }

    /** A user's pace: the app ignores a second tap within 500 ms. */
    private static void pause() {
        // 600 ms leaves a 100 ms margin past the 500 ms filter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    // ---- pictures of our own making ----

    private static String textPicture(String text) throws Exception {
        // A 480 x 640 picture, the same size as the QR pictures, with black text near the middle.
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(64);
        new Canvas(b).drawText(text, 120, 340, p);
        return save(b);
    }

    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // The 300-pixel code is centred: (480 - 300) / 2 = 90 across and (640 - 300) / 2 =
                // 170 down.
                b.setPixel(90 + x, 170 + y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private static String save(Bitmap b) throws Exception {
        File f = File.createTempFile("picture", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The view of a dialog showing the label, or null. */
    static View find(Dialog d, String label) {
        ArrayList<View> out = new ArrayList<>();
        // This matches views whose text contains the label, ignoring case, so "免费试用" also finds
        // "免费试用剩余 3 次". The first match wins.
        d.getWindow().getDecorView().findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }
}
