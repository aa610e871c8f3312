/*
 * Builds a list of case entries from images the user picks, uploads each image, then submits the
 * collected titles and file ids in one save request. Picked images land in resultList, which acts
 * as a queue: the head is compressed with Luban, posted as a multipart form through OkHttp, and on
 * success turned into an adapter row before being removed. Each finished or failed upload posts
 * message 2002 to the main-thread handler, which compresses the next head or dismisses the loading
 * dialog once the queue is empty. Tapping the title-bar save text joins the adapter's ids and
 * titles with commas and sends them through the base class's sendRequest, whose result arrives in
 * processSuccess or processFail.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.AddCompanyCauseAdapter;
import com.calnenix.android.storesecretary.me.request.AddCompanyCauseRequest;
import com.calnenix.android.storesecretary.me.request.AddQiyeBannerRequest;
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

public class AddCompanyCauseActivity extends BaseActivity implements IProcessCallback ,View.OnClickListener {
    /**
     * Request code passed to the image picker from the photo button; onActivityResult only acts on
     * results carrying this code.
     */
    private static final int REQUEST_CODE = 10;
    private RecyclerView rv_list;
    private AddCompanyCauseAdapter addCompanyCauseAdapter;
    /**
     * Opened on the "userData" preferences in initView; it supplies the userId and token sent with
     * every upload and the token sent with the save request.
     */
    private SharedPreferences spf;
    private TextView ly_add;
    /**
     * 单选请求码
     */
    private static final int REQUEST_SINGLE_CODE = 2;

    /**
     * 多选请求码
     */
    private static final int REQUEST_MULTI_CODE = 12;

    private TextView noResultTip;
    /**
     * Shown when an upload starts, and dismissed when the queue drains or when a sendRequest
     * result or failure arrives.
     */
    private LoadingUpDialog mLoadingDialog;

    /**
     * Path of the file most recently handed to an upload; processSuccess uses it as the cover URL
     * of the row it adds.
     */
    private String currentFile;

    public AddCompanyCauseActivity() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_company_cause;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        // Must be set before any upload or save, since both read the user id and token from it.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        initTitle("案例管理");


        TextView tvRight = (TextView) findViewById(R.id.right_txt);
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        // The activity's own onClick handles this view by matching its id R.id.right_txt, which
        // starts the save.
        tvRight.setOnClickListener(this);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        addCompanyCauseAdapter = new AddCompanyCauseAdapter();
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_list.setAdapter(addCompanyCauseAdapter);
        addCompanyCauseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click inside a row deletes that row, so its id and title drop out of
                // the next save.
                addCompanyCauseAdapter.remove(position);
            }
        });

        findViewById(R.id.ll_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 rows, the picker is opened allowing up to 6 more images (9 - 3).
                if (addCompanyCauseAdapter.getData().size() < 10) {
                    new ImagePicker()
                            .pickType(ImagePickType.MULTI)//设置选取类型(拍照/单选/多选)
                            .maxNum(9 - addCompanyCauseAdapter.getData().size())//设置最大选择数
                            .needCamera(false)//是否需要在界面中显示相机入口(类似微信那样)
                            .cachePath(cachePath)//设置缓存路径
                            .doCrop(new ImagePickerCropParams(4, 3, 400, 300))
                            .displayer(new GlideImagePickerDisplayer())//设置自定义的ImageDisplayer
                            .start(AddCompanyCauseActivity.this, REQUEST_CODE);
                } else {
                    Helper.showToast("最多选择9张");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 opens the system content picker for images once the first requested
        // permission is granted.
        if (requestCode == 3 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //选图
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("crop", false);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The old capture file is deleted first so the camera writes a fresh image to
                // PUBLIC_CACHE.
                File out = new File(PUBLIC_CACHE);
                if (out.exists()) {
                    out.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } else {
            // Any other request code, or an empty result array, is passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Root of external storage, handed to the image picker as its cache path.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Stays -1 in the code shown, so processSuccess appends new file ids to fileIdList rather than
     * replacing one.
     */
    private int replaceIndex = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the queue and the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE && data != null) {
            // 获取返回的图片列表
            List<ImageBean> resultList = data.getParcelableArrayListExtra("ImageBeans");
            // The queue is replaced, not appended to, so a new pick discards images still waiting
            // from an earlier pick.
            this.resultList.clear();
            this.resultList.addAll(resultList);

            // Only the head image is compressed here; the rest are reached one at a time through
            // message 2002 after each upload.
            Luban.with(this)
                    .load(resultList.get(0).getImagePath())
                    .ignoreBy(100)
                    .setTargetDir(PathUtils.getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // This predicate excludes empty paths and GIF files from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // The compressed file's path, not the original, is what gets uploaded.
                    disposeBitmapByUri(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {

                }
            }).launch();

        }
    }

    /**
     * 常量字段
     */
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";
    private static String IMG_CACHE2 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";
    private static final String PUBLIC_CACHE = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;
    private static final int REQUEST_CODE_CROP = 3;

    /**
     * Remembers the path and starts an upload for local paths; a path containing "http" is treated
     * as remote and triggers neither the dialog nor an upload.
     */
    private void disposeBitmapByUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        currentFile = path;
        if (!path.contains("http")) {
            mLoadingDialog.show();
            // Missing preference values are sent as empty strings.
            upLoadFile(spf.getString("userId",""),spf.getString("token",""),path);
        }

    }

    /**
     * Posts the file as a multipart form with token, user_id and a body part named after the file,
     * and handles the reply asynchronously on OkHttp's callback thread.
     */
    public void upLoadFile(String user_id,String token,String path){
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token",token);
            builder.addFormDataPart("user_id",user_id);
            File file = new File(path);
            // A null media type leaves the file part without its own content type.
            RequestBody imageBody = RequestBody.create(null, file);
            builder.addFormDataPart("body",file.getName(),imageBody);
            MultipartBody multipartBody = builder.build();
            Request request = new Request.Builder()
                    .url("https://upload.example/api/file")
                    .post(multipartBody)
                    .build();
            // newBuilder derives a client sharing mOkHttpClient's connection pool, with only the
            // write timeout raised to 60 seconds for large images.
            Call call = mOkHttpClient.newBuilder().writeTimeout(60, TimeUnit.SECONDS)
                    .build().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure skips this image and advances the queue.
                    Log.e("upload", "上传失败" + e.getMessage());
                    skipFailedUpload("上传失败,请检查网络");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so the string is kept for both parsing
                        // and the log line below.
                        String string = response.body().string();
                        ImageBeanUpload fileUpload = null;
                        try {
                            // A malformed body leaves fileUpload null, which the check below
                            // treats as a failed upload.
                            fileUpload = new Gson().fromJson(string, ImageBeanUpload.class);
                        } catch (JsonParseException e) {
                            Log.e("upload", e.toString());
                        }
                        // An unparsable body or an empty or missing file_id shows a toast,
                        // skips this image and advances the queue.
                        if (fileUpload != null && fileUpload.getFile_id() != null && !TextUtils.isEmpty(fileUpload.getFile_id())) {

                        } else{
                            skipFailedUpload("上传失败");
                            return;
                        }
                        try {
                            // Blocks this callback thread for half a second before the row is
                            // built; the queue does not advance until then.
                            Thread.sleep(500);
                        } catch (Exception e) {

                        }

                        CompanyCauseData data = new CompanyCauseData();
                        // The server's file_id becomes the row id that onClick later joins into
                        // cover_ids.
                        data.setId(fileUpload.getFile_id());
                        data.setCover_url(path);
                        // Each new row starts with a fixed title, so the empty-title check in
                        // onClick does not stop on it.
                        data.setTitle("案例展示");
                        // Adapter and queue are changed only on the main thread, the same thread
                        // the handler runs on, so they stay in step.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addCompanyCauseAdapter.addData(data);
                                // The head must be removed before 2002 is sent; otherwise the
                                // handler would compress and upload the same image again.
                                resultList.remove(0);
                                handlers.sendEmptyMessage(2002);
                            }
                        });

                        Log.e("upload", "上传成功" + string);
                    } else {
                        Log.e("upload", "上传失败1");
                        // A non-2xx HTTP status is handled the same way as an unusable body.
                        skipFailedUpload("上传失败");
                    }
                }
            });
        }catch (Exception e){
            // Errors thrown while building or enqueuing the request are only logged here.
            Log.e("12345",e.toString());
        }
    }


    /**
     * Shows the message, drops the failed head image and asks the handler for the next one, all on
     * the main thread because callers may be on OkHttp's callback thread.
     */
    private void skipFailedUpload(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Helper.showToast(message);
                resultList.remove(0);
                handlers.sendEmptyMessage(2002);
            }
        });
    }

    private void UpLoadImage(String path) {
        mLoadingDialog.show();
        currentFile = path;
        sendRequest(this, UpLoadFileRequest.class,
                new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), path}, false);
    }

    private String getCropAreaStr() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int x = width / 2 - width / 2;
        int y = height / 2 - width / 2;
        int w = width / 2 + width / 2;
        int h = height * 2 / 3;

        return x + ", " + y + ", " + w + ", " + h;
    }

    private void openCamera() {
        new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)//设置选取类型(拍照/单选/多选)
                .maxNum(1)//设置最大选择数
                .needCamera(false)//是否需要在界面中显示相机入口(类似微信那样)
                .cachePath(cachePath)//设置缓存路径
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())//设置自定义的ImageDisplayer
                .start(AddCompanyCauseActivity.this, REQUEST_CODE);
    }

    private void openAlum() {
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)//设置选取类型(拍照/单选/多选)
                .maxNum(1)//设置最大选择数
                .needCamera(false)//是否需要在界面中显示相机入口(类似微信那样)
                .cachePath(cachePath)//设置缓存路径
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())//设置自定义的ImageDisplayer
                .start(AddCompanyCauseActivity.this, REQUEST_CODE);

    }

    private void openAlum2() {
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)//设置选取类型(拍照/单选/多选)
                .maxNum(10)//设置最大选择数
                .needCamera(true)//是否需要在界面中显示相机入口(类似微信那样)
                .cachePath(cachePath)//设置缓存路径
                .displayer(new GlideImagePickerDisplayer())//设置自定义的ImageDisplayer
                .start(AddCompanyCauseActivity.this, REQUEST_MULTI_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixedThreadPool.shutdownNow();
    }

    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);

    /**
     * Queue of picked images not yet uploaded; index 0 is the one currently being processed.
     */
    List<ImageBean> resultList = new ArrayList<>();
    /**
     * Base client; each upload derives its own client from it.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();

    // 逐张压缩并上传队列中剩余的图片,队列为空时关闭加载框
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2002 compresses the head before uploading, while 2003 uploads the head's
            // original path without compression.
            switch (msg.what) {
                case 2003:
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
                case 2002: {
                    Log.e("upload", "next");
                    // Example: after three images are picked and the first uploads, two remain, so
                    // the second is compressed here; once the third is removed, size is 0 and the
                    // dialog closes.
                    if (resultList.size() > 0) {
                        Luban.with(AddCompanyCauseActivity.this)
                                .load(resultList.get(0).getImagePath())
                                .ignoreBy(100)
                                .setTargetDir(PathUtils.getPath())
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
                }
                default:
                    break;
            }

        }
    };
    private boolean cropCircle = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_txt) {
            // ids and titles are built in step, so the n-th id pairs with the n-th title.
            StringBuffer titles = new StringBuffer();
            StringBuffer ids = new StringBuffer();

            for (int i = 0; i < addCompanyCauseAdapter.getData().size(); i++) {
                CompanyCauseData data = addCompanyCauseAdapter.getData().get(i);
                ids.append(data.getId());
                ids.append(",");
                // The first row without a title stops the save with a 1-based position; for
                // example, the third row gives a toast starting with 3.
                if (ObjectUtils.isEmpty(data.getTitle())) {
                    Helper.showToast((i + 1) + "位置未输入标题");
                    return;
                }
                titles.append(data.getTitle());
                titles.append(",");
            }
            // With an empty list, empty titles and ids are sent.
            mLoadingDialog.show();
            // The trailing comma is stripped from each joined string; for example, ids a,b and
            // titles x,y are sent as "a,b" and "x,y".
            sendRequest(this, AddCompanyCauseRequest.class,
                    new String[]{"user_token", "titles", "cover_ids"},
                    new String[]{spf.getString("token", ""),  titles.length() > 0 ? titles.toString().substring(0, titles.length() - 1) : "", ids.length() > 0 ? ids.toString().substring(0, ids.length() - 1) : ""}, false);
        }
    }

    public final int SYSTEM_PInZHONG = 104;

    /**
     * Closes the loading dialog for any successful response, then dispatches on the request type
     * matched from the uri.
     */
    @Override
    public void processSuccess(Uri uri, Object response) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        if (isMatchOne(uri, UpLoadFileRequest.class)) {
            UpLoadFileRequest request = (UpLoadFileRequest) response;
            // A non-empty file_id adds a row with cover_id set and the current file as its cover;
            // otherwise only a toast is shown.
            if (request.getFile_id() != null && !TextUtils.isEmpty(request.getFile_id())) {
                if (replaceIndex == -1) {
                    fileIdList.add(request.getFile_id());
                } else {
                    fileIdList.set(replaceIndex, request.getFile_id());
                }
                CompanyCauseData data = new CompanyCauseData();
                data.setCover_id(request.getFile_id());
                data.setCover_url(currentFile);
                addCompanyCauseAdapter.addData(data);
            } else {
                Helper.showToast("上传失败");
            }


        }

        if (isMatch(uri, AddCompanyCauseRequest.class)) {
            AddCompanyCauseRequest request = (AddCompanyCauseRequest) response;
            // Only status 200 counts as saved: the screen returns RESULT_OK to its caller and
            // closes, otherwise the server's message is shown and the rows stay for another
            // attempt.
            if (200 == request.getStatus()) {
                Helper.showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(request.getMessage());

            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (isMatch(uri, AddQiyeBannerRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }

        if (isMatch(uri, UpLoadFileRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
    }
}
