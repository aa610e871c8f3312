/*
 * Screen that uploads one square photo and lists stones the server finds similar to it, in a
 * pull-to-refresh grid filtered by three drop-down menus for kind, colour and texture. At start,
 * initView either uploads an image path passed in the intent or opens the image picker, and the
 * picked image comes back through onActivityResult, which shows it and uploads it. A successful
 * upload stores the returned file id, resets every filter and the page, and asks for page 1 of
 * matches. All server replies arrive in processSuccess or processFail, which fill the grid and the
 * kind and texture menus. The filter ids, pageNo and fileId are shared state read by every match
 * request, so each menu click or pull sets them before calling requestKnowledgeChart.
 */
package com.calnenix.android.storesecretary.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.home.adapter.ListDropDownAdapter;
import com.calnenix.android.storesecretary.home.model.KnowledgeChartData;
import com.calnenix.android.storesecretary.home.model.KnowledgeChartResponse;
import com.calnenix.android.storesecretary.home.request.KnowledgeChartRequest;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.me.request.KindsData;
import com.calnenix.android.storesecretary.me.request.UpLoadFileOneRequest;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.StoneAttributeData;
import com.calnenix.android.storesecretary.pinzhong.request.StoneAttributeRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.yyydjk.library.DropDownMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own pull-to-refresh listener for the grid, its own request callback
 * (processSuccess and processFail), and its own grid item click listener.
 */
