/*
 * Shows a company's banner album, loaded from the server into a RecyclerView, where each picture
 * can be opened full size or deleted after a confirmation; the "新增" button opens
 * QiyeAddBannerActivity. A second path uploads picked images on a thread pool and stores the
 * returned file ids in fileIdList, which QiyeBannerAdapter renders and requestAddBanner joins for
 * submission. Each request is sent through sendRequest or RESTfulHelper, and its result comes back
 * through processSuccess or processFail, which tell requests apart by their request class. The
 * shared state is the token in spf and mLoadingDialog, which is shown before a request and
 * dismissed in either callback. selectPosition and replaceIndex hold the clicked position until
 * the response arrives.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.me.adapter.PhotoAdapter;
import com.calnenix.android.storesecretary.me.request.AddQiyeBannerRequest;
import com.calnenix.android.storesecretary.me.request.DeleteBannerRequest;
import com.calnenix.android.storesecretary.me.request.QiyeBannerListRequest;
import com.calnenix.android.storesecretary.me.request.QiyeBannerListResponse;
import com.calnenix.android.storesecretary.me.request.UpLoadFileRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.WholeListView;
import com.calnenix.android.storesecretary.widget.CommomDialog2;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @package: com.calnenix.android.storesecretary.me.activity
 * @description: 企业banner
 */
