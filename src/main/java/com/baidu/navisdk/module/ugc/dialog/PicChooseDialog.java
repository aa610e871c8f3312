/*
 * Shows a full-width dialog at the bottom of the screen that offers a camera photo, an album pick
 * or a video recording, chosen by the type bit mask (1 camera, 16 album, 256 video). A mask with a
 * single option skips the chooser and starts that action directly. Each action checks runtime
 * permissions and then starts an external activity with request code 4098, 4100 or 4105. The host
 * activity must pass its activity results to handleResult, using isRequestCode to tell which are
 * ours. handleResult decodes the image for ResultCallback or hands the video result to the video
 * listener. dismiss drops these references, so results that arrive later reach no callback.
 */
package com.baidu.navisdk.module.ugc.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.module.ugc.utils.ImageUtils;
import com.baidu.navisdk.util.common.GlInfoUtil;
import com.baidu.navisdk.util.common.PermissionRequester;
import com.baidu.navisdk.util.common.PermissionUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class PicChooseDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The camera writes its photo to this fixed path, and the camera branch of handleResult builds
     * the same Uri to read it back, so the two must stay in step.
     */
    private static final String tempPicPath = GlInfoUtil.getInstance().getStoragePath() + "/ugc_camera_temp.jpg";

    private TextView cameraButton = null;
    private TextView albumButton = null;
    private TextView cancelButton = null;
    private TextView videoButton;

    private ResultCallback callback = null;

    private Activity activity;
    private int type;
    private com.baidu.navisdk.module.ugc.listener.PicChooseListener listener;

    private int showMode = 0;
    private com.baidu.navisdk.module.ugc.video.VideoCaptureCallback videoListener = null;

    public PicChooseDialog(Activity activity, int type, int showMode) {
        super(activity);

        // 检查是否传入录制视频类型，如果不支持录制，去掉视频录制类型标志位
        if ((type & 256) == 256 && !com.baidu.navisdk.module.ugc.video.VideoCaptureSupport.isSupported()) {
            // Example: type 257 (camera plus video) on a device without video support becomes 1,
            // and the single-option branch below then opens the camera at once.
            type ^= 256;

            // 去掉视频后无项的弹窗，弹窗类型再次变成选择照片
            if (type == 0) {
                type = 16;
            }
        }

        this.activity = activity;
        this.type = type;
        this.showMode = showMode;

        // needCancelBtn is inherited from the base dialog; showMode 1 hides the cancel option and
        // any other value keeps it.
        needCancelBtn = showMode != 1;

        Resources.Theme theme = JarUtils.getResources().newTheme();
        theme.applyStyle(R.style.BNDialog, true);
        JarUtils.setDialogThemeField(this, theme);

        // A single-option type skips the chooser and starts the action at once (video starts once its
        // listener is set); no content view or listeners are set up in that case.
        if (type == 1 || type == 16 || type == 256) {
            // This runs inside the constructor, before setListener can be called, so the listener
            // notification in pickAlbumImage or captureImage sees null here. A callback set
            // afterwards still receives the result through handleResult.
            if (type != 256) {
                handleAction(type);
            }
            return;
        }

        View contentView = JarUtils.inflate(this.activity, R.layout.nsdk_layout_ugc_report_pic_choose_dialog, null);
        // If inflation fails, the dialog has no content, no button listeners and no dismiss
        // listener.
        if (contentView == null) {
            return;
        }

        videoButton = (TextView) contentView.findViewById(R.id.choose_video_btn);
        cameraButton = (TextView) contentView.findViewById(R.id.choose_camera_btn);
        albumButton = (TextView) contentView.findViewById(R.id.choose_album_btn);
        cancelButton = (TextView) contentView.findViewById(R.id.choose_pic_cancel_btn);

        // Example: type 17 (camera plus album) hides only the video button and its divider.
        if ((type & 256) != 256) {
            videoButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.choose_video_line).setVisibility(View.GONE);
        }

        if ((type & 1) != 1) {
            cameraButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.choose_camera_line).setVisibility(View.GONE);
        }

        if ((type & 16) != 16) {
            albumButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.choose_camera_line).setVisibility(View.GONE);
        }

        setContentView(contentView);

        // This must follow the findViewById calls so that the buttons exist when their listeners
        // are attached.
        setupListeners();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setListener(com.baidu.navisdk.module.ugc.listener.PicChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 设置视频录制页面回调，仅在弹窗包含视频类型时生效
     *
     * @param videoListener 视频页面回调
     */
    public void setVideoListener(com.baidu.navisdk.module.ugc.video.VideoCaptureCallback videoListener) {
        // The listener is ignored unless the video bit survived the constructor. Type 256 can only
        // remain when video capture is supported, so a non-null listener on a video-only dialog
        // starts recording immediately.
        if ((type & 256) == 256) {
            this.videoListener = videoListener;
            // A video-only dialog has no chooser, so recording starts here.
            if (type == 256 && videoListener != null) {
                handleAction(256);
            }
        }
    }

    private void setupListeners() {

        if (cameraButton != null) {
            cameraButton.setOnClickListener(this);
        }

        if (albumButton != null) {
            albumButton.setOnClickListener(this);
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        if (videoButton != null) {
            videoButton.setOnClickListener(this);
        }

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PicChooseDialog.this.setCallback(null);
                PicChooseDialog.this.videoListener = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button maps to the same code as its type bit, so handleAction serves both the
        // chooser and the constructor's direct start.
        int id = v.getId();
        if (id == R.id.choose_camera_btn) {
            handleAction(1);
        } else if (id == R.id.choose_album_btn) {
            handleAction(16);
        } else if (id == R.id.choose_pic_cancel_btn) {
            dismiss();
        } else if (id == R.id.choose_video_btn) {
            handleAction(256);
        }
    }

    private void handleAction(int actionType) {
        // Action codes equal the type bits; any other value does nothing.
        switch (actionType) {
            case 1: {
                // 检查相机权限
                openCamera();
                break;
            }
            case 256: {
                startVideoCapture();
                break;
            }
            case 16: {
                pickAlbumImage();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 录制视频
     */
    private void startVideoCapture() {
        // Recording needs both camera and microphone. If either is missing, both are requested
        // under code 3005 and this call returns without starting the recorder.
        if (!hasCameraPermissions()) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            PermissionRequester.getInstance().requestPermissions(3005, permissions,
                    new PermissionRequester.Callback() {});
        } else {
            openVideoRecorder();
        }
    }

    private void openVideoRecorder() {
        if (videoListener != null) {
            // Request code 4105 must match the video branch of handleResult and isRequestCode.
            videoListener.startVideoCapture(this.activity, 4105);
        }
    }

    /**
     * 照相
     */
    private void openCamera() {
        // Only the camera permission is checked here; without it, a request goes out under code
        // 3004 and no capture starts from this call.
        if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            PermissionRequester.getInstance().requestPermission(3004,
                    new PermissionRequester.Callback() {});
        } else {
            captureImage();
        }
    }

    /**
     * 从相册中选择照片
     */
    private void pickAlbumImage() {
        if (activity != null) {
            if (listener != null) {
                // Tells the listener that an external picker is about to open; dismiss later
                // reports false.
                listener.onPicChooseStateChanged(true);
            }

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            if (activity != null) {
                // Request code 4100 routes the picked image to the album branch of handleResult.
                activity.startActivityForResult(intent, 4100);
            }
        }
    }

    /**
     * 调用相机拍照
     */
    private void captureImage() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to tempPicPath, which is why the
        // camera branch of handleResult reads that file and ignores the returned intent data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputUri(new File(tempPicPath)));

        if (activity != null) {
            try {
                // If no app handles the capture intent, this throws; the exception is swallowed
                // and the listener is not told that a picker opened.
                activity.startActivityForResult(intent, 4098);

                if (listener != null) {
                    listener.onPicChooseStateChanged(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        ImageUtils.ImageResult result = null;
        // The album result needs RESULT_OK and non-null data. A cancel, an empty intent or a
        // decode error all fall through to onFail.
        if (requestCode == 4100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri uri = data.getData();
                    result = ImageUtils.loadBitmapFile(activity.getContentResolver(), uri);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (result != null) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                if (callback != null) {
                    callback.onFail("异常");
                }
            }
        } else if (requestCode == 4098) {
            // Only the result code matters here, because the image lives at tempPicPath rather
            // than in data.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri tempPicUri = getOutputUri(new File(tempPicPath));
                    result = ImageUtils.loadRotatedBitmapFile(activity.getContentResolver(), tempPicUri, tempPicPath);
                } catch (Exception e) {
                }
            }

            if (result != null) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                if (callback != null) {
                    callback.onFail("异常");
                }
            }
        } else if (requestCode == 4105) {
            if (this.videoListener != null) {
                // Video results go unchanged to the video listener, including cancelled ones.
                this.videoListener.onCaptureResult(resultCode, data);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is told false once and then cleared, so a second dismiss does not notify it
        // again.
        if (listener != null) {
            listener.onPicChooseStateChanged(false);
            listener = null;
        }
        activity = null;
        callback = null;
        videoListener = null;
    }

    private boolean hasCameraPermissions() {
        // True only when both camera and audio recording are granted.
        return PermissionUtil.hasPermission(getContext(), Manifest.permission.CAMERA) && PermissionUtil.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
    }

    private Uri getOutputUri(File outFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
            String authority = FrameworkContext.getInstance().getContext().getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(FrameworkContext.getInstance().getContext(), authority, outFile);
        } else {
            uri = Uri.fromFile(outFile);
        }
        return uri;
    }

    public boolean isRequestCode(int requestCode) {
        // Lists exactly the codes this dialog starts activities with. The permission request codes
        // 3004 and 3005 are not included.
        return requestCode == 4105 ||
                requestCode == 4098 || requestCode == 4100;
    }

    /**
     * onSuccess receives the decoded album or camera image; onFail receives a fixed reason string,
     * whether the user cancelled or loading failed.
     */
    public interface ResultCallback {
        void onSuccess(ImageUtils.ImageResult bitmap);

        void onFail(String reason);
    }
}
