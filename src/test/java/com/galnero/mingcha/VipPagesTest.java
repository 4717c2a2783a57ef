/*
 * Checks which main-screen entries are held back for VIP users. Before becomeVip, the camera check
 * and two guide entries start RechargeActivity with a "from" extra naming the entry; afterwards
 * they open the camera screen or a WebActivity with a set title and URL. The agreement and privacy
 * pages open for everyone. Each check clicks on the same MainActivity and reads the activity that
 * click started, so the order of clicks within a test matters.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.View;

import com.galnero.mingcha.ui.activity.CameraActivity;
import com.galnero.mingcha.ui.activity.MainActivity;
import com.galnero.mingcha.ui.activity.RechargeActivity;
import com.galnero.mingcha.ui.activity.WebActivity;
import com.galnero.mingcha.ui.components.AutoFitTextureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

public class VipPagesTest extends AppTestBase {

    private static void assertOpensRecharge(MainActivity main, int id, String from) {
        click(main, id);
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each call checks
        // only the start that this click caused.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getStringExtra("from"));
    }

    private static void assertOpensPage(MainActivity main, int id, String title, String url) {
        click(main, id);
        WebActivity page = follow(main, WebActivity.class);
        assertEquals(title, text(page, R.id.title_text));
        // The URL is the one that Robolectric's shadow recorded as loaded by the page's WebView.
        assertEquals(url, shadowOf(page.<android.webkit.WebView>findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    /**
     * The camera screen of a VIP, its preview's texture made available as the system would.
     */
    private CameraActivity openCamera() throws Exception {
        MainActivity main = startMain();
        // The gate is checked first: without VIP the same entry leads to recharge, tagged
        // "reddot".
        assertOpensRecharge(main, R.id.rl_camera_check, "reddot");
        becomeVip();
        // The permission is granted before the second click, so the camera screen starts with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.rl_camera_check);
        CameraActivity camera = follow(main, CameraActivity.class);
        AutoFitTextureView preview = camera.findViewById(R.id.texture_view);
        // No window is drawn under Robolectric, so a texture is attached and the listener is told
        // of it by hand, at a 1080x1920 portrait size.
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        idleFor(0);
        return camera;
    }

    @Test
    public void cameraCheckIsForVipAndPreviewsTheBackCameraFillingTheScreen() throws Exception {
        // Registers a single back-facing camera, id "0", with three output sizes to choose from.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(4000, 3000)).addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(640, 480)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        CameraActivity camera = openCamera();
        // No toast means a back camera was found; compare the message in the test that registers
        // no camera.
        assertNull(ShadowToast.getLatestToast());
        View preview = camera.findViewById(R.id.texture_view);
        // Offered 1080x2400, the view is expected to keep a 1080:1920 ratio at full width: 1080
        // wide and 1080×1920/1080 = 1920 high, leaving 480 of the height unused.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // 1920x1080 is the largest size within 1920x1080, turned upright.
        assertEquals(1080, preview.getMeasuredWidth());
        assertEquals(1920, preview.getMeasuredHeight());
    }

    @Test
    public void withNoCameraTheCameraCheckSaysSoAndStays() throws Exception {
        // No camera is registered here, so the same VIP flow reaches a camera screen with nothing
        // to open.
        CameraActivity camera = openCamera();
        assertEquals("未找到可用的后置摄像头", toast());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void helpPagesOpenTheirPagesAndTheVipOnesNeedVip() throws Exception {
        MainActivity main = startMain();
        assertOpensPage(main, R.id.user_agreement, "用户协议", "https://www.app-pages.example/h5/agreement.html");
        assertOpensPage(main, R.id.user_privacy, "隐私政策", "https://www.app-pages.example/h5/privacy.html");
        // Before VIP the two guide entries go to recharge, each with its own "from" tag, while the
        // pages above open without VIP.
        assertOpensRecharge(main, R.id.camera_teach_layout, "findteach");
        assertOpensRecharge(main, R.id.img_hotel_safty, "hotelsafety");
        becomeVip();
        assertOpensPage(main, R.id.camera_teach_layout, "如何发现摄像头", "https://www.app-pages.example/h5/findCamera.html");
        assertOpensPage(main, R.id.img_hotel_safty, "如何防止偷拍", "https://www.app-pages.example/h5/preventShooting.html");
    }
}