public class QiyeBannerActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

    /**
     * Request code for the camera-only picker started in openCamera; onActivityResult has no
     * branch for it.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Request code for the multi-select results, which onActivityResult uploads one by one through
     * the thread pool; openAlum, openAlum2 and Multiselect all start their pickers with it.
     */
    private static final int REQUEST_MULTI_CODE = 12;
    /**
     * Its result is read from the "result" string list extra, and only the first path is uploaded.
     */
    private static final int REQUEST_SINGLE_CODE = 2;
    private QiyeBannerAdapter adapter;
    private WholeListView listView;
    private SharedPreferences spf;
    /**
     * Server file ids of uploaded images, in display order; QiyeBannerAdapter reads it by
     * position, and requestAddBanner joins it with commas.
     */
    private List<String> fileIdList = new ArrayList<>();
    private LoadingUpDialog mLoadingDialog; //加载框
    private TextView tv_add, noResultTip;
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * replaceIndex stays -1 to append a new upload and holds a list position to overwrite that
     * entry instead; selectPosition is the row to remove once a delete succeeds.
     */
    private int replaceIndex = -1, selectPosition;

    /**
     * Runs up to six uploads at once so the UI thread never waits on them; onDestroy shuts it
     * down.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);
    private ArrayList<String> mSelectPath;
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private int positions = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_rv_list;
    }

    @Override
    public void initView() {
        // The "token" and "userId" values read from these preferences go with every request this
        // screen sends.
        spf = getSharedPreferences("userData", MODE_PRIVATE);

        initTitle("企业相册");
        TextView right_txt = findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setText("新增");
        right_txt.setOnClickListener(this);

        noResultTip = findViewById(R.id.noResultTip);
        rv_list = findViewById(R.id.rv_list);
        photoAdapter = new PhotoAdapter();
        rv_list.setAdapter(photoAdapter);
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Clicks on views inside a row are handled here: the picture opens the full-size browser,
        // and the delete text asks for confirmation first.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BannerData bannerData = (BannerData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.picassor_view:
                        //查看大图
                        ArrayList<String> urls = new ArrayList<>();
                        // Only the clicked banner's URL is passed, so the browser gets a
                        // one-element list.
                        urls.add(bannerData.getPicture_url());
                        Intent intent = new Intent(QiyeBannerActivity.this, PictureBrowseActivity.class);
                        intent.putExtra("urls", urls);
                        intent.putExtra("index", position);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        //删除
                        new AlertDialog.Builder(QiyeBannerActivity.this).setMessage("确定删除该产品？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The delete response carries no row index, so the
                                        // position is kept here for processSuccess to remove.
                                        selectPosition = position;
                                        deletePhoto(bannerData.getId());
                                    }
                                }).show();
                        break;
                }
            }
        });

        mLoadingDialog = new LoadingUpDialog(this);
    }

    private PhotoAdapter photoAdapter;
    private RecyclerView rv_list;

    /**
     * Reloading on every resume means the list also refreshes after returning from
     * QiyeAddBannerActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        mLoadingDialog.show();
        // The list request sends only the user token; the reply is handled by the
        // QiyeBannerListRequest branch of processSuccess.
        sendRequest(this, QiyeBannerListRequest.class, new String[]{"user_token"}, new String[]{spf.getString("token", "")}, false, "detail");
    }

    private void deletePhoto(String id) {
        mLoadingDialog.show();
        // Sends the token and the banner id; on status 200 processSuccess removes the row at
        // selectPosition.
        sendRequest(this, DeleteBannerRequest.class, new String[]{"user_token", "id"}, new String[]{spf.getString("token", ""), id + ""}, false, "detail");
    }

    @Override
    public void initData() {
    }

    private static class ViewHolder {
        ImageView picassorView;
        TextView tv_replace, tv_delete;

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_txt:
                Intent intent = new Intent(this, QiyeAddBannerActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 3 handles a storage permission prompt; any other code goes to the
        // superclass.
        if (requestCode == 3) {
            if (grantResults != null) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The picker's limit is what remains of ten; with 3 file ids already held
                        // the user may pick 7 more.
                        Multiselect(10 - fileIdList.size());
                    }
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void Multiselect(int maxNum) {
        ImgSelActivity.startActivity(this, new ImgSelConfig.Builder(this, loader)
                // 是否多选
                .multiSelect(true)
                // 最大选择数量
                .maxNum(maxNum)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // 配置状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                .build(), REQUEST_MULTI_CODE);
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // Glide loads thumbnails for the ImgSelActivity grid that Multiselect opens.
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MULTI_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data != null) {
                    // Each ImageBean from the picker becomes its own upload task, so several files
                    // upload at the same time.
                    ArrayList<ImageBean> imagePathList = data.getParcelableArrayListExtra("ImageBeans");
                    for (ImageBean imageBean : imagePathList) {
                        Runnable who = new Runnable() {
                            @Override
                            public void run() {
                                String[] keys = {"user_id", "token", "body"};
                                String[] values = {spf.getString("userId", ""), spf.getString("token", ""), imageBean.getImagePath()};
                                // The URI is built from the upload request class name plus the
                                // image path, so each task is different and its result reaches
                                // this activity's processSuccess or processFail.
                                RESTfulHelper.getInstance().startTask(this_, Uri.parse("ApiRequest://" + UpLoadFileRequest.class.getName() + "/" + imageBean.getImagePath()), ApiRequest.buildParam(null, null, keys, values, false), QiyeBannerActivity.this, true);
                                // A worker thread cannot touch views, so it signals the
                                // main-thread handler to show the loading dialog.
                                handler.sendEmptyMessage(100);
                            }
                        };
                        fixedThreadPool.execute(who);

                    }
                }
            }
        }
        if (requestCode == REQUEST_SINGLE_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<String> images = data.getStringArrayListExtra("result");
                mLoadingDialog.show();
                // Only the first selected path is uploaded, with the dialog already shown.
                UpLoadImage(images.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running uploads and drops queued ones so they do not call back
        // into a finished activity.
        fixedThreadPool.shutdownNow();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper and can safely show the dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100 && mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    };

    @Override
    public void processFail(Uri requestUrl, Exception e) {
        // The dialog is closed before any branch runs, so it never stays open after a failure.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        if (isMatch(requestUrl, AddQiyeBannerRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }

        if (isMatch(requestUrl, UpLoadFileRequest.class)) {
            Helper.showToast("上传失败,请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri requestUrl, Object result) {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        if (isMatchOne(requestUrl, QiyeBannerListRequest.class)) {
            QiyeBannerListRequest qiyeBannerListRequest = (QiyeBannerListRequest) result;
            // On a status other than 200 the adapter keeps its old data, and the empty-tip check
            // below still runs on it.
            if (200 == qiyeBannerListRequest.getStatus()) {
                QiyeBannerListResponse qiyeBannerListResponse = qiyeBannerListRequest.getData();
                photoAdapter.setNewData(qiyeBannerListResponse.getList());
            }
            // The empty tip follows what the adapter actually holds after the update, not the raw
            // reply.
            if (ObjectUtils.isEmpty(photoAdapter.getData())) {
                noResultTip.setVisibility(View.VISIBLE);
            } else {
                noResultTip.setVisibility(View.GONE);
            }
            return;
        }
        if (isMatchOne(requestUrl, DeleteBannerRequest.class)) {
            DeleteBannerRequest deleteBannerRequest = (DeleteBannerRequest) result;
            if (200 == deleteBannerRequest.getStatus()) {
                // Removes the row remembered when delete was confirmed; a failed delete leaves the
                // list and shows the server message.
                photoAdapter.remove(selectPosition);
            } else {
                Helper.showToast(deleteBannerRequest.getMessage());
            }
            return;
        }
        if (isMatchOne(requestUrl, UpLoadFileRequest.class)) {
            UpLoadFileRequest upFileResult = (UpLoadFileRequest) result;
            // A missing or empty file_id counts as a failed upload; otherwise the id is appended,
            // or it replaces the entry at replaceIndex when a replace is in progress.
            if (null != upFileResult.getFile_id() && !TextUtils.isEmpty(upFileResult.getFile_id())) {
                if (replaceIndex == -1) {
                    fileIdList.add(upFileResult.getFile_id());
                } else {
                    fileIdList.set(replaceIndex, upFileResult.getFile_id());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Helper.showToast("上传失败");
            }
        }
        // A successful save returns result code 100 with the starting intent and closes the
        // screen.
        if (isMatch(requestUrl, AddQiyeBannerRequest.class)) {
            AddQiyeBannerRequest addResult = (AddQiyeBannerRequest) result;
            if (200 == addResult.getStatus()) {
                Helper.showToast("保存成功");
                setResult(100, getIntent());
                finish();
            } else {
                Helper.showToast(addResult.getMessage());
            }
        }
    }

    /**
     * A ListView adapter over fileIdList that shows each id's image with replace and delete
     * actions.
     */
    class QiyeBannerAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater = null;
        private int itemWidth;
        private int imageHeight;

        private QiyeBannerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Each cell is a third of the screen wide, with the image at 0.64 of that; on a 1080px
            // screen that is 360 by 230, and the image is set 2px smaller on each side, 358 by
            // 228.
            itemWidth = Helper.getScreenWidth(context) / 3;
            imageHeight = (int) (itemWidth * 0.64);
        }

        public int getCount() {
            return fileIdList.size();
        }

        public Object getItem(int position) {
            return fileIdList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_qiye_banner_list, null, false);
                holder.picassorView = convertView.findViewById(R.id.picassorView);
                holder.tv_replace = convertView.findViewById(R.id.tv_replace);
                holder.tv_delete = convertView.findViewById(R.id.tv_delete);
                ViewGroup.LayoutParams linearParams = new LinearLayout.LayoutParams(itemWidth - 2, imageHeight - 2);
                holder.picassorView.setLayoutParams(linearParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty id shows the default drawable instead of requesting a file URL.
            if (TextUtils.isEmpty(fileIdList.get(position))) {
                holder.picassorView.setImageResource(R.drawable.default_image);
            } else {
                String imageUrl = "http://app.example/api/file?id=" + fileIdList.get(position);
                Glide.with(context).load(imageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.default_image))
                        .into(holder.picassorView);
            }
            holder.tv_replace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembering the position makes the next upload success overwrite this entry
                    // instead of appending.
                    replaceIndex = position;
                    openAlum2();
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogs(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Joins the ids with commas, adding a comma only once the buffer holds something, so ["a","b"]
     * gives "a,b" and a list of only empty ids triggers the "请添加图片" toast.
     */
    private void requestAddBanner() {
        StringBuffer buffer = new StringBuffer();
        if (fileIdList.size() > 0) {
            for (String str : fileIdList) {
                if (!TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(",");
                }
                buffer.append(str);
            }
            if (TextUtils.isEmpty(buffer.toString()) || buffer.toString().length() == 0) {
                Helper.showToast("请添加图片");
                return;
            }
        }
        sendRequest(QiyeBannerActivity.this, AddQiyeBannerRequest.class, new String[]{"user_token", "pictures"},
                new String[]{spf.getString("token", ""), buffer.toString()}, true);
    }

    private void UpLoadImage(String path) {
        sendRequest(QiyeBannerActivity.this, UpLoadFileRequest.class, new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), path}, false);
    }

    CommomDialog2 dialog;

    public void showDialogs(final int position) {
        CommomDialog2.OnCloseListener onCloseListener = new CommomDialog2.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                // Returns without removing when the position is past the list size.
                if (fileIdList == null || fileIdList.size() < position) {
                    return;
                }
                // The id is removed only if the user confirmed and the list adapter exists.
                if (adapter != null && confirm) {
                    fileIdList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        dialog = new CommomDialog2(this, "", "确定删除此企业相册？", onCloseListener, false);
        dialog.setTitle("");
        dialog.setPositiveButton("删除");
        dialog.show();
    }

    private void openCamera() {
        ImagePicker imagePicker = new ImagePicker().pickType(ImagePickType.ONLY_CAMERA)//设置选取类型(拍照、单选、多选)
                .maxNum(1)//设置最大选择数量
                .needCamera(false)//是否需要在界面中显示相机入口
                .cachePath(cachePath)//自定义缓存路径
                .displayer(new GlideImagePickerDisplayer());//自定义图片加载器
        // The camera result comes back under REQUEST_CODE.
        imagePicker.start(QiyeBannerActivity.this, REQUEST_CODE);
    }

    private void openAlum() {
        ImagePicker imagePicker = new ImagePicker().pickType(ImagePickType.MULTI)//设置选取类型(拍照、单选、多选)
                .maxNum(10)//设置最大选择数量
                .needCamera(true)//是否需要在界面中显示相机入口
                .cachePath(cachePath)//自定义缓存路径
                .displayer(new GlideImagePickerDisplayer());
        imagePicker.start(QiyeBannerActivity.this, REQUEST_MULTI_CODE);
    }

    private void openAlum2() {
        ImagePicker imagePicker = new ImagePicker().pickType(ImagePickType.SINGLE)//设置选取类型(拍照、单选、多选)
                .maxNum(10)//设置最大选择数量
                .needCamera(true)//是否需要在界面中显示相机入口
                .cachePath(cachePath)//自定义缓存路径
                .displayer(new GlideImagePickerDisplayer());
        // Although the picker is single-select, it uses REQUEST_MULTI_CODE, so the picked image is
        // handled by the ImageBeans branch of onActivityResult and its upload reaches
        // processSuccess while replaceIndex is still set.
        imagePicker.start(QiyeBannerActivity.this, REQUEST_MULTI_CODE);
    }
}
