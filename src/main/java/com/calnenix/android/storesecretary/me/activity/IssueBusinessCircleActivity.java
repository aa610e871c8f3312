/*
 * Collects a business-circle post (up to nine photos or one video, a description, a phone number
 * and an optional address) and submits it through sendRequest. Picked photos are queued in
 * resultList and handled one at a time: the head is compressed with Luban, uploaded by upLoadFile
 * and removed, and message 2002 on handlers then starts the next, until the queue is empty. Videos
 * return under request 100 and are uploaded through UpLoadImage, and processSuccess stores the
 * returned file id in video_path. typeFile is shared by the click handlers, the upload callbacks
 * and requestCommit, and it selects which views show and whether picture ids or the video id are
 * posted.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuPublishRequest;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.me.adapter.IssueBuyPhotoAdapter;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.me.request.BusinessCirclePostRequest;
import com.calnenix.android.storesecretary.me.request.ImageBeanUpload;
import com.calnenix.android.storesecretary.me.request.UpLoadFileRequest;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.JZMediaExo;
import com.calnenix.android.storesecretary.util.PathUtils;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.calnenix.android.storesecretary.video.activity.VideoAlbumActivity;
import com.calnenix.android.storesecretary.video.activity.VideoCameraActivity;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener and as the IProcessCallback that receives the result of each
 * sendRequest call made here. processSuccess and processFail tell these apart by matching the
 * callback's Uri against a request class.
 */