public class KnowledgeChartActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, IProcessCallback, AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE_SELECT_IMAGE = 1; //调用系统相册请求码
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache3";
    private static final String IMG_CACHE2 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache4";
    private static final String PUBLIC_CACHE = MyApplication.getInstance()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache1";

    private PullToRefreshGridView refreshGridView;
    private GridView gridview;
    private KcAdapter adapter;
    private List<KnowledgeChartData> list;
    private ImageView image_ic;
    private TextView noResultTip;
    /**
     * File the system camera is told to write into; the SYSTEM_CAMERA branch of onActivityResult
     * reads the same path back and sends it to the crop screen.
     */
    private String cameraPath = Environment.getExternalStorageDirectory().getPath()
            + "/temp.png";// 拍照的照片存储位置
    /**
     * Holds the path of the image being searched. The crop screen writes here, an intent "path"
     * extra or a picker result replaces it, each upload sends it, and tapping image_ic opens it in
     * PictureBrowseActivity.
     */
    private String pathCrop = Environment.getExternalStorageDirectory().getPath()
            + "/tempBankCrop.png";// 裁剪的照片存储位置
    /**
     * SYSTEM_CAMERA and SYSTEM_CROP are request codes that onActivityResult switches on; the 360
     * by 360 size is used both by clipPhoto and by the picker crop parameters, so both paths give
     * the same square output.
     */
    public final int SYSTEM_CAMERA = 100; //系统相机
    public final int SYSTEM_CROP = 101; //裁剪标记
    public final int OUT_PUT_WIDTH = 360;
    public final int OUT_PUT_HEIGHT = 360;
    private Uri imageUri;//相机uri
    private Bitmap cropBitmap;//crop bitmap
    /**
     * Sent as "page". Value 1 means the reply replaces the grid; pull-up increments it before
     * asking, and a failed match request steps it back.
     */
    private int pageNo=1;// 用于标识当前的页码
    private int lastNo = 1;
    private int total = 0;
    /**
     * Id returned by the upload and sent as "picture_id"; while it is empty, pulling down or up
     * sends no match request.
     */
    private String fileId;
    /**
     * Root of external storage, given to ImagePicker as the folder for its cached images.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private TextView right_txt;
    /**
     * Request code shared by openCamera and openAlum, so results from both picker modes are
     * handled by the same branch.
     */
    public final int REQUEST_CODE = 11; //图片选择器请求码
    /**
     * The value "0" is sent for a filter that is set to its "all" entry, "-1" for colour (0 is
     * white). Upload success resets all three ids to these values.
     */
    private String kind_id = "0";
    private String color_id = "-1";
    private String text_id = "0";
    /**
     * Order must match headers: kind list, colour list, texture list, since DropDownMenu pairs
     * each tab title with the view at the same index.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * colors and datas are parallel lists: the colour menu shows colors and, on a click, reads the
     * id from datas at the same position, so entries must be added to both in the same order.
     */
    List<String> colors = new ArrayList<>();
    /**
     * Labels for the kind and texture menus, rebuilt from kind and texture each time the attribute
     * request succeeds.
     */
    List<String> pinzhongs = new ArrayList<>();
    List<String> wenlis = new ArrayList<>();
    List<ColorData> datas = new ArrayList<>();

    private ListDropDownAdapter colorAdapter;
    private ListDropDownAdapter pinzhongAdapter;

    private ListDropDownAdapter wenLiAdapter;
    //顶部菜单布局
    DropDownMenu mDropDownMenu;
    /**
     * Tab titles, also put back on a tab when its "all" entry at position 0 is picked.
     */
    private  String[] headers = {"全部(品种)", "全部(颜色)", "全部(纹理)"};
    /**
     * Parallel to wenlis and pinzhongs: position i in a menu maps to the entry at index i here,
     * with the "all" entry added at index 0.
     */
    public List<TextureData> texture = new ArrayList<TextureData>();
    public  List<KindsData> kind = new ArrayList<KindsData>();
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more_qiye_two;
    }

    @Override
    public void initView() {
        mDropDownMenu = findViewById(R.id.dropDownMenu);
        initTitle("识图");
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setText("替换图片");
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // 品种菜单
        ListView listView = new ListView(this);
        listView.setDividerHeight(0);
        pinzhongAdapter = new ListDropDownAdapter(this, pinzhongs);
        listView.setAdapter(pinzhongAdapter);
        // A kind click turns the menu position into an id through the kind list, which holds the
        // "all" entry at 0 with id 0 followed by the server's kinds. For example, position 2 sends
        // the id of the second server kind. pageNo goes back to 1 so the reply replaces the grid
        // rather than appending.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pinzhongAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : pinzhongs.get(position));
                mDropDownMenu.closeMenu();
                kind_id = kind.get(position).getId()+"";
                pageNo=1;
              requestKnowledgeChart();
            }
        });
        // Colour labels are fixed here rather than loaded, and each has a matching ColorData below
        // with the id sent to the server.
        colors.add("全部(颜色)");
        colors.add("白色");
        colors.add("米黄色");
        colors.add("黄色");
        colors.add("红色");
        colors.add("灰色");
        colors.add("黑色");
        colors.add("绿色");
        colors.add("蓝色");
        colors.add("紫色");
        colors.add("其他");
        datas.add(new ColorData("全部(颜色)","#ffffff",-1));
        datas.add(new ColorData("白色","#ffffff",0));
        datas.add(new ColorData("米黄色","#ffcc33",1));
        datas.add(new ColorData("黄色","#ffff00",2));
        datas.add(new ColorData("红色","#ff0000",3));
        datas.add(new ColorData("灰色","#cccccc",4));
        datas.add(new ColorData("黑色","#000000",5));
        datas.add(new ColorData("绿色","#00ff00",6));
        datas.add(new ColorData("蓝色","#0000ff",7));
        datas.add(new ColorData("紫色","#990099",8));
        datas.add(new ColorData("其他","#9900cc",10));
        // 颜色菜单
        ListView listView1 = new ListView(this);
        listView1.setDividerHeight(0);
        colorAdapter = new ListDropDownAdapter(this, colors);
        listView1.setAdapter(colorAdapter);
        // Position 0 sends "-1", position 1 (white) sends "0", and the last entry sends "10",
        // taken straight from datas at the clicked position.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : colors.get(position));
                mDropDownMenu.closeMenu();
                color_id =datas.get(position).getId()+"";
                pageNo=1;
                requestKnowledgeChart();
            }
        });
        ListView listView2 = new ListView(this);
        listView2.setDividerHeight(0);
        wenLiAdapter = new ListDropDownAdapter(this, wenlis);
        listView2.setAdapter(wenLiAdapter);
        // Texture ids are already strings, so no conversion is needed before sending them as
        // "texture_id".
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wenLiAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : wenlis.get(position));
                mDropDownMenu.closeMenu();

                text_id = texture.get(position).id;
                pageNo=1;
                requestKnowledgeChart();
            }
        });

        // Added in the same order as the header titles, so each tab opens its own list.
        popupViews.add(listView);
        popupViews.add(listView1);
        popupViews.add(listView2);


        // Body below the tabs, holding the uploaded image and the results grid; it is handed to
        // the drop-down menu at the end of the menu setup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.content_shitu, null);
        image_ic = (ImageView) contentView.findViewById(R.id.image_ic);
        refreshGridView = (PullToRefreshGridView) contentView.findViewById(R.id.PullToRefreshGridView);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(this);
        gridview = refreshGridView.getRefreshableView();
        gridview.setOnItemClickListener(this);
        noResultTip = (TextView) contentView.findViewById(R.id.noResultTip);
        noResultTip.setVisibility(View.GONE);
        // Starts hidden; processSuccess shows it with a no-match message when page 1 comes back
        // empty, and tapping it calls initData to ask for matches and menu data again.
        noResultTip.setText("该功能正在优化中....");
        list = new ArrayList<>();
        adapter = new KcAdapter(this, list);
        gridview.setAdapter(adapter);
        noResultTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        // Opens the current pathCrop in the image viewer as a one-item list starting at index 0.
        image_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeChartActivity.this,
                        PictureBrowseActivity.class);
                ArrayList<String> mList = new ArrayList<String>();
                mList.add(pathCrop);
                intent.putExtra("urls", mList);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        // Picks how the screen starts: a non-empty "path" extra is shown and uploaded at once;
        // otherwise an int extra "type" above 0 opens the camera picker, and a missing or 0 type
        // opens the album picker.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))){
            pathCrop  = getIntent().getStringExtra("path");
            image_ic.setImageBitmap(BitmapFactory.decodeFile(pathCrop));
            Log.e("upload","upload");
            UpLoadImage(pathCrop);
        }else {
            if (getIntent().getIntExtra("type",0)>0){
                openCamera();
            }else {
                openAlum();
            }
        }
    }
    @Override
    public void initData() {
        // Asks for matches with the current fileId, which is still unset before any upload
        // succeeds, and for the kind and texture menu data.
        requestKnowledgeChart();
        getMenuAction();
    }
    /**
     * Sends no parameters; the reply fills the kind and texture menus in processSuccess, while the
     * colour menu stays fixed.
     */
    private void getMenuAction() {
        sendRequest(this, StoneAttributeRequest.class,
                new String[]{ }, new String[]{
                },true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list!=null&&list.size()>0){
            Intent intent = new Intent(this, PinZhongDetailActivity.class);
            intent.putExtra("stoneId", list.get(position).getId());
            intent.putExtra("stoneName", list.get(position).getName());
            intent.putExtra("stoneImageUrl", list.get(position).getPicture_url());
            startActivity(intent);
        }

    }


    private void systemCamera() {
        // 动态申请权限，7.0及以上通过FileProvider传递输出路径
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(cameraPath);
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                        "com.calnenix.android.storesecretary.fileprovider", file);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent1, SYSTEM_CAMERA);
            } else {
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(cameraPath);//创建File对象用于存储拍照的图片,为temp.png 路径为SD卡的目录
                if (file.exists()){
                    file.delete();
                }
                intent2.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//存放相机拍到的图片
                //是否返回数据
                intent2.putExtra("return-data", true);
                startActivityForResult(intent2, SYSTEM_CAMERA);//自定义请求码
            }
        } else {
            // 申请相机和存储权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMAGE:{
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    clipPhoto(selectedImage);
                }
                break;
            }
            case SYSTEM_CAMERA:{
                if (resultCode == RESULT_OK) {
                    // Makes sure the camera file exists before building a file URI from it for the
                    // crop screen.
                    File file = new File(cameraPath);
                    if (!file.exists()){
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    imageUri = Uri.fromFile(file);
                    clipPhoto(imageUri);
                }
                break;
            }
            case SYSTEM_CROP:{
                if (resultCode == RESULT_OK) {
                    // The old crop bitmap is recycled before it is replaced, so its pixel memory
                    // is freed rather than left for the replaced reference.
                    if (cropBitmap != null && !cropBitmap.isRecycled()) {
                        cropBitmap.recycle();
                        cropBitmap = null;
                    }
                    cropBitmap = data.getParcelableExtra("data");
                    image_ic.setImageBitmap(cropBitmap);//图片显示在ImageView里
                    Log.e("upload","upload");
                    // Uploads the file the crop screen wrote through EXTRA_OUTPUT, not the bitmap
                    // from the "data" extra, which is only displayed.
                    UpLoadImage(pathCrop);
                }
                break;
            }
            // Only a non-null intent is read; each returned image is shown and uploaded in turn,
            // leaving pathCrop at the last one, and with maxNum 1 that is a single upload.
            case REQUEST_CODE: {
                List<ImageBean> listImgs = new ArrayList<>();
                if (data != null) {
                    listImgs = data.getParcelableArrayListExtra("ImageBeans");
                    for (ImageBean bean : listImgs) {
                        pathCrop = bean.getImagePath();
                        image_ic.setImageBitmap(BitmapFactory.decodeFile(pathCrop));
                        Log.e("upload","upload");
                        UpLoadImage(pathCrop);
                    }
                }
                break;
            }
        }
    }
    /**
     * Opens the system crop screen for a 1:1 square scaled to 360 by 360 JPEG. The old crop file
     * is deleted first so the new output replaces it, and "return-data" asks for the bitmap in the
     * "data" extra that the SYSTEM_CROP branch reads.
     */
    public void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        File file = new File(pathCrop);
        if (file.exists()){
            file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", OUT_PUT_WIDTH);
        intent.putExtra("outputY", OUT_PUT_HEIGHT);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);

        startActivityForResult(intent, SYSTEM_CROP);
    }
    private void requestKnowledgeChart() {
        // Names and values are matched by position. After a fresh upload it sends kind_id "0",
        // color "-1", texture_id "0", page "1" and limit "15", so each page holds at most 15
        // matches.
        sendRequest(this, KnowledgeChartRequest.class,
                new String[]{"picture_id","kind_id","color","texture_id","page","limit"}, new String[]{fileId,kind_id,color_id,text_id,String.valueOf(pageNo),String.valueOf(15)},true);
    }
    @Override
    public void processFail(Uri uri, Exception e) {
        // Every failed request closes the progress dialog and ends the refresh animation; only a
        // failed match request also changes pageNo and shows the network toast.
        dissDialog();
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, KnowledgeChartRequest.class)) {
            // A failed next page steps pageNo back, so pulling up again asks for it again.
            if (pageNo > 1) {
                // For example, a pull-up that moved from page 2 to 3 and then failed leaves pageNo
                // at 2.
                pageNo--;
            }
                Helper.showToast("请求失败，请检查网络");
        }
    }
    @Override
    public void processSuccess(Uri uri, Object response) {
        dissDialog();
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, KnowledgeChartRequest.class)) {
            KnowledgeChartRequest resp = (KnowledgeChartRequest) response;
            if (200 == resp.getStatus()) {
                // On page 1 the list is cleared before adding, so a pull-down or filter change
                // replaces old rows. An empty page 1 shows the no-match tip, while an empty later
                // page leaves the rows as they are; for example, a second page of 15 items after a
                // first page of 15 gives 30 rows.
                if (resp.getData().getList() != null&&resp.getData().getList().size()>0) {
                    noResultTip.setVisibility(View.GONE);
                   if (pageNo==1){
                       list.clear();
                   }
                } else {
                    if (pageNo==1){
                        list.clear();
                        noResultTip.setVisibility(View.VISIBLE);
                        noResultTip.setText("没识别到相似图片，请重试...");
                    }
               }
                if (resp.getData().getList() != null) {
                    list.addAll(resp.getData().getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(resp.getMessage());
            }
        }
        if (isMatch(uri, UpLoadFileOneRequest.class)) {
            UpLoadFileOneRequest resp = (UpLoadFileOneRequest) response;
            // A new file id starts a fresh search: every filter goes back to its "all" value, each
            // menu marks position 0, and page 1 is requested.
            if (!TextUtils.isEmpty( resp.getFile_id())) {
                fileId = resp.getFile_id();
                if (!TextUtils.isEmpty(fileId)){
                    color_id = "-1";
                    kind_id = "0";
                    text_id = "0";
                    pageNo =1;
                    pinzhongAdapter.setCheckItem(0);
                    colorAdapter.setCheckItem(0);
                    wenLiAdapter.setCheckItem(0);
                    requestKnowledgeChart();
                }
            } else {
                Helper.showToast("上传失败");
            }
        }
        if (isMatch(uri, StoneAttributeRequest.class)) {
            // The "all" entry is put in front of the server's lists, so menu position 0 maps to id
            // "0" and positions 1 and up map to server entries. Each successful reply replaces
            // the lists.
            StoneAttributeRequest resp = (StoneAttributeRequest) response;
            // Status 200 with data present is required; any other reply leaves the current menu
            // lists unchanged.
            if (200 == resp.getStatus()&&resp.getData()!=null) {
                texture.clear();
                wenlis.clear();
                kind.clear();
                pinzhongs.clear();
                TextureData textureData = new TextureData();
                textureData.id = "0";
                textureData.name = "全部(纹理)";
                texture.add(textureData);
                texture.addAll(resp.getData().texture);
                for (TextureData data1 : texture) {
                    wenlis.add(data1.name);
                }
                KindsData kindsData = new KindsData();
                kindsData.setId(0);
                kindsData.setName("全部(品种)");
                kind.add(kindsData);
               kind.addAll(resp.getData().kind);
                for (KindsData data1 : kind) {
                    pinzhongs.add(data1.getName());
                }
                // Only these two adapters are told of the change, since the colour list is never
                // rebuilt.
                pinzhongAdapter.notifyDataSetChanged();
                wenLiAdapter.notifyDataSetChanged();
           }
        }
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 2001 ends the refresh animation; pull-up sends it 300 ms later when there is
            // no file id to page through.
            if (msg.what == 2001){
                if (refreshGridView!=null)
                refreshGridView.onRefreshComplete();
            }
        }
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            pageNo=1;
        if (!TextUtils.isEmpty(fileId)){
            requestKnowledgeChart();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
           // The page is incremented before asking; if the request fails, processFail steps it
           // back. For example, page 1 becomes 2 and the reply is appended to the grid.
           if (!TextUtils.isEmpty(fileId)){
               pageNo++;
               requestKnowledgeChart();
           }else {
               Helper.showToast("没有更多数据");
               handler.sendEmptyMessageDelayed(2001,300);
           }
    }

    /**
     * Hides the no-match tip and sends the local file path as "body"; on success processSuccess
     * stores the returned file id and starts the match search.
     */
    private void UpLoadImage(String path) {
        noResultTip.setVisibility(View.GONE);
        sendRequest(this, UpLoadFileOneRequest.class, new String[]{"body"}, new String[]{path}, false);
    }

    @SuppressLint("InflateParams")
    private void showDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置对话框弹出的位置
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = ScreenTools.getScreenHeight(this);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //从相册选择
        Button buttonPhoto = (Button) dialogView.findViewById(R.id.btnFromPhoto);
        buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlum();
                dialog.dismiss();
            }
        });
        //拍照
        Button buttonCamera = (Button) dialogView.findViewById(R.id.btnFromCamera);
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });
        //识品种
        Button buttonPinZhong = (Button) dialogView.findViewById(R.id.btnFromPinzhong);
        buttonPinZhong.setVisibility(View.GONE);
        //取消
        Button buttonCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 从相册选择图片界面
     */
    private void enterSystemGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra("crop", false);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
        }
    }
    /**
     * Camera-only picker limited to one image, cropped 1:1 to 360 by 360 and cached under
     * cachePath; the result arrives under REQUEST_CODE.
     */
    private void openCamera() {
        new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(1,1, OUT_PUT_WIDTH,OUT_PUT_HEIGHT))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE);
    }
    /**
     * Album picker with the same single-image limit, square crop, cache folder and request code as
     * openCamera, so both feed the same onActivityResult branch.
     */
    private void openAlum() {
        new ImagePicker().pickType(ImagePickType.SINGLE)
                .maxNum(1)
                .needCamera(false).cachePath(cachePath).doCrop(new ImagePickerCropParams(1,1, OUT_PUT_WIDTH,OUT_PUT_HEIGHT))
                .displayer(new GlideImagePickerDisplayer()).start(this, REQUEST_CODE);
    }

    /**
     * 打电话弹窗信息
     */
    private void showPhoneDialog(final Context context, final String remark) {
        if (!spf.getBoolean("loginStatus", false)) {
            Intent intent = new Intent(KnowledgeChartActivity.this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
        } else {
            View intentView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
            final Dialog dialog = new Dialog(context, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(intentView);

            //设置属性
            TextView textContent = (TextView) intentView.findViewById(R.id.txv_content);
            textContent.setText("点击确定，拨打电话：" + remark);

            Button buttonCancel = (Button) intentView.findViewById(R.id.btn_cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button buttonCommit = (Button) intentView.findViewById(R.id.btn_commit);
            buttonCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Uri data = Uri.parse("tel:" + remark);
                    Intent intent = new Intent(Intent.ACTION_CALL, data);
                    if (ActivityCompat.checkSelfPermission(KnowledgeChartActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the same list instance as the activity, so the clear and addAll calls in
     * processSuccess followed by notifyDataSetChanged are what refresh the grid.
     */
    class KcAdapter extends BaseAdapter {
        private List<KnowledgeChartData> list;
        Context context;

        public KcAdapter(Context context, List<KnowledgeChartData> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id because the list gives no stable row ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its ViewHolder when one is given, so the three views are
            // looked up only once per inflated row.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_second, null,
                        false);
                holder.picassorView = (ImageView) convertView.findViewById(R.id.picassorView);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_xsi = (TextView) convertView.findViewById(R.id.tv_xsi);
                holder.picassorView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty picture URL shows the default image at once; otherwise Glide loads the URL
            // into the recycled view with the same image as a placeholder.
            if (TextUtils.isEmpty(list.get(position).getPicture_url())){
                holder.picassorView.setImageResource(R.drawable.default_image);
            }else {
                Glide.with(context).load(list.get(position).getPicture_url()).apply(new RequestOptions()
                        .placeholder(R.drawable.default_image)).into(holder.picassorView);
            }
            holder.tv_content.setText(list.get(position).getName());
            // Shows the server's similarity value followed by a percent sign, for example a
            // similarity of 87 as "相似度87%".
            holder.tv_xsi.setText("相似度"+list.get(position).getSimilarity()+"%");
            // The row opens the detail screen with the stone's id and name only, without the
            // picture URL.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PinZhongDetailActivity.class);
                    intent.putExtra("stoneId", list.get(position).getId());
                    intent.putExtra("stoneName", list.get(position).getName());
                    v.getContext().startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the picture, name and similarity views of one row, stored as the row's tag.
         */
        class ViewHolder {
            ImageView picassorView;
            TextView tv_content;
            public TextView tv_xsi;
        }
    }

}
