/*
 * Lets the user publish a product entry made of five text fields plus three captioned image lists,
 * kept in three tabs whose selection decides which list new images go into. Picked images are
 * queued in resultList and uploaded one at a time: the head is compressed with Luban, posted as a
 * multipart form through OkHttp, added to the selected tab's adapter on success, then removed so
 * that a message to handlers starts the next one. The confirm button requires each list to be
 * non-empty and each item to have a title, joins ids and titles into comma strings and sends them
 * through sendRequest. processSuccess and processFail receive the results of that request path.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.AddCompanyCauseAdapter;
import com.calnenix.android.storesecretary.me.request.AddQiyeBannerRequest;
import com.calnenix.android.storesecretary.me.request.AddYouPinRequest;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;
import com.calnenix.android.storesecretary.me.request.ImageBeanUpload;
import com.calnenix.android.storesecretary.me.request.UpLoadFileRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.PathUtils;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
 * Implements IProcessCallback so that sendRequest results come back to processSuccess and
 * processFail, and View.OnClickListener for the confirm button and the three tabs.
 */
public class AddYouPinActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {


    /**
     * The only request code onActivityResult acts on; every ImagePicker start here except
     * openAlum2 uses it, so camera, single and multi picks all enter the same upload queue.
     */
    private static final int REQUEST_CODE = 10;
    //打开图库请求码
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    //打开照相机请求码
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;
    /**
     * Also used as a permission request code in onRequestPermissionsResult, where a grant opens
     * the system gallery.
     */
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_SINGLE_CODE = 2;
    private static final int REQUEST_MULTI_CODE = 12;

    /**
     * Six-thread pool stopped in onDestroy; the uploads shown here go through OkHttp's enqueue
     * rather than this pool.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);

    /**
     * These static paths are built when the class loads, so MyApplication.getInstance() must
     * already be set by then.
     */
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";

    private static String IMG_CACHE2 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";
    /**
     * Photo destination for the capture intent in onRequestPermissionsResult; any existing file at
     * this path is deleted before capture.
     */
    private static final String PUBLIC_CACHE = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";

    public final int SYSTEM_PInZHONG = 104;

    private LoadingUpDialog mLoadingDialog;
    private AddCompanyCauseAdapter addCompanyCauseAdapter;
    private AddCompanyCauseAdapter addCompanyCauseAdapter1;
    private AddCompanyCauseAdapter addCompanyCauseAdapter2;
    private RecyclerView rv_list;
    private RecyclerView rv_list1;
    private RecyclerView rv_list2;
    /**
     * Holds the lists in the same index order as tv_add_list, which changeAddSelected relies on to
     * pair each tab with its list.
     */
    private List<RecyclerView> rv_all_list;
    private EditText edit_pinming;
    private EditText edit_chicun;
    private EditText edit_pianshu;
    private EditText edit_mianji;
    private EditText edit_shoujia;
    private TextView tv_add_daban;
    private TextView tv_add_xiaoguo;
    private TextView tv_add_madan;
    private List<TextView> tv_add_list;
    private TextView ly_add;
    private TextView noResultTip;