public class IssueBusinessCircleActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private IssueBuyPhotoAdapter issueBuyPhotoAdapter;
    private EditText et_phone;
    private EditText edit_desc;
    private TextView tv_add;
    private RecyclerView rv_photo;
    private JzvdStd jz_video;
    private TextView txvTitleRight;
    private TextView tv_confirm;
    private TextView txv_location;
    private TextView txv_vip_hint;
    private SharedPreferences spf;

    private String from = null;
    /**
     * Queue of picked images still to upload; index 0 is the one being compressed or uploaded, and
     * each upload outcome removes it before the next step starts.
     */
    List<ImageBean> resultList = new ArrayList<>();
    private int type = 0;
    private String kind_id = "23";
    /**
     * Root of external storage, handed to the image picker as its cache directory.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Request code shared by openAlum and openCamera; their picks come back as a list of ImageBean
     * under the ImageBeans extra.
     */
    public final int REQUEST_CODE = 11;
    /**
     * After a video upload this holds the server file id, not a local path; an empty string means
     * no video id is held.
     */
    private String video_path = "";
    private RxPermissions mRxPermissions;
    /**
     * Holds the permission-request subscriptions so that onDestroy can dispose them.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public void subscribe(Disposable d) {
        mDisposables.add(d);
    }

    /**
     * dispose cancels every held subscription, and any later add to a disposed container is
     * disposed at once; clear then empties the container.
     */
    public void unsubscribe() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
            mDisposables.clear();
        }
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_issue_business_circle;
    }

    @Override
    public void initView() {
        initTitle("发布供应");
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("发布");

        // A View keeps only one click listener, so this replaces the activity listener set just
        // above, and the title button goes straight to requestCommit.
        txvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCommit();
            }
        });
        // These preferences hold the VIP tag, the userId and the token that are read throughout
        // this screen.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

        from = getIntent().getStringExtra("from");

        tv_add = (TextView) findViewById(R.id.tv_add);
        jz_video = findViewById(R.id.jz_video);
        tv_add.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        // The adapter is built over the photos list, so new thumbnails appear by adding to photos
        // and calling notifyDataSetChanged.
        issueBuyPhotoAdapter=new IssueBuyPhotoAdapter(photos);

        // Three-column vertical grid, with a 4 dp gap on every side of each cell.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(IssueBusinessCircleActivity.this, 3, GridLayoutManager.VERTICAL, false);

        int margin = Helper.convertDipToPx(this, 4);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(margin, margin, margin, margin);
        rv_photo.addItemDecoration(spacesItemDecoration);
        manager.setAutoMeasureEnabled(true);
        rv_photo.setLayoutManager(manager);
        // Dragging lets the user reorder thumbnails, and this order matters because requestCommit
        // joins the ids in adapter order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(issueBuyPhotoAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rv_photo);
        issueBuyPhotoAdapter.enableDragItem(itemTouchHelper);
        rv_photo.setAdapter(issueBuyPhotoAdapter);

        // Placeholder tile: its url is the add-picture drawable id written as a string, and it
        // gets no id here, so requestCommit skips it when it has no id. Uploads in upLoadFile are
        // inserted before it.
        SelectPhoto selectPhoto = new SelectPhoto();
        selectPhoto.url = R.mipmap.scms_add_picture + "";
        photos.add(selectPhoto);
        issueBuyPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // After a removal, a size of one means only the placeholder is left, so the screen
                // returns to the empty add-content state and typeFile returns to 0.
                if (view.getId() == R.id.tv_delete) {
                    issueBuyPhotoAdapter.remove(position);
                    if(issueBuyPhotoAdapter.getData().size()==1){
                        typeFile=0;
                        findViewById(R.id.ll_add_content).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_jz_video).setVisibility(View.GONE);
                        rv_photo.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.iv_img && adapter.getData().size() < 10) {
                    if (position == adapter.getData().size() - 1) {
                        // 点击新增按钮
                        typeFile = 1;
                        openAlum();
                    }
                }
            }
        });

        txv_location = (TextView) findViewById(R.id.txv_location);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.layout_video).setOnClickListener(this);
        findViewById(R.id.layout_vip).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_video).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);

        txv_vip_hint = (TextView) findViewById(R.id.txv_vip_hint);
        mRxPermissions = new RxPermissions(this);
        changeVipHint();


    }

    @Override
    public void initData() {

    }

    /**
     * A tag of 0 marks a non-VIP user. The video entry is hidden (INVISIBLE keeps its space) and
     * part of the hint becomes a link to PayActivity; the span runs from offset 17 up to, but not
     * including, offset 22 of the appended text.
     */
    private void changeVipHint() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (spf.getInt("tag", 0) == 0) {
            findViewById(R.id.iv_video).setVisibility(View.INVISIBLE);
            spannableString.append("点击添加图片（VIP可发布视频，去开通VIP)");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityUtils.startActivity(PayActivity.class);
                }
            }, 17, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2FBF5E")), 17, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
            spannableString.append("点击添加图片或发布视频");
        }
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        txv_vip_hint.setMovementMethod(LinkMovementMethod.getInstance());
        txv_vip_hint.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                requestCommit();
                break;
            // Resets to the empty state and clears video_path, without clearing photos.
            // requestCommit relies on typeFile to decide what is sent.
            case R.id.tv_delete:
                video_path = "";
                findViewById(R.id.ll_add_content).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_jz_video).setVisibility(View.GONE);
                rv_photo.setVisibility(View.GONE);
                typeFile=0;
                break;

            case R.id.iv_pic:
            case R.id.tv_add:
                // The adapter size includes the placeholder, so a size of 10 means nine photos.
                // For example, a size of 5 (four photos) still lets openAlum pick five more.
                if (issueBuyPhotoAdapter.getData().size() < 10) {
                    typeFile = 1;
                    openAlum();
                } else {
                    Helper.showToast("最多只能添加九张");
                }

                break;
            case R.id.layout_video:
            case R.id.iv_video:
                // Same tag 0 check as in changeVipHint. typeFile is set to 2 before permissions
                // are asked, so the later upload callbacks treat the file as a video.
                if (spf.getInt("tag", 0) == 0) {
                    Helper.showToast("您还不是VIP用户,请联系客服");
                    return;
                }

                typeFile = 2;

                // RxPermissions emits one combined Boolean, which is true only when all three
                // permissions are granted; the subscription is kept for disposal in onDestroy.
                mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.CAMERA)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                subscribe(d);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    showDialog();
                                } else {
                                    Toast.makeText(IssueBusinessCircleActivity.this, "给点权限行不行？", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                break;
            case R.id.layout_city:
                // Request code 4 is answered in onRequestPermissionsResult, which opens the same
                // map screen once the permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                } else {
                    // Result code 300 returns addr, which requestCommit sends as detailed_address.
                    startActivityForResult(new Intent(this, MapListActivity.class), 300);
                }
                break;
            case R.id.layout_vip:
                ActivityUtils.startActivity(VipPrivilegeActivity.class);
                break;
        }
    }

    private Uri imageUri;
    private String imageTempPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Replaces the pending queue with the new picks and compresses only the first
                    // one; the rest are handled one by one through message 2002 after each upload
                    // finishes.
                    case REQUEST_CODE:
                        if (data != null) {
                            List<ImageBean> resultPics = data
                                    .getParcelableArrayListExtra("ImageBeans");
                            resultList.clear();
                            resultList.addAll(resultPics);
                            // Luban leaves files under 100 KB uncompressed, and the filter passes
                            // GIFs and empty paths through without compression; output files go to
                            // PathUtils.getPath().
                            Luban.with(IssueBusinessCircleActivity.this).load(resultPics.get(0).getImagePath()).ignoreBy(100).setTargetDir(PathUtils.getPath())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    }).setCompressListener(new OnCompressListener() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Hands the compressed file to disposeBitmapByUri, which shows
                                    // the loading dialog and starts upLoadFile.
                                    disposeBitmapByUri(file.getAbsolutePath());
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                        }
                        break;
                    // Result from the video camera or album screen. The video file is uploaded
                    // whether or not the first-frame thumbnail loads (Glide reports a submitted load
                    // on its own thread, so the views and the upload are handed to the main
                    // thread), and the play controls open the recorded file fullscreen.
                    case 100:
                        // Both paths are read before the asynchronous load so that the listener
                        // and the click handlers can capture them.
                        String outputPath = data.getStringExtra("outputPath");
                        /**
                         * outputPath就是输出的视频路径
                         */
                        String firstFrame = data.getStringExtra("firstFrame");
                        /**
                         * firstFrame是视频的第一帧图片的路径
                         */

                        jz_video.setMediaInterface(JZMediaExo.class);
                        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The upload starts from either listener callback, so a first frame that
                        // fails to load only leaves the thumbnail empty. Returning false lets
                        // Glide continue its normal handling.
                        Glide.with(this).load(firstFrame).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpLoadImage(outputPath);
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jz_video.thumbImageView.setImageDrawable(resource);
                                        UpLoadImage(outputPath);
                                    }
                                });
                                return false;
                            }
                        }).submit();

                        // The play button and the thumbnail both reset the inline player first,
                        // then open the local recorded file fullscreen in a JzvdStd player.
                        jz_video.startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jz_video.reset();
                                JzvdStd.startFullscreenDirectly(IssueBusinessCircleActivity.this, JzvdStd.class, outputPath, "视频");
                            }
                        });
                        jz_video.thumbImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jz_video.reset();
                                JzvdStd.startFullscreenDirectly(IssueBusinessCircleActivity.this, JzvdStd.class, outputPath, "视频");
                            }
                        });
                        break;

                    // Gallery pick: BitmapUtil resolves the content Uri to a file path, which is
                    // uploaded directly and bypasses Luban and resultList.
                    case SYSTEM_GALLERY:
                        if (resultCode == RESULT_OK) {
                            Uri uri = data.getData();
                            String path = BitmapUtil.getRealPathFromURI(this, uri);
                            disposeBitmapByUri(path);
                        }
                        break;
                    // The previous cropped bitmap is recycled to free its pixels before it is
                    // replaced; the file at pathCrop is what gets uploaded, not the bitmap extra.
                    case SYSTEM_CROP:
                        if (resultCode == RESULT_OK) {
                            if (cropBitmap != null && !cropBitmap.isRecycled()) {
                                cropBitmap.recycle();
                                cropBitmap = null;
                            }
                            cropBitmap = data.getParcelableExtra("data");
                            UpLoadImage(pathCrop);
                        }
                        break;

                    // The camera wrote its photo to cameraPath, which onRequestPermissionsResult
                    // sets to a fresh file just before launching it.
                    case SYSTEM_CAMERA:
                        if (resultCode == RESULT_OK) {
                            disposeBitmapByUri(cameraPath);
                        }
                        break;
                    // The part after the first '=' is only logged, so 'a?id=7' logs '7'. With no
                    // '=', indexOf gives -1 and the whole string is logged. An imageurl that
                    // contains http is then not uploaded by disposeBitmapByUri.
                    case SYSTEM_PInZHONG:
                        if (resultCode == RESULT_OK) {
                            String imageUrl = data.getStringExtra("imageurl");
                            String sub = imageUrl.substring(imageUrl.indexOf("=") + 1, imageUrl.length());
                            Log.e("imgid", sub);
                            disposeBitmapByUri(imageUrl);
                        }
                        break;
                    // Only addr is stored for requestCommit and shown on screen; the city id that
                    // gets posted comes from MyApplication.
                    case 300:
                        addr = data.getStringExtra("addr");
                        String city = data.getStringExtra("city");
                        String longitude = data.getStringExtra("longitude");
                        String latitude = data.getStringExtra("latitude");
                        txv_location.setText(addr);
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns the frame that getFrameAtTime() yields with no time argument, for the given URL or
     * path opened with an empty header map. It returns null when setDataSource throws
     * IllegalArgumentException, and the retriever is released in every case.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException from Android 10 on.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Backing list of the photo adapter. The add-picture placeholder counts as one extra item in
     * every size check.
     */
    List<SelectPhoto> photos = new ArrayList<>();
    /**
     * Address picked on the map screen; when it is empty, requestCommit leaves out
     * detailed_address.
     */
    private String addr = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tag = msg.what;
        }
    };


    /**
     * Crop output file, uploaded after a SYSTEM_CROP result.
     */
    private String pathCrop = Environment.getExternalStorageDirectory().getPath() + "/scmsCache/tempBankCrop.jpg";
    /**
     * Replaced by a timestamped path each time onRequestPermissionsResult launches the camera.
     */
    String cameraPath = Environment.getExternalStorageDirectory() + "/scmsCache/temp.jpg";


    private Bitmap cropBitmap = null;

    /**
     * Request codes for the system gallery, crop, camera and the 104 picker result; 100 and 300
     * are used as literals elsewhere.
     */
    public final int SYSTEM_GALLERY = 101;
    public final int SYSTEM_CROP = 102;
    public final int SYSTEM_CAMERA = 103;
    public final int SYSTEM_PInZHONG = 104;
    /**
     * An entry equal to imageTempPath is removed on an upload failure and by message 2003.
     */
    private List<String> thumbList = new ArrayList<>();
    /**
     * 0 when nothing is attached or after clearing, 1 for photos, 2 for video. The upload
     * callbacks read it to choose the visible layout, and requestCommit reads it to choose the
     * picture or video field.
     */
    private int typeFile;
    /**
     * Last path passed to disposeBitmapByUri; processSuccess uses it as the tile url of a photo
     * uploaded through sendRequest.
     */
    String currentFile;

    /**
     * Empty paths are ignored. A path containing http is treated as already remote: currentFile is
     * still recorded, but no upload starts and no loading dialog is shown.
     */
    private void disposeBitmapByUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        currentFile = path;
        if (!path.contains("http")) {
            mLoadingDialog.show();
            upLoadFile(spf.getString("userId", ""), spf.getString("token", ""), path);
        }
    }

    /**
     * Base client; upLoadFile derives a client from it with a longer write timeout for each
     * upload.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Drives the upload queue on the main thread. Message 2002 compresses and uploads the head of
     * resultList, or dismisses the loading dialog once the queue is empty. Message 2003 drops
     * imageTempPath from thumbList, then uploads the head without compressing it.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2002:
                    Log.e("upload", "next");
                    if (resultList.size() > 0) {
                        Luban.with(IssueBusinessCircleActivity.this).load(resultList.get(0).getImagePath()).ignoreBy(100).setTargetDir(PathUtils.getPath())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                }).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                disposeBitmapByUri(file.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }).launch();

                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
                case 2003:
                    if (imageTempPath != null && thumbList.contains(imageTempPath)) {
                        thumbList.remove(imageTempPath);
                    }
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, UpLoadFileRequest.class)) {
            Helper.showToast("上传失败，请检查网络");
            if (imageTempPath != null && thumbList.contains(imageTempPath)) {
                thumbList.remove(imageTempPath);
            }
        }
        if (isMatch(uri, GongqiuPublishRequest.class)) {
            tv_confirm.setEnabled(true);
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, UpLoadFileRequest.class)) {
            UpLoadFileRequest mData = (UpLoadFileRequest) data;
            if (mData != null && mData.getFile_id() != null && !TextUtils.isEmpty(mData.getFile_id())) {
                findViewById(R.id.ll_add_content).setVisibility(View.GONE);

                if (typeFile == 1) {
                    SelectPhoto selectPhoto = new SelectPhoto();
                    selectPhoto.id = mData.getFile_id();
                    selectPhoto.url = currentFile;
                    photos.add(selectPhoto);
                    issueBuyPhotoAdapter.notifyDataSetChanged();

                    // 如果选择过视频，把视频显示改为不显示，显示出图片
                    if (ObjectUtils.isNotEmpty(video_path)) {
                        findViewById(R.id.layout_jz_video).setVisibility(View.GONE);
                        rv_photo.setVisibility(View.VISIBLE);
                    }
                } else {
                    video_path = mData.getFile_id();
                    findViewById(R.id.layout_jz_video).setVisibility(View.VISIBLE);
                    rv_photo.setVisibility(View.GONE);
                }
            } else {
                Helper.showToast("上传失败");
            }
        }
        if (isMatch(uri, BusinessCirclePostRequest.class)) {
            tv_confirm.setEnabled(true);
            BusinessCirclePostRequest postRequest = (BusinessCirclePostRequest) data;
            if (200 == postRequest.getStatus()) {
                Helper.showToast("发布成功");
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(postRequest.getMessage());
            }
        }
    }

    /**
     * Builds the post from the current state. For photos, the ids of all tiles with a non-empty id
     * are joined in adapter order: ids 12 and 15 give '12,15,', and the trailing comma is cut off
     * to give '12,15'. If no tile has an id, or typeFile is 2 with no video id, typeFile drops to
     * 0 and the video fields are sent with video_path as it is.
     */
    private void requestCommit() {
        StringBuffer stringBuffer = new StringBuffer();
        if (typeFile == 1) {
            if (issueBuyPhotoAdapter.getData().size() > 0) {
                for (SelectPhoto item : issueBuyPhotoAdapter.getData()) {
                    if (!TextUtils.isEmpty(item.id)) {
                        stringBuffer.append(item.id);
                        stringBuffer.append(",");
                    }
                }
                // The first test already covers the second. An empty buffer switches to the video
                // fields, which keeps substring(0, -1) from running and throwing
                // StringIndexOutOfBoundsException.
                if (TextUtils.isEmpty(stringBuffer.toString()) || stringBuffer.toString().length() == 0) {
                    typeFile = 0;
                }

            }
        } else if (typeFile == 2) {
            if (TextUtils.isEmpty(video_path)) {
                typeFile = 0;
            }

        }

        String desc = edit_desc.getText().toString();
        String phone = et_phone.getText().toString();

        // A non-empty addr adds detailed_address as a sixth field; the token, description, phone
        // and city id are sent the same way in every branch.
        if (!TextUtils.isEmpty(addr)) {
            if (typeFile == 1) {
                sendRequest(this, BusinessCirclePostRequest.class,
                        new String[]{"user_token", "picture", "description", "phone", "city_id", "detailed_address"},
                        new String[]{spf.getString("token", ""), stringBuffer.substring(0, stringBuffer.length() - 1), desc, phone, MyApplication.getInstance().getCityId(), addr}, true);
            } else {
                sendRequest(this, BusinessCirclePostRequest.class,
                        new String[]{"user_token", "video", "description", "phone", "city_id", "detailed_address"},
                        new String[]{spf.getString("token", ""), video_path, desc, phone, MyApplication.getInstance().getCityId(), addr}, true);
            }
        } else {
            if (typeFile == 1) {
                sendRequest(this, BusinessCirclePostRequest.class,
                        new String[]{"user_token", "picture", "description", "phone", "city_id"},
                        new String[]{spf.getString("token", ""), stringBuffer.substring(0, stringBuffer.length() - 1), desc, phone, MyApplication.getInstance().getCityId()}, true);
            } else {
                sendRequest(this, BusinessCirclePostRequest.class,
                        new String[]{"user_token", "video", "description", "phone", "city_id"},
                        new String[]{spf.getString("token", ""), video_path, desc, phone, MyApplication.getInstance().getCityId()}, true);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                /**
                 * 系统相册
                 */
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SYSTEM_GALLERY);
            }
            return;
        } else if (requestCode == 2 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == 0) {

                // Each capture gets a fresh timestamped file name. The parent folder and an empty
                // file are created first so the camera has a target, and an IOException at this
                // step is ignored.
                cameraPath = Environment.getExternalStorageDirectory() + "/scmsCache/img_" + System.currentTimeMillis() + ".jpg";
                File file = new File(cameraPath);
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                    }
                }
                //将file转换成Uri
                imageUri = Uri.fromFile(file);
                /**
                 * 拍照
                 */
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The camera writes the full-size image to this Uri, and the SYSTEM_CAMERA result
                // then uploads cameraPath.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, SYSTEM_CAMERA);
            }
            return;
        } else if (requestCode == 4) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                startActivityForResult(new Intent(this, MapListActivity.class), 300);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uploads through the app's request layer instead of upLoadFile, so the result arrives in
     * processSuccess or processFail as an UpLoadFileRequest; the video result uses this path.
     */
    private void UpLoadImage(String path) {
        sendRequest(this, UpLoadFileRequest.class,
                new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), path},
                true);
    }

    /**
     * Takes a single camera shot with no crop step, and the result returns through REQUEST_CODE
     * the same way as an album pick.
     */
    private void openCamera() {
        ImagePicker imagePicker = new ImagePicker();
        imagePicker.pickType(ImagePickType.ONLY_CAMERA) //设置选取类型(拍照ONLY_CAMERA 单选SINGLE 多选MULTI)
                .maxNum(1) //设置最大选择数量
                .needCamera(false) //是否需要在界面中显示相机入口
                .cachePath(cachePath) //自定义缓存路径
                .displayer(new GlideImagePickerDisplayer())
                .start(IssueBusinessCircleActivity.this, REQUEST_CODE);
    }

    private void openAlum() {
        // Subtracts the placeholder so the limit counts photos only. With three photos the size is
        // 4 and currentSize is 3, so up to six more may be picked, each cropped to 4:3 at 400 by
        // 300.
        int currentSize = issueBuyPhotoAdapter.getData().size() - 1;
        ImagePicker imagePicker = new ImagePicker();
        imagePicker.pickType(ImagePickType.MULTI) //设置选取类型(拍照ONLY_CAMERA 单选SINGLE 多选MULTI)
                .maxNum(9 - currentSize) //设置最大选择数量
                .needCamera(false) //是否需要在界面中显示相机入口
                .cachePath(cachePath) //自定义缓存路径
                .doCrop(new ImagePickerCropParams(4, 3, 400, 300)) //裁剪参数：宽高比例4:3，输出400x300
                .displayer(new GlideImagePickerDisplayer())
                .start(IssueBusinessCircleActivity.this, REQUEST_CODE);
    }


    /**
     * Posts one file as multipart form data (token, user_id, and the file under body). A success
     * with a file id inserts a tile before the placeholder, removes the head of resultList and
     * sends 2002. Each failure goes through onUploadFailed, which also advances the queue, and
     * exceptions thrown while building the request are only logged.
     */
    public void upLoadFile(final String userId, final String userToken, String path) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();//创建 MultipartBody.Builder，用于添加请求的数据
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", userToken);
            builder.addFormDataPart("user_id", userId);
            File file = new File(path); //生成文件
            builder.addFormDataPart(
                    "body",
                    file.getName(), //文件名字
                    RequestBody.create(null, file)); //文件对应的RequestBody

            MultipartBody multipartBody = builder.build();

            Request request = new Request.Builder()
                    .url("https://upload.example/api/file")
                    .post(multipartBody)
                    .build();

            // newBuilder shares the base client's connection pool and dispatcher, and raises the
            // write timeout to 60 seconds.
            OkHttpClient mOkHttpClients = mOkHttpClient.newBuilder()
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
            Call call = mOkHttpClients.newCall(request);
            // enqueue runs the callbacks off the main thread, so view and list changes are posted
            // with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    //上传失败，处理
                    Log.e("upload", "上传失败" + e.getMessage());
                    onUploadFailed();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // A response body can be read only once, so the string is kept for both
                        // parsing and logging.
                        String string = response.body().string();
                        ImageBeanUpload imageUpload = null;
                        try {
                            imageUpload = new Gson().fromJson(string, ImageBeanUpload.class);
                        } catch (JsonParseException e) {
                            Log.e("upload", e.toString());
                        }
                        // Malformed JSON leaves imageUpload null, which is handled the same way as
                        // a missing or empty file id.
                        if (imageUpload == null || imageUpload.getFile_id() == null || TextUtils.isEmpty(imageUpload.getFile_id())) {
                            onUploadFailed();
                            return;
                        }
                        try {
                            // Waits half a second on the network thread before the UI update; an
                            // interrupt during the wait is ignored.
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                        final SelectPhoto selectPhoto = new SelectPhoto();
                        selectPhoto.id = imageUpload.getFile_id();
                        selectPhoto.url = path;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // typeFile 2 shows the player; any other value shows the photo
                                // grid.
                                findViewById(R.id.ll_add_content).setVisibility(View.GONE);
                                if (typeFile == 2) {
                                    findViewById(R.id.layout_jz_video).setVisibility(View.VISIBLE);
                                    rv_photo.setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.layout_jz_video).setVisibility(View.GONE);
                                    rv_photo.setVisibility(View.VISIBLE);
                                }
                                // Inserting at size minus one keeps the placeholder as the last
                                // tile.
                                photos.add(photos.size() - 1, selectPhoto);
                                issueBuyPhotoAdapter.notifyDataSetChanged();
                                // Removing the head before sending 2002 is what moves the queue
                                // forward; without it, 2002 would compress and upload the same
                                // image again.
                                resultList.remove(0);
                                handlers.sendEmptyMessage(2002);
                            }
                        });
                        Log.e("upload", "上传成功" + string);
                    } else {
                        Log.e("upload", "上传失败1");
                        onUploadFailed();
                    }


                }
            });
        } catch (Exception e) {
            Log.e("12345", e.toString());
        }
    }

    /**
     * Drops the failed head so the remaining images are still uploaded; once the queue is empty,
     * 2002 dismisses the loading dialog.
     */
    private void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Helper.showToast("上传失败");
                if (resultList.size() > 0) {
                    resultList.remove(0);
                }
                handlers.sendEmptyMessage(2002);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    @SuppressLint("InflateParams")
    private void showDialog() {

        View contentView = getLayoutInflater().inflate(R.layout.popup_shangquan_photo, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, params);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        //设置布局
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = ScreenTools.getScreenHeight(this);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(layoutParams);
        //设置点击外部退出dialog
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        Button btnFromPhoto = contentView.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(IssueBusinessCircleActivity.this, VideoCameraActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        Button btnFromCamera = contentView.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(IssueBusinessCircleActivity.this, VideoAlbumActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        Button btnFromPinzhong = contentView.findViewById(R.id.btnFromPinzhong);
        btnFromPinzhong.setVisibility(View.GONE);
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
