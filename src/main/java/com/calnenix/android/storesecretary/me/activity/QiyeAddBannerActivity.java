/*
 * Lets the user collect banner pictures and a title, upload each picture to a server and then save
 * the whole set. A grid adapter always starts with a placeholder entry at position 0; tapping it
 * opens a bottom dialog for gallery, camera or a search screen. Chosen images come back through
 * onActivityResult, either already cropped by ImagePicker under REQUEST_CODE, or from system
 * intents whose file is copied into a private cache and cropped by ImageCropActivity. Each final
 * file goes to UpLoadImage; processSuccess turns the returned file id into a new grid entry, and
 * the save button joins all non-empty ids with commas. A save that returns status 200 ends the
 * activity with result 100.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.GongqiuFabuSearchActivity;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.me.adapter.SelectPhotoAdapter;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.me.request.AddQiyeBannerRequest;
import com.calnenix.android.storesecretary.me.request.DeleteBannerRequest;
import com.calnenix.android.storesecretary.me.request.QiyeBannerListRequest;
import com.calnenix.android.storesecretary.me.request.UpLoadFileRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.calnenix.android.storesecretary.widget.CommomDialog2;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tech.gaolinfeng.imagecrop.lib.IOUtil;
import tech.gaolinfeng.imagecrop.lib.ImageCropActivity;

public class QiyeAddBannerActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {
    private RecyclerView rv_list;
    private TextView ly_add, noResultTip;
    private EditText et_name;
    /**
     * Opened as "userData" in initView; its "token" and "userId" values are sent with every upload
     * and save request.
     */
    private SharedPreferences spf;
    private static final int REQUEST_SINGLE_CODE = 2;
    private static final int REQUEST_MULTI_CODE = 12;
    private static final int REQUEST_CODE = 10;
    private LoadingUpDialog mLoadingDialog;
    private ArrayList<String> mSelectPath;
    /**
     * File ids from successful uploads; while replaceIndex is -1 each new id is appended,
     * otherwise it overwrites the slot at replaceIndex.
     */
    private List<String> fileIdList = new ArrayList<>();
    // 需要替换图片的索引
    private int replaceIndex = -1;
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);

    private SelectPhotoAdapter selectPhotoAdapter;
    private int selectPosition;
    private int positions = -1;
    /**
     * Path last passed to UpLoadImage; processSuccess uses it as the url of the entry it adds, so
     * the response is paired with whichever upload was started most recently.
     */
    private String currentFile;
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;// 负责选择图片的返回值的处理
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;// 负责拍照图片的返回值的处理
    private static final int REQUEST_CODE_CROP = 3;// 负责裁剪返回值的处理
    // 之前拍照时候创建的文件
    private static final String PUBLIC_CACHE = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";
    // 第一次选择或者拍照返回的
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";
    // 要最终要进行裁剪到目标文件的
    private static String IMG_CACHE2 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";

    CommomDialog2 dialog;
    /**
     * Root of external storage, handed to ImagePicker as its working cache directory.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 收到 100 时显示加载框
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100 && mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    };

    /**
     * Glide-backed loader that ImgSelActivity uses to draw thumbnails in Multiselect.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_qiye_banner;
    }

    @Override
    public void initView() {
        // Read here before any request is sent, since both requestAddBanner and UpLoadImage read
        // token values from spf.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        initTitle("相册管理");
        TextView tv_right = (TextView) findViewById(R.id.right_txt);
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        noResultTip = findViewById(R.id.noResultTip);
        et_name = findViewById(R.id.et_name);
        RecyclerView rv_photo = findViewById(R.id.rv_photo);
        selectPhotoAdapter = new SelectPhotoAdapter(new SelectPhotoAdapter.UpdateList() {
            @Override
            public void updateData(int register) {

            }
        });
        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photo.setAdapter(selectPhotoAdapter);
        // The empty SelectPhoto added first becomes the add tile at position 0; requestAddBanner
        // relies on it by treating a list of size 1 as having no pictures.
        selectPhotoAdapter.addData(new SelectPhoto());
        selectPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add tile reacts to taps; taps on picture entries at positions 1 and
                // above do nothing here.
                if (position == 0) {
                    showDialog();
                }
            }
        });
        // When editing an existing banner, its picture url, id and title are preloaded so saving
        // without changes resends the same id.
        BannerData bannerData = (BannerData) getIntent().getSerializableExtra("item");
        if (bannerData != null) {
            SelectPhoto photo = new SelectPhoto();
            photo.url = bannerData.getPicture_url();
            photo.id = bannerData.getId();
            selectPhotoAdapter.addData(photo);
            et_name.setText(bannerData.getTitle());
        }
        // Created last, so mLoadingDialog is null only while initView is still running, which the
        // null checks in the callbacks allow for.
        mLoadingDialog = new LoadingUpDialog(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right text, labelled "保存", triggers the save request.
            case R.id.right_txt:
                requestAddBanner();
                break;
            default:
        }
    }

    /**
     * 多选
     *
     * @param mutiSelectMaxSize
     */
    public void Multiselect(int mutiSelectMaxSize) {
        // Opens the library picker with several selections allowed up to mutiSelectMaxSize, not
        // remembering earlier choices; results arrive under REQUEST_MULTI_CODE.
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(true)
                // 多选时的最大数量
                .maxNum(mutiSelectMaxSize)
                // 是否记住上次选中记录
                .rememberSelected(false)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_MULTI_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any running tasks rather than waiting for them, so nothing in the
        // pool outlives the activity.
        fixedThreadPool.shutdownNow();
    }

    // 网络回调错误
    @Override
    public void processFail(Uri uri, Exception e) {
        // The dialog is dismissed for every failure, but a toast is shown only for save and upload
        // failures.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        if (isMatch(uri, AddQiyeBannerRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
        if (isMatch(uri, UpLoadFileRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
    }

    // 网络回调成功
    @Override
    public void processSuccess(Uri uri, Object o) {
        // Dismissed first so that every successful response, whatever its type, clears the loading
        // dialog.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        if (isMatchOne(uri, QiyeBannerListRequest.class)) {
            QiyeBannerListRequest request = (QiyeBannerListRequest) o;
            request.getStatus();
            return;
        }

        if (isMatchOne(uri, DeleteBannerRequest.class)) {
            DeleteBannerRequest request = (DeleteBannerRequest) o;
            request.getStatus();
            return;
        }

        if (isMatchOne(uri, UpLoadFileRequest.class)) {
            UpLoadFileRequest request = (UpLoadFileRequest) o;
            // An empty or null file id counts as a failed upload and adds nothing to the grid.
            if (request.getFile_id() != null && !TextUtils.isEmpty(request.getFile_id())) {
                if (replaceIndex == -1) {
                    fileIdList.add(request.getFile_id());
                } else {
                    fileIdList.set(replaceIndex, request.getFile_id());
                }
                SelectPhoto photo = new SelectPhoto();
                photo.url = currentFile;
                photo.id = request.getFile_id();
                // Appended at the end, after the add tile and any earlier pictures, so the grid
                // order is the order responses arrive.
                selectPhotoAdapter.addData(photo);
            } else {
                Helper.showToast("上传失败");
            }
        }

        if (isMatch(uri, AddQiyeBannerRequest.class)) {
            AddQiyeBannerRequest request = (AddQiyeBannerRequest) o;
            if (200 == request.getStatus()) {
                Helper.showToast("保存成功");
                // Result code 100 with the original intent tells the caller that the banner set
                // was saved.
                setResult(100, getIntent());
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    /**
     * 保存相册
     */
    private void requestAddBanner() {
        // Size 1 means only the placeholder tile is present.
        if(selectPhotoAdapter.getData().size() == 1) {
            Helper.showToast("请添加图片");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Entries without an id, such as the placeholder, are skipped; ids "7" and "9" build
        // "7,9," and the substring below trims the trailing comma to give "7,9".
        for (SelectPhoto selectPhoto : selectPhotoAdapter.getData()) {
            if (!TextUtils.isEmpty(selectPhoto.id)) {
                stringBuffer.append(selectPhoto.id).append(",");
            }
        }
        mLoadingDialog.show();
        sendRequest(this, AddQiyeBannerRequest.class, new String[]{"user_token", "pictures", "titles"},
                new String[]{spf.getString("token", ""), stringBuffer.toString().substring(0, stringBuffer.length() - 1),
                        et_name.getText().toString()}, false);
    }

    /**
     * 上传图片
     */
    private void UpLoadImage(String file) {
        // Stored before sending so processSuccess can attach this path to the returned file id.
        currentFile = file;
        sendRequest(this, UpLoadFileRequest.class, new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), file}, false);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Camera-only picker for one photo; the crop parameters 8, 5, 640, 400 keep the same 8:5
        // ratio in both pairs, and the cropped result returns under REQUEST_CODE.
        new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(QiyeAddBannerActivity.this, REQUEST_CODE);
    }

    /**
     * 打开相册
     */
    private void openAlum() {
        // Same crop settings as openCamera but picks a single image from the gallery, with the
        // in-picker camera tile turned off.
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(QiyeAddBannerActivity.this, REQUEST_CODE);
    }

    private void openAlum2() {
        // Single-pick gallery with a camera tile and no crop step; its result code
        // REQUEST_MULTI_CODE has no case in onActivityResult, so it falls to the default branch.
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .maxNum(10)
                .needCamera(true)
                .cachePath(cachePath)
                .displayer(new GlideImagePickerDisplayer())
                .start(QiyeAddBannerActivity.this, REQUEST_MULTI_CODE);
    }

    /**
     * 弹出框
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        final View view = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(QiyeAddBannerActivity.this, R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Setting y to the full screen height pushes the window to the bottom edge so it sits like
        // a bottom sheet.
        lp.y = ScreenTools.getScreenHeight(QiyeAddBannerActivity.this);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnFromPhoto = view.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlum();
                // Each button starts its picker before dismissing, and the dialog can also be
                // closed by touching outside it.
                dialog.dismiss();
            }
        });

        Button btnFromCamera = view.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        Button btnFromPinzhong = view.findViewById(R.id.btnFromPinzhong);
        btnFromPinzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QiyeAddBannerActivity.this, GongqiuFabuSearchActivity.class);
                // Opens the search screen with request code SYSTEM_PInZHONG (104);
                // onActivityResult has no case for 104, so its result takes the default branch.
                startActivityForResult(intent, SYSTEM_PInZHONG);
                dialog.dismiss();
            }
        });
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code REQUEST_CODE_CROP (3) is reused here for the gallery permission; once
        // granted, the system picker is opened and its result arrives under
        // REQUEST_CODE_SELECT_IMAGE.
        if (requestCode == REQUEST_CODE_CROP && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("crop", false);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Any old file at PUBLIC_CACHE is removed first so the camera writes a fresh image
                // to that path.
                File file = new File(PUBLIC_CACHE);
                if (file.exists()) {
                    file.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } else {
            // Permission results for any other request code are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Request code for the search screen opened from the photo dialog.
     */
    public final int SYSTEM_PInZHONG = 104;

    // 截图的是否是圆形 false是方形
    private boolean cropCircle = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isSuccess;
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE://拍照返回的
                // The camera wrote straight to PUBLIC_CACHE, so cropping reads from there and
                // writes the result to IMG_CACHE2.
                if (resultCode == RESULT_OK) {
                    //开始截图,核心方法
                    startActivityForResult(ImageCropActivity.createIntent(QiyeAddBannerActivity.this, PUBLIC_CACHE, IMG_CACHE2, getCropAreaStr(), cropCircle), REQUEST_CODE_CROP);
                }
                break;
            case REQUEST_CODE_SELECT_IMAGE://选择返回的
                // 当处理成功时
                if (resultCode == RESULT_OK) {
                    // 拿到返回的通道
                    Uri uri = data.getData();
                    // The picked image is only reachable through a content Uri, so it is copied
                    // into the file IMG_CACHE1 because ImageCropActivity takes file paths.
                    ContentResolver resolver = getContentResolver();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    // 创建一个自己目标文件
                    try {
                        // 打开内容提供者并且打开通道
                        is = resolver.openInputStream(uri);
                        // 创建一个文件并且写入
                        fos = new FileOutputStream(IMG_CACHE1);
                        // 写入文件
                        byte[] bys = new byte[1024 * 4];
                        int len = 0;
                        // Copies in 4 KB chunks until read returns no more bytes; an IOException
                        // at any point marks the copy as failed.
                        while ((len = is.read(bys)) > 0) {
                            fos.write(bys, 0, len);
                        }
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    } finally {
                        // 关闭流
                        IOUtil.closeQuietly(is);
                        // Both streams are closed in finally whether or not the copy succeeded.
                        IOUtil.closeQuietly(fos);
                    }
                    // Cropping starts only after a full copy; a failed copy shows a toast and
                    // nothing is uploaded.
                    if (isSuccess) {
                        //开始截图
                        startActivityForResult(ImageCropActivity.createIntent(QiyeAddBannerActivity.this, IMG_CACHE1, IMG_CACHE2, getCropAreaStr(), cropCircle), REQUEST_CODE_CROP);
                    } else {
                        // 如果是由于读写sd卡不存在报异常
                        Toast.makeText(this, "无法打开图片文件，您的sd卡是否已满？", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_CROP://截图之后返回的
                if (resultCode == RESULT_OK) {
                    // IMG_CACHE2 now holds the cropped image and is uploaded as is.
                    UpLoadImage(IMG_CACHE2);
                }
                break;
            case REQUEST_CODE:
                // A cancelled picker returns null data, so nothing is uploaded; resultCode itself
                // is not checked here.
                if (data != null) {
                    List<ImageBean> list = data.getParcelableArrayListExtra("ImageBeans");
                    // Each picked image is uploaded straight away with its own request, and
                    // IMG_CACHE2 ends up pointing at the last one.
                    for (ImageBean imageBean : list) {
                        IMG_CACHE2 = imageBean.getImagePath();
                        UpLoadImage(IMG_CACHE2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取截图的参数,就是截出来图片的链接的左上点坐标的,注意是left,top,right,bottom的格式
     */
    private String getCropAreaStr() {
        // Builds a crop rectangle from the screen size: on a 1080 by 1920 screen, width is 540,
        // left is 0, top is 960 minus 540 = 420, right is 540 plus 540 = 1080 and bottom is 1920
        // times 2 / 3 = 1280.
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        int widthPx = display.widthPixels;
        int heightPx = display.heightPixels;
        int width = widthPx / 2;
        // This always works out to 0, because half the width minus half the width is zero, so the
        // rectangle starts at the screen's left edge.
        int left = widthPx / 2 - widthPx / 2;
        int top = heightPx / 2 - widthPx / 2;
        int right = widthPx / 2 + width;
        int bottom = heightPx * 2 / 3;
        // Returned in left, top, right, bottom order separated by ", ", for example "0, 420, 1080,
        // 1280", which is passed to ImageCropActivity.createIntent.
        StringBuilder sb = new StringBuilder();
        sb.append(left);
        sb.append(", ");
        sb.append(top);
        sb.append(", ");
        sb.append(right);
        sb.append(", ");
        sb.append(bottom);
        return sb.toString();
    }
}