    private SharedPreferences spf;
    /**
     * Root of external storage, handed to every ImagePicker as its cache path.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * File ids collected by processSuccess for UpLoadFileRequest results; replaceIndex decides
     * whether each id is appended or overwrites an entry.
     */
    private List<String> fileIdList = new ArrayList<>();

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        // These preferences supply userId and token for every upload and for the final submit
        // request.
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        initTitle("发布优品");
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        prepareAdapter();
        findViewById(R.id.ll_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps each tab's list at nine images. With 6 already in the selected list, the
                // picker allows 9 - 6 = 3 more; at 9 it only shows a toast.
                if (getAdapter().getData().size() < 9) {
                    new ImagePicker()
                            .pickType(ImagePickType.MULTI)
                            .maxNum(9 - getAdapter().getData().size())
                            .needCamera(false)
                            .cachePath(cachePath)
                            .doCrop(new ImagePickerCropParams(4, 3, 400, 300))
                            .displayer(new GlideImagePickerDisplayer())
                            .start(AddYouPinActivity.this, REQUEST_CODE);
                } else {
                    Helper.showToast("最多选择9张");
                }
            }
        });

        edit_pinming = findViewById(R.id.edit_pinming);
        edit_chicun = findViewById(R.id.edit_chicun);
        edit_pianshu = findViewById(R.id.edit_pianshu);
        edit_mianji = findViewById(R.id.edit_mianji);
        edit_shoujia = findViewById(R.id.edit_shoujia);

        tv_add_daban = findViewById(R.id.tv_add_daban);
        tv_add_daban.setOnClickListener(this);
        tv_add_xiaoguo = findViewById(R.id.tv_add_xiaoguo);
        tv_add_xiaoguo.setOnClickListener(this);
        tv_add_madan = findViewById(R.id.tv_add_madan);
        tv_add_madan.setOnClickListener(this);
        // The order must match rv_all_list in prepareAdapter: index 0 is daban, 1 is xiaoguo, 2 is
        // madan.
        tv_add_list = new ArrayList<>();
        tv_add_list.add(tv_add_daban);
        tv_add_list.add(tv_add_xiaoguo);
        tv_add_list.add(tv_add_madan);
    }

    /**
     * Builds the three image lists, each with its own adapter and divider; tapping a child view in
     * a row removes that row from its own adapter only.
     */
    private void prepareAdapter() {
        rv_all_list = new ArrayList<>();
        rv_list = findViewById(R.id.rv_list);
        addCompanyCauseAdapter = new AddCompanyCauseAdapter();
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_list.setAdapter(addCompanyCauseAdapter);
        addCompanyCauseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                addCompanyCauseAdapter.remove(position);
            }
        });
        rv_list1 = findViewById(R.id.rv_list1);
        addCompanyCauseAdapter1 = new AddCompanyCauseAdapter();
        rv_list1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_list1.setAdapter(addCompanyCauseAdapter1);
        addCompanyCauseAdapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                addCompanyCauseAdapter1.remove(position);
            }
        });
        rv_list2 = findViewById(R.id.rv_list2);
        addCompanyCauseAdapter2 = new AddCompanyCauseAdapter();
        rv_list2.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_list2.setAdapter(addCompanyCauseAdapter2);
        addCompanyCauseAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                addCompanyCauseAdapter2.remove(position);
            }
        });
        // Added in the same order as tv_add_list so that one index i addresses both a tab and its
        // list.
        rv_all_list.add(rv_list);
        rv_all_list.add(rv_list1);
        rv_all_list.add(rv_list2);
    }

    /**
     * 当前选中标签对应的图片列表
     */
    private AddCompanyCauseAdapter getAdapter() {
        if (tv_add_daban.isSelected()) {
            return addCompanyCauseAdapter;
        }
        if (tv_add_xiaoguo.isSelected()) {
            return addCompanyCauseAdapter1;
        }
        if (tv_add_madan.isSelected()) {
            return addCompanyCauseAdapter2;
        }
        // Falls back to the first list when no tab is selected, which is the state right after
        // initView, since no tab is marked selected there.
        return addCompanyCauseAdapter;
    }

    /**
     * Marks only the tab whose view id equals id as selected with blue text and shows its list;
     * every other tab turns gray and its list becomes GONE. If id matches no tab, all three lists
     * are hidden.
     */
    private void changeAddSelected(int id) {
        for (int i = 0; i < tv_add_list.size(); i++) {
            TextView textView = tv_add_list.get(i);
            if (id == textView.getId()) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#FF1E88F1"));
                rv_all_list.get(i).setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#FF5E5D5D"));
                rv_all_list.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_you_pin;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Two permission request codes open system screens directly; any other code is passed on
        // to the base class.
        if (requestCode == REQUEST_CODE_CROP && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用系统相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                //裁剪
                boolean crop = false;
                // Sends crop=false and return-data=true as extras to the gallery intent, whose
                // result comes back under REQUEST_CODE_SELECT_IMAGE.
                intent.putExtra("crop", crop);
                //返回数据
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Removes any old file at PUBLIC_CACHE so that the camera writes a fresh image to
                // that path through EXTRA_OUTPUT.
                File file = new File(PUBLIC_CACHE);
                if (file.exists()) {
                    file.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return before anything is queued.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<ImageBean> pickedList = data.getParcelableArrayListExtra("ImageBeans");
            // Replaces the queue with the new picks. Each entry stays at index 0 until its upload
            // ends, with success or failure, and only then is removed.
            resultList.clear();
            resultList.addAll(pickedList);
            // Only the first pick is compressed here; the rest are started one by one by message
            // 2002 after each upload ends. ignoreBy(100) leaves files under 100 KB uncompressed,
            // and the filter skips compression for empty paths and .gif files.
            Luban.with(this)
                    .load(pickedList.get(0).getImagePath())
                    .ignoreBy(100)
                    .setTargetDir(PathUtils.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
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
        }
    }


    /**
     * Records path as currentFile and uploads it with the stored userId and token. Empty paths are
     * ignored, and paths containing "http" are not uploaded.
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
     * The last path handed to an upload; processSuccess uses it as the cover URL of the new item.
     */
    private String currentFile;//这里是要显示的图片

    /**
     * Sends the file as the multipart form fields token, user_id and body (named after the file).
     * enqueue runs the callbacks on an OkHttp worker thread, so every list and queue change is
     * posted with runOnUiThread.
     */
    public void upLoadFile(String uid, String token, final String path) {
        try {
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("user_id", uid);
            File file = new File(path);
            // A null media type means the file part is sent without a Content-Type.
            RequestBody fileBody = RequestBody.create(null, file);
            String fileName = file.getName();
            builder.addFormDataPart("body", fileName, fileBody); //根据需要添加文件
            //创建RequestBody
            MultipartBody body = builder.build();
            //创建请求
            Request request = new Request.Builder()
                    .url("http://upload.example/api/file")
                    .post(body)
                    .build();
            // newBuilder() makes a client that shares mOkHttpClient's pool but has a 60 second
            // write timeout; a new one is built for each file.
            mOkHttpClient.newBuilder().writeTimeout(60, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("upload", "上传失败" + e.getMessage());
                    skipFailedUpload();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so the raw text is kept in str for
                        // parsing and for the success log below.
                        String str = response.body().string();
                        ImageBeanUpload imageBeanUpload = null;
                        try {
                            imageBeanUpload = new Gson().fromJson(str, ImageBeanUpload.class);
                        } catch (JsonParseException e) {
                            Log.e("upload", e.toString());
                        }
                        // A missing, unparsable or empty file_id counts as a failure and takes the
                        // same skip path as a network error, so the queue still advances.
                        if (imageBeanUpload == null || imageBeanUpload.getFile_id() == null || TextUtils.isEmpty(imageBeanUpload.getFile_id())) {
                            skipFailedUpload();
                            return;
                        }
                        try {
                            // Holds the OkHttp callback thread for 500 ms before the item is added
                            // and the next upload is triggered.
                            Thread.sleep(500);
                        } catch (Exception e) {

                        }
                        final CompanyCauseData companyCauseData = new CompanyCauseData();
                        companyCauseData.setId(imageBeanUpload.getFile_id());
                        // The local compressed path, not a server URL, becomes the cover. The
                        // empty title makes onClick reject this item until a title is entered.
                        companyCauseData.setCover_url(path);
                        companyCauseData.setTitle("");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getAdapter() is read here, when the upload finishes, so the tab
                                // selected at that moment decides the list. The head is removed
                                // before 2002 is sent so the handler sees the next pick. For picks
                                // A, B, C: A is added and removed, 2002 compresses B, and after C
                                // the empty queue dismisses the dialog.
                                getAdapter().addData(companyCauseData);
                                resultList.remove(0);
                                handlers.sendEmptyMessage(2002);
                            }
                        });

                        Log.e("upload", "上传成功" + str);
                    } else {
                        Log.e("upload", "上传失败1");
                        skipFailedUpload();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or enqueuing the request are only logged.
            Log.e("12345", e.toString());
        }
    }


    /**
     * Shows a failure toast, drops the head of the queue and sends 2002, so one bad image is
     * skipped while the rest still upload. The work is posted to the UI thread because the callers
     * are OkHttp callbacks.
     */
    private void skipFailedUpload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Helper.showToast("上传失败");
                resultList.remove(0);
                handlers.sendEmptyMessage(2002);
            }
        });
    }

    /**
     * A second upload route, through sendRequest with UpLoadFileRequest; its result reaches
     * processSuccess, which adds the item with currentFile as its cover.
     */
    private void UpLoadImage(String path) {
        mLoadingDialog.show();
        this.currentFile = path;
        sendRequest(this, UpLoadFileRequest.class,
                new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), path}, false);
    }


    /**
     * 裁剪框区域
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private String getCropAreaStr() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int screenHeightSub = screenHeight / 2;
        int screeWidthSub = screenWidth / 2;
        // Left is always 0 and right is the width rounded down to an even number. For a 1080 x
        // 1920 screen: half width 540, half height 960, so top = 960 - 540 = 420 and bottom = 1920
        // * 2 / 3 = 1280, giving "0, 420, 1080, 1280".
        int left = screeWidthSub - screeWidthSub;
        int top = screenHeightSub - screeWidthSub;
        int right = screeWidthSub + screeWidthSub;
        int bottom = screenHeight * 2 / 3;
        return left + ", " + top + ", " + right + ", " + bottom;
    }

    /**
     * 拍照获取经裁剪过后的图片
     */
    private void openCamera() {
        // A camera-only pick of one image, cropped with params (8, 5, 640, 400). It returns under
        // REQUEST_CODE and so enters the same compress-and-upload queue.
        new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE);
    }

    /**
     * 从相册选择经过裁剪过后的图片
     */
    private void openAlum() {
        // A single gallery pick with the same crop params as openCamera, also returned under
        // REQUEST_CODE.
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE);
    }

    private void openAlum2() {
        // Uses the single pick type with maxNum 10 and the camera entry enabled, and returns under
        // REQUEST_MULTI_CODE (12) rather than REQUEST_CODE.
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .maxNum(10)
                .needCamera(true)
                .cachePath(cachePath)
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_MULTI_CODE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any task still running in the pool when the screen is destroyed.
        fixedThreadPool.shutdownNow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
            case R.id.tv_confirm:
                // All three lists must hold at least one image. This also keeps each joined string
                // non-empty, so the substring below that drops the trailing comma never gets a
                // negative end.
                if (addCompanyCauseAdapter.getData().size() == 0) {
                    Helper.showToast("大板图片未选择");
                    return;
                }
                if (addCompanyCauseAdapter1.getData().size() == 0) {
                    Helper.showToast("效果图片未选择");
                    return;
                }
                if (addCompanyCauseAdapter2.getData().size() == 0) {
                    Helper.showToast("码单图片未选择");
                    return;
                }
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringBuffer1 = new StringBuffer();
                // Builds the ids and titles of the daban list side by side. For ids a, b and
                // titles x, y the buffers read "a,b," and "x,y," before trimming. Any item with an
                // empty title stops the submit with a toast naming its 1-based position.
                for (int i = 0; i < addCompanyCauseAdapter.getData().size(); i++) {
                    CompanyCauseData data = addCompanyCauseAdapter.getData().get(i);
                    stringBuffer1.append(data.getId());
                    stringBuffer1.append(",");
                    if (ObjectUtils.isEmpty(data.getTitle())) {
                        Helper.showToast("大板图片" + (i + 1) + "位置未输入标题");
                        return;
                    } else {
                        stringBuffer.append(data.getTitle());
                        stringBuffer.append(",");
                    }
                }
                StringBuffer stringBuffer2 = new StringBuffer();
                StringBuffer stringBuffer3 = new StringBuffer();
                // Same join and title check for the xiaoguo list; stringBuffer3 holds the ids and
                // stringBuffer2 the titles.
                for (int i = 0; i < addCompanyCauseAdapter1.getData().size(); i++) {
                    CompanyCauseData data = addCompanyCauseAdapter1.getData().get(i);
                    stringBuffer3.append(data.getId());
                    stringBuffer3.append(",");
                    if (ObjectUtils.isEmpty(data.getTitle())) {
                        Helper.showToast("效果图片" + (i + 1) + "位置未输入标题");
                        return;
                    } else {
                        stringBuffer2.append(data.getTitle());
                        stringBuffer2.append(",");
                    }
                }
                StringBuffer stringBuffer4 = new StringBuffer();
                StringBuffer stringBuffer5 = new StringBuffer();
                // Same join and title check for the madan list; stringBuffer5 holds the ids and
                // stringBuffer4 the titles.
                for (int i = 0; i < addCompanyCauseAdapter2.getData().size(); i++) {
                    CompanyCauseData data = addCompanyCauseAdapter2.getData().get(i);
                    stringBuffer5.append(data.getId());
                    stringBuffer5.append(",");
                    if (ObjectUtils.isEmpty(data.getTitle())) {
                        Helper.showToast("码单图片" + (i + 1) + "位置未输入标题");
                        return;
                    } else {
                        stringBuffer4.append(data.getTitle());
                        stringBuffer4.append(",");
                    }
                }
                mLoadingDialog.show();
                // Parameter names pair by position with the values array: the token, the five text
                // fields as typed, then for each list its comma-joined ids followed by its
                // comma-joined titles. Each joined string has its last comma cut off by
                // substring(0, length - 1), so "a,b," becomes "a,b".
                sendRequest(this, AddYouPinRequest.class,
                        new String[]{"user_token", "name", "size", "quantity", "area", "price", "default_cover_id", "default_item", "effect_cover_id", "effect_item", "code_cover_id", "code_item"},
                        new String[]{spf.getString("token", ""), edit_pinming.getText().toString(), edit_chicun.getText().toString(), edit_pianshu.getText().toString(), edit_mianji.getText().toString(), edit_shoujia.getText().toString(), stringBuffer1.toString().substring(0, stringBuffer1.length() - 1), stringBuffer.substring(0, stringBuffer.length() - 1), stringBuffer3.toString().substring(0, stringBuffer3.length() - 1), stringBuffer2.substring(0, stringBuffer2.length() - 1), stringBuffer5.toString().substring(0, stringBuffer5.length() - 1), stringBuffer4.substring(0, stringBuffer4.length() - 1)}, false);
                break;
            // Tab clicks only switch which list is visible and which adapter getAdapter returns.
            case R.id.tv_add_daban:
                changeAddSelected(R.id.tv_add_daban);
                break;
            case R.id.tv_add_madan:
                changeAddSelected(R.id.tv_add_madan);
                break;
            case R.id.tv_add_xiaoguo:
                changeAddSelected(R.id.tv_add_xiaoguo);
                break;
        }
    }

    private boolean cropCircle = false;
    /**
     * -1 means processSuccess appends a new file id; any other value overwrites fileIdList at that
     * index.
     */
    private int replaceIndex = -1;

    @Override
    public void processSuccess(Uri uri, Object resultData) {

        // The dialog is dismissed for every result before its type is checked.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (isMatchOne(uri, UpLoadFileRequest.class)) {
            UpLoadFileRequest upLoadFileRequest = (UpLoadFileRequest) resultData;
            // Only a non-empty file_id adds an item, and it goes to the list of the tab selected
            // at that moment.
            if (upLoadFileRequest.getFile_id() != null && !TextUtils.isEmpty(upLoadFileRequest.getFile_id())) {
                if (replaceIndex == -1) {
                    fileIdList.add(upLoadFileRequest.getFile_id());
                } else {
                    fileIdList.set(replaceIndex, upLoadFileRequest.getFile_id());
                }
                final CompanyCauseData companyCauseData = new CompanyCauseData();
                companyCauseData.setCover_id(upLoadFileRequest.getFile_id());
                companyCauseData.setCover_url(currentFile);
                getAdapter().addData(companyCauseData);
            } else {
                Helper.showToast("上传失败");
            }
        }
        if (isMatch(uri, AddYouPinRequest.class)) {
            AddYouPinRequest addYouPinRequest = (AddYouPinRequest) resultData;
            // Only status 200 counts as saved: the screen reports RESULT_OK to its caller and
            // closes. Any other status shows the server's message.
            if (200 == addYouPinRequest.getStatus()) {
                Helper.showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(addYouPinRequest.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Network failures for banner or file uploads get a toast; a failed AddYouPinRequest only
        // dismisses the dialog.
        if (isMatch(uri, AddQiyeBannerRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
        if (isMatch(uri, UpLoadFileRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
    }


    /**
     * The upload queue shared by onActivityResult, the OkHttp callbacks and handlers. In the code
     * here it is changed only on the UI thread.
     */
    List<ImageBean> resultList = new ArrayList<>();
    /**
     * The base client; upLoadFile derives a per-call copy from it with a longer write timeout.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. 2002 compresses and uploads the queue head, 2003 uploads it uncompressed, and either
     * one dismisses the loading dialog once the queue is empty.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2003:
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
                case 2002:
                    Log.e("upload", "next");
                    if (resultList.size() > 0) {
                        // Uses the same Luban settings as onActivityResult. On success,
                        // disposeBitmapByUri starts the upload whose callback removes this head
                        // and sends 2002 again, which forms the loop.
                        Luban.with(AddYouPinActivity.this)
                                .load(resultList.get(0).getImagePath())
                                .ignoreBy(100)
                                .setTargetDir(PathUtils.getPath())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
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
                        // The queue is drained: every picked image has been uploaded or skipped.
                        mLoadingDialog.dismiss();
                    }

                    break;
            }
        }
    };


}
