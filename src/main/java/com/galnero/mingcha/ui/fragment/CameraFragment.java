/*
 * Drives a camera2 preview. onResume either opens the camera at once or waits for the texture
 * listener. openCamera picks the first back-facing camera and a preview size and sets the view's
 * aspect ratio. The device state callback then starts the capture session, and onPause tears down
 * the session and the device. cameraDevice and captureSession are shared by these callbacks, which
 * all run on the main thread through mainHandler, so each sees the others' writes in order.
 */
package com.galnero.mingcha.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.galnero.mingcha.R;
import com.galnero.mingcha.ui.base.BaseFragment;
import com.galnero.mingcha.ui.components.AutoFitTextureView;
import com.galnero.mingcha.ui.components.ToastHelper;

import java.util.Collections;

/**
 * Live preview of the back camera, filling the screen, for spotting camera lenses. The camera is
 * opened once the texture is available and closed while the fragment is paused.
 */
public class CameraFragment extends BaseFragment {

  /**
   * Preview sizes larger than this are not taken, to spare memory on high-resolution sensors.
   */
  private static final int MAX_PREVIEW_AREA = 1920 * 1080;

  private AutoFitTextureView textureView;
  /**
   * Set in onOpened and cleared on close, disconnect or error; a null here tells the session
   * callback that the camera has gone.
   */
  private CameraDevice cameraDevice;
  /**
   * Kept only so closeCamera can close it; it is set once the session is configured.
   */
  private CameraCaptureSession captureSession;
  /**
   * Chosen in openCamera and read again in startPreview for the buffer size, so openCamera must
   * run before the preview starts.
   */
  private Size previewSize;
  /**
   * The camera's callbacks run on the main thread, where the preview's views live.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Registered only when the texture was not ready at resume; the camera is opened as soon as the
   * surface exists.
   */
  private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
      openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
      // Returning true lets the TextureView release the SurfaceTexture itself.
      return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
  };

  private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(@NonNull CameraDevice camera) {
      cameraDevice = camera;
      startPreview();
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
      // The device is closed and dropped here, so a later closeCamera skips it.
      camera.close();
      cameraDevice = null;
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
      camera.close();
      cameraDevice = null;
    }
  };

  @Override
  public int getLayoutId() {
    return R.layout.fragment_camera;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
  }

  @Override
  public void initView() {
    textureView = getView().findViewById(R.id.texture_view);
  }

  @Override
  public void onResume() {
    super.onResume();
    // An already available texture will not be reported to the listener again, so the camera is
    // opened directly.
    if (textureView.isAvailable()) {
      openCamera();
    } else {
      textureView.setSurfaceTextureListener(surfaceTextureListener);
    }
  }

  @Override
  public void onPause() {
    // The camera is released on every pause; onResume opens it again.
    closeCamera();
    super.onPause();
  }

  private void openCamera() {
    CameraManager manager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
    try {
      String backCameraId = null;
      CameraCharacteristics characteristics = null;
      // The loop stops at the first back-facing camera, so characteristics belongs to that camera
      // when the size map is read below.
      for (String cameraId : manager.getCameraIdList()) {
        characteristics = manager.getCameraCharacteristics(cameraId);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
          backCameraId = cameraId;
          break;
        }
      }
      if (backCameraId == null) {
        ToastHelper.getInstance(requireContext()).show(R.string.camera_not_found);
        return;
      }
      StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class));
      // Sensor sizes are landscape; in portrait the view takes the size turned on its side.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
      } else {
        textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
      }
      // The opened device arrives in stateCallback.onOpened on the main thread, and that callback
      // starts the preview.
      manager.openCamera(backCameraId, stateCallback, mainHandler);
    } catch (CameraAccessException | SecurityException e) {
      ToastHelper.getInstance(requireContext()).show(R.string.camera_not_found);
    }
  }

  /**
   * The largest size within MAX_PREVIEW_AREA, or the first size offered if none is that small.
   */
  private static Size choosePreviewSize(Size[] sizes) {
    // Take sizes 4000x3000, 1920x1080 and 1280x720. The first is 12,000,000 pixels, over the
    // limit. 1920x1080 is exactly 2,073,600 and is taken. 1280x720 is smaller and is skipped. If
    // every size is over the limit, chosenArea stays 0 and sizes[0] is returned. Areas are
    // computed as long so the product cannot overflow int.
    Size chosen = sizes[0];
    long chosenArea = 0;
    for (Size size : sizes) {
      long area = (long) size.getWidth() * size.getHeight();
      if (area <= MAX_PREVIEW_AREA && area > chosenArea) {
        chosen = size;
        chosenArea = area;
      }
    }
    return chosen;
  }

  private void startPreview() {
    SurfaceTexture texture = textureView.getSurfaceTexture();
    // The buffer is given the chosen size, so the camera's frames match the aspect ratio that
    // openCamera set on the view.
    texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
    final Surface surface = new Surface(texture);
    try {
      final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      builder.addTarget(surface);
      // The session has exactly one output, the same surface the preview request targets.
      cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
          // The camera may have been closed while the session was being set up.
          if (cameraDevice == null) {
            return;
          }
          captureSession = session;
          try {
            // The repeating request keeps preview frames coming until the session closes; no
            // per-frame callback is needed.
            session.setRepeatingRequest(builder.build(), null, null);
          } catch (CameraAccessException e) {
            ToastHelper.getInstance(requireContext()).show(R.string.camera_not_found);
          }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
          ToastHelper.getInstance(requireContext()).show(R.string.camera_not_found);
        }
      }, mainHandler);
    } catch (CameraAccessException e) {
      ToastHelper.getInstance(requireContext()).show(R.string.camera_not_found);
    }
  }

  private void closeCamera() {
    // Both fields are nulled after closing, so a second call does nothing and a late onConfigured
    // sees that the camera is gone.
    if (captureSession != null) {
      captureSession.close();
      captureSession = null;
    }
    if (cameraDevice != null) {
      cameraDevice.close();
      cameraDevice = null;
    }
  }
}
