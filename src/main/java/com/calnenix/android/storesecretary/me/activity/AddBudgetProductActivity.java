/*
 * A form for creating or editing a budget product: name, cover photo, kind, color, texture,
 * origin, price, specification, quantity and sale status. Values come from the "item" intent extra
 * or from picker activities. These fill budgetProductData and the selection strings (kindids,
 * colors, texture_id, status), which initData and onActivityResult keep in step with the labels on
 * screen. A photo comes from the image picker, the crop screen or the variety search, and is
 * uploaded with UpLoadFileSRequest. Saving sends an update request when the product has an id and
 * a create request otherwise. processSuccess closes the screen with RESULT_OK on status 200.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.gongqiu.GongqiuFabuSearchActivity;
import com.calnenix.android.storesecretary.me.adapter.SaiXuanAdapter;
import com.calnenix.android.storesecretary.me.adapter.SelectPhotoAdapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.me.request.CreateBudgetProductRequest;
import com.calnenix.android.storesecretary.me.request.KindsData;
import com.calnenix.android.storesecretary.me.request.UpLoadFileSRequest;
import com.calnenix.android.storesecretary.me.request.UpdateBudgetProductRequest;
import com.calnenix.android.storesecretary.pinzhong.PinZhongSearchActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import tech.gaolinfeng.imagecrop.lib.IOUtil;
import tech.gaolinfeng.imagecrop.lib.ImageCropActivity;

public class AddBudgetProductActivity extends BaseActivity implements View.OnClickListener, IProcessCallback, TextWatcher {
    /**
     * Set to true whenever the name text is filled from a chosen variety, so that afterTextChanged
     * skips one search. afterTextChanged clears it again.
     */
    private boolean isSelectStatus;
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;
    /**
     * Also used as the permission request code for the gallery branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_CODE_COLOR = 4;
    private static final int REQUEST_CODE_CLASS = 5;

    private static final int REQUEST_CODE_TEXTURE = 6;
    /**
     * Holds the raw copy of a gallery image before it goes to ImageCropActivity.
     */
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";
    /**
     * The crop output path. It is not final because the image-picker result reassigns it to the
     * picked file's path, and later crop calls write to whatever path it then holds.
     */
    private static String IMG_CACHE2 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";
    /**
     * The file the system camera writes to. onRequestPermissionsResult deletes it before each
     * capture, and REQUEST_CODE_TAKE_PICTURE passes it to the crop screen.
     */
    private static final String PUBLIC_CACHE = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";

    private View class_ll;
    private View color_ll;
    private EditText et_price;
    private EditText et_specification;
    private EditText et_num;
    private EditText et_productDec;
    private TextView  et_productName;
    private View texture_id_ll;
    private View status_ll;

    private TextView tv_texture_id;
    private TextView tv_status;
    private TextView iv_delete;

    /**
     * Id of the current cover file. The variety result and the upload response set it, and the
     * delete button resets it to empty.
     */
    private String fileId = "";
    private String imageUrl;
    private TextView tv_type, tv_color;
    private ImageView iv_image;
    /**
     * The decoded crop or picker image, shown in iv_image. iv_image's click handler uses it to
     * choose between the large-view dialog and the source dialog.
     */
    private Bitmap cropBitmap = null;
    private boolean cropCircle = false;
    private TextView ly_add;
    private RecyclerView rv_rec;
    private SaiXuanAdapter saiXuanAdapter;
    private SelectPhotoAdapter selectPhotoAdapter;
    private View layout_saixuan;
    /**
     * Taken from the "item" extra, or rebuilt from a chosen variety. A non-empty id makes
     * createProductAction send an update instead of a create.
     */
    private BudgetProductData budgetProductData;
    /**
     * Read from the intent with a default of 1. It is sent as the "type" field on create.
     */
    private int type;
    /**
     * The "userData" preferences provide the userId and token that the upload and save requests
     * send.
     */
    private SharedPreferences spf;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_budget_product;
    }

    @Override
    public void initView() {
        // With no "type" extra, type is 1.
        type = getIntent().getIntExtra("type", 1);
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        if(type == 1){
            initTitle("发布");

        }else {
            initTitle("发布");

        }

        // The right title text acts as the save button. onClick routes it to checkCreate.
        TextView tv_right = (TextView) findViewById(R.id.right_txt);
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        layout_saixuan = findViewById(R.id.layout_saixuan);
        rv_rec = (RecyclerView) findViewById(R.id.rv_rec);
        // Lists variety search results from SearchPinzhongListRequest. A tap marks one item as
        // selected, and the confirm button applies it.
        saiXuanAdapter = new SaiXuanAdapter();
        rv_rec.setAdapter(saiXuanAdapter);
        saiXuanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinzhongData pinzhongData = (PinzhongData) adapter.getData().get(position);
                saiXuanAdapter.setSelect(pinzhongData);
                KeyboardUtils.hideSoftInput(view);
            }
        });
        //点选择框的背景，隐藏选择框
        layout_saixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);

            }
        });
        //点取消按钮，隐藏选择框
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);

            }
        });

        // Confirm hides the panel and applies the first item flagged isSelect. The break stops
        // after that one, so later flags are ignored.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);

                for (PinzhongData pinzhongData :
                        saiXuanAdapter.getData()) {
                    if (pinzhongData.isSelect) {

                        // The flag is set before setText so the text change does not start a new
                        // search.
                        isSelectStatus = true;
                        et_productName.setText(pinzhongData.getName());
                        KeyboardUtils.hideSoftInput(v);
                        // A fresh BudgetProductData replaces any product passed in with "item".
                        // initData then refills the whole form from the variety's name, cover,
                        // texture, kind and color.
                        budgetProductData = new BudgetProductData();
                        budgetProductData.setName(pinzhongData.getName());
                        budgetProductData.setCover_url(pinzhongData.getImage_url());
                        budgetProductData.setCover_id(pinzhongData.getImage_id());
                        budgetProductData.setTexture(pinzhongData.getTexture());
                        budgetProductData.setKind(pinzhongData.getKinds());
                        budgetProductData.setColor(pinzhongData.getColor_value());
                        budgetProductData.setColor_name(pinzhongData.getColor());
                        initData();

                        isSelectStatus=true;
                        et_productName.setText(pinzhongData.getName());
                        KeyboardUtils.hideSoftInput(v);
                        break;
                    }
                }
            }
        });
        tv_status = (TextView) findViewById(R.id.tv_status);
        ly_add = (TextView) findViewById(R.id.ly_add);
        ly_add.setOnClickListener(this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        iv_delete = (TextView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);

        et_productName = (TextView) findViewById(R.id.et_productName);
        et_productDec = (EditText) findViewById(R.id.et_product_addr);
        et_price = (EditText) findViewById(R.id.et_price);
        et_specification = (EditText) findViewById(R.id.et_specification);
        et_num = (EditText) findViewById(R.id.et_num);


        // Tapping the name opens the variety search with request code 102. The top of
        // onActivityResult handles its result.
        et_productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBudgetProductActivity.this, PinZhongSearchActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 102);
            }
        });
        class_ll = findViewById(R.id.class_ll);
        class_ll.setOnClickListener(this);
        color_ll = findViewById(R.id.color_ll);
        color_ll.setOnClickListener(this);
        texture_id_ll = findViewById(R.id.texture_id_ll);
        texture_id_ll.setOnClickListener(this);
        status_ll = findViewById(R.id.status_ll);
        status_ll.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_texture_id = (TextView) findViewById(R.id.tv_texture_id);


        // Photo grid with three columns. Any cell opens the photo source dialog.
        RecyclerView rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        selectPhotoAdapter = new SelectPhotoAdapter(new SelectPhotoAdapter.UpdateList() {
            @Override
            public void updateData(int position) {


            }
        });


        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photo.setAdapter(selectPhotoAdapter);
        // A blank SelectPhoto at index 0 acts as the add slot, and the cover is kept at index 1.
        // That is why other code checks size() > 1 and removes index 1 before adding a new cover.
        selectPhotoAdapter.addData(new SelectPhoto());
        selectPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showDialog();
            }
        });
        // When the extra is absent this stays null, and initData then leaves the form untouched.
        budgetProductData =(BudgetProductData) getIntent().getSerializableExtra("item");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty text opens the suggestion panel and searches, unless isSelectStatus shows the text
     * was just set from a chosen variety. That case, or empty text, resets the flag and hides the
     * panel.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (ObjectUtils.isNotEmpty(s.toString())&&!isSelectStatus) {
            layout_saixuan.setVisibility(View.VISIBLE);
            requestData(s.toString());
        } else {
            isSelectStatus=false;
            layout_saixuan.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the first page with up to 100 matches. processSuccess fills saiXuanAdapter with the
     * result.
     */
    private void requestData(String content) {
        sendRequest(this, SearchPinzhongListRequest.class, new String[]{"key", "page", "limit"},
                new String[]{content, String.valueOf(1), "100"}, false);
    }

    /**
     * Copies budgetProductData into the fields and labels and does nothing when it is null. It is
     * called from the confirm button, from the 102 result and from request code 300.
     */
    @Override
    public void initData() {
        if (budgetProductData != null) {
            if (ObjectUtils.isNotEmpty(budgetProductData.getName())) {
                et_productName.setText(budgetProductData.getName());
            }
            if (ObjectUtils.isNotEmpty(budgetProductData.getCover_url())) {

                // The cover replaces index 1, and the add slot at index 0 stays in place.
                if (selectPhotoAdapter.getData().size() > 1) {
                    selectPhotoAdapter.getData().remove(1);
                }
                SelectPhoto selectPhoto = new SelectPhoto();
                selectPhoto.url = budgetProductData.getCover_url();
                selectPhoto.id = budgetProductData.getCover_id();
                selectPhotoAdapter.addData(selectPhoto);
                selectPhotoAdapter.notifyDataSetChanged();
            }

            // A missing texture clears textureData and texture_id.
            if (budgetProductData.getTexture() != null) {
                textureData = budgetProductData.getTexture();
                texture_id = textureData.id;
                tv_texture_id.setText(textureData.name);
            }else {
                textureData=null;
                texture_id="";
            }

            // kindids holds the kind id as a string, for example id 7 becomes "7". menuData is
            // created on demand so TypeChooseActivity receives the current kind as its
            // preselection.
            if (budgetProductData.getKind()!= null) {
                kind=budgetProductData.getKind();
                kindids =""+ budgetProductData.getKind().getId();

                tv_type.setText(kind.getName());
                if (menuData == null) {
                    menuData = new MenuPingData();

                }
                menuData.setName(kind.getName());
                menuData.setId(kind.getId());
            }else {
                // With no kind, kindids is cleared, but menuData and the type label keep their
                // earlier values.
                kindids ="";
            }

            // colors holds the color id as text and is sent as "color". Integer.valueOf needs it
            // to be numeric: "12" gives id 12, and a non-numeric value throws
            // NumberFormatException.
            colors=budgetProductData.getColor();

            // mColorData is created even when colors is empty, so after this the color chooser
            // always gets a ColorData to preselect.
            if (mColorData == null) {
                mColorData = new ColorData();
            }
            if(ObjectUtils.isNotEmpty(colors)){
                mColorData.setId(Integer.valueOf(colors));
                mColorData.setName(budgetProductData.getColor_name());
            }

            if (ObjectUtils.isNotEmpty(budgetProductData.getColor_name())) {
                tv_color.setText(budgetProductData.getColor_name());
            }
            if (ObjectUtils.isNotEmpty(budgetProductData.getOrigin())) {
                et_productDec.setText(budgetProductData.getOrigin());
            }
            // Unlike the other fields, price and specification are set with no emptiness check.
            et_price.setText(budgetProductData.getPrice());
            et_specification.setText(budgetProductData.getSpecification());
            if (ObjectUtils.isNotEmpty(budgetProductData.getQuantity())) {
                et_num.setText(budgetProductData.getQuantity());
            }

            // Status 1 shows "未售", 2 shows "已售", and any other value shows the "请选择" prompt.
            status=budgetProductData.getStatus();
            if (status ==1){
                tv_status.setText("未售");
            }else if (status ==2){
                tv_status.setText("已售");
            }else {
                tv_status.setText("请选择");
            }

            layout_saixuan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The status picker reuses ColorChooseActivity with type 1 and request code 400. The
            // last chosen status is passed under the "color" key.
            case R.id.status_ll:
                Intent  intent3 = new Intent(this, ColorChooseActivity.class);
                if (mStatusData != null) {
                    intent3.putExtra("color", mStatusData);
                }
                intent3.putExtra("type", 1);

                startActivityForResult(intent3, 400);
                break;
            case R.id.ly_add:
                showDialog();
                break;
            case R.id.right_txt:
                checkCreate();
                break;
            case R.id.iv_image:
                // With imageUrl set, the large view opens. Otherwise an existing crop bitmap is
                // shown large, and with neither the source dialog opens.
                if (!TextUtils.isEmpty(imageUrl)) {
                    showBigDialog(null, imageUrl);
                } else {
                    if (cropBitmap == null) {
                        showDialog();
                    } else {
                        showBigDialog(cropBitmap, null);
                    }
                }
                break;
            case R.id.iv_delete:
                // The remote image branch only clears imageUrl. The local branch also drops the
                // bitmap, fileId and the cover entry, so checkCreate refuses to save until a new
                // photo is added.
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "";
                    iv_image.setImageBitmap(cropBitmap);
                    iv_image.setImageResource(R.drawable.upphoto_img);
                    iv_delete.setVisibility(View.GONE);

                } else {

                    cropBitmap = null;
                    fileId = "";
                    if (selectPhotoAdapter.getData().size() > 1) {
                        selectPhotoAdapter.getData().remove(1);
                        selectPhotoAdapter.notifyDataSetChanged();
                    }
                    iv_image.setImageResource(R.drawable.upphoto_img);
                    iv_delete.setVisibility(View.GONE);

                }
                break;

            case R.id.class_ll:
                // Kind, color and texture are locked when the intent carries productName or a
                // variety image is set in img. A crop or picker result clears img, which unlocks
                // them.
                if (getIntent().getStringExtra("productName") != null || !TextUtils.isEmpty(img)) {
                    Helper.showToast("编辑产品不可修改属性");

                } else {
                    Intent intent = new Intent(this, TypeChooseActivity.class);
                    if (menuData != null) {
                        intent.putExtra("menu", menuData);
                    }
                    intent.putExtra("type", 1);

                    startActivityForResult(intent, REQUEST_CODE_CLASS);
                }

                break;
            case R.id.color_ll:
                if (getIntent().getStringExtra("productName") != null || !TextUtils.isEmpty(img)) {
                    Helper.showToast("编辑产品不可修改颜色");

                } else {
                    Intent intent2 = new Intent(this, ColorChooseActivity.class);
                    if (mColorData != null) {
                        intent2.putExtra("color", mColorData);
                    }
                    startActivityForResult(intent2, REQUEST_CODE_COLOR);
                }

                break;
            case R.id.texture_id_ll:
                if (getIntent().getStringExtra("productName") != null || !TextUtils.isEmpty(img)) {
                    Helper.showToast("编辑产品不可修改属性");

                } else {

                    Intent intent1 = new Intent(this, TypeTextureActivity.class);
                    if (textureData != null) {
                        intent1.putExtra("texture", textureData);
                    }
                    startActivityForResult(intent1, REQUEST_CODE_TEXTURE);
                }


        }
    }

    /**
     * Shows a full-screen dialog that closes on an outside tap. With a non-null url it loads the
     * intent's "imageUrl" extra through Picasso with a placeholder; with a bitmap it shows that
     * bitmap.
     */
    private void showBigDialog(Bitmap bitmap, String url) {
        View contentView = getLayoutInflater().inflate(
                R.layout.item_show_big_picture, null, false);
        final Dialog popupWindow = new Dialog(this, R.style.popupWindowStyle);
        popupWindow.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        popupWindow.setCanceledOnTouchOutside(true);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
        if (url != null) {
            Picasso.with(this)
                    .load(getIntent().getStringExtra("imageUrl"))
                    .placeholder(R.drawable.default_friend).into(imageView);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        popupWindow.show();
    }

    /**
     * Saving needs a non-blank name and a cover entry beyond the add slot at index 0. Otherwise it
     * shows a toast and sends nothing.
     */
    private void checkCreate() {
        if (TextUtils.isEmpty(et_productName.getText().toString().trim())) {
            Helper.showToast("请输入产品名称");
            return;
        }
        if (selectPhotoAdapter.getData().size() > 1) {
            createProductAction();
        } else {
            Helper.showToast("请添加图片");
        }
    }

    /**
     * 展示图片来源
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        // A full-width, wrap-height dialog with a slide animation and a y offset equal to the
        // screen height. It offers the album, the camera, the variety search or cancel, and each
        // button closes it.
        View contentView = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog popupWindow = new Dialog(this, R.style.popupWindowStyle);
        popupWindow.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = popupWindow.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = ScreenTools.getScreenHeight(this);
        wl.width =ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow.onWindowAttributesChanged(wl);

        popupWindow.setCanceledOnTouchOutside(true);
        popupWindow.show();
        // 从相册中选择
        Button pickPic = (Button) contentView.findViewById(R.id.btnFromPhoto);
        pickPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The album and camera both go through ImagePicker. Their result returns under
                // REQUEST_CODE and skips ImageCropActivity.
                openAlum();
                popupWindow.dismiss();
            }
        });
        // 拍一张照
        Button infromCamera = (Button) contentView.findViewById(R.id.btnFromCamera);
        infromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                popupWindow.dismiss();
            }
        });

        Button infromPinzhong = (Button) contentView.findViewById(R.id.btnFromPinzhong);
        infromPinzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBudgetProductActivity.this, GongqiuFabuSearchActivity.class);
                // The variety search result comes back as SYSTEM_PInZHONG. It carries image
                // address, color (name and id), kind, id and name.
                startActivityForResult(intent, SYSTEM_PInZHONG);
                popupWindow.dismiss();

            }
        });

        // 取消
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 权限申请结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant for REQUEST_CODE_CROP opens the system content chooser for images, and its
        // result comes back as REQUEST_CODE_SELECT_IMAGE. A denial or an empty grant array does
        // nothing, and unrelated codes go to the base class.
        if (requestCode == REQUEST_CODE_CROP && grantResults != null && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryintent.setType("image/*");
                galleryintent.putExtra("crop", false);
                galleryintent.putExtra("return-data", true);
                startActivityForResult(galleryintent, REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(PUBLIC_CACHE);
                // The old capture is removed so the camera writes a fresh file at PUBLIC_CACHE.
                if (file.exists()) {
                    file.delete();
                }
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(cameraintent, REQUEST_CODE_TAKE_PICTURE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * img is the variety image address. While non-empty it locks kind, color and texture editing.
     */
    private String img="";
    /**
     * kindids, colors and texture_id are the string values sent in the save request. They are
     * empty when nothing has been chosen.
     */
    private String kindids ="";
    private String colors="";
    private String stone_id="";
    private String texture_id="";
    /**
     * Defaults to 1, the "未售" status, and is sent as text in both save requests.
     */
    private int  status=1;
    public final int SYSTEM_PInZHONG = 104;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 is handled before the switch and has no case there, so it falls to default.
        // The flag is set around initData because initData rewrites the name text.
        if (resultCode == RESULT_OK && requestCode == 102) {
            PinzhongData pinzhongData = (PinzhongData) data.getSerializableExtra("item");
            if (pinzhongData != null) {
                isSelectStatus=true;
                budgetProductData = new BudgetProductData();
                budgetProductData.setName(pinzhongData.getName());
                budgetProductData.setCover_url(pinzhongData.getImage_url());
                budgetProductData.setCover_id(pinzhongData.getImage_id());
                budgetProductData.setTexture(pinzhongData.getTexture());
                budgetProductData.setKind(pinzhongData.getKinds());
                budgetProductData.setColor(pinzhongData.getColor_value());
                budgetProductData.setColor_name(pinzhongData.getColor());
                initData();
                isSelectStatus=true;
            }
        }

        switch (requestCode) {
            case SYSTEM_PInZHONG:
                if (resultCode == RESULT_OK) {
                    // The variety result sets img, the color, the kind and the name together, and
                    // it replaces the cover with the variety's own image.
                    img = data.getStringExtra("imageurl");
                    colors = data.getStringExtra("color_value");
                    String colorName = data.getStringExtra("color");
                    kind = (KindsData) data.getSerializableExtra("kind");
                    stone_id = data.getStringExtra("id");
                    // When the result has no color name, the previous color choice and label stay
                    // as they were.
                    if (colorName != null) {
                        mColorData = new ColorData();
                        mColorData.setName(colorName);
                        if (ObjectUtils.isNotEmpty(colors))
                            mColorData.setId(Integer.valueOf(colors));
                        tv_color.setText(colorName);
                    }
                    if (kind != null) {
                        menuData = new MenuPingData();
                        menuData.setName(kind.getName());
                        menuData.setId(kind.getId());
                        tv_type.setText(kind.getName());
                        kindids = "" + kind.getId();
                    }
                    // 图片地址中 "=" 之后的部分即文件id
                    String imageId = img.substring(img.indexOf("=") + 1, img.length());
                    et_productName.setText(data.getStringExtra("name"));
                    Glide.with(this).load(img)
                            .apply(new RequestOptions().placeholder(R.drawable.default_image).override(120, 100))
                            .into(iv_image);
                    fileId = imageId;
                    // Replaces the cover at index 1 so only one cover entry ever follows the add
                    // slot.
                    if (selectPhotoAdapter.getData().size() > 1) {
                        selectPhotoAdapter.remove(1);
                    }
                    SelectPhoto pickedPhoto = new SelectPhoto();
                    pickedPhoto.url = img;
                    pickedPhoto.id = imageId;
                    selectPhotoAdapter.addData(pickedPhoto);
                    selectPhotoAdapter.notifyDataSetChanged();
                    iv_delete.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_CODE_SELECT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // success is set true inside the try and set back to false on IOException. The
                    // crop screen opens only after the whole stream has been copied into
                    // IMG_CACHE1 in 4 KB chunks.
                    boolean success = false;
                    Uri uri = data.getData();

                    ContentResolver cr = this.getContentResolver();
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;

                    try {
                        success = true;
                        inputStream = cr.openInputStream(uri);
                        fileOutputStream = new FileOutputStream(IMG_CACHE1);
                        byte[] buf = new byte[4096];
                        int len = 0;
                        while ((len = inputStream.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        success = false;
                        e.printStackTrace();
                    } finally {
                        IOUtil.closeQuietly(inputStream);
                        IOUtil.closeQuietly(fileOutputStream);
                    }

                    if (success) {
                        startActivityForResult(ImageCropActivity.createIntent(this, IMG_CACHE1, IMG_CACHE2, getCropAreaStr(),
                                cropCircle), REQUEST_CODE_CROP);
                    } else {
                        Toast.makeText(this, "无法打开图片文件，您的sd卡是否已满？", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    // A local crop clears the variety image and id, which unlocks attribute
                    // editing. The cropped file is then shown and uploaded.
                    img = "";
                    stone_id = "";
                    cropBitmap = BitmapFactory.decodeFile(IMG_CACHE2);
                    iv_image.setImageBitmap(cropBitmap);
                    iv_delete.setVisibility(View.VISIBLE);
                    UpLoadImage(IMG_CACHE2);
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The camera photo at PUBLIC_CACHE goes through the same crop step and lands
                    // in IMG_CACHE2.
                    startActivityForResult(ImageCropActivity.createIntent(this, PUBLIC_CACHE,
                            IMG_CACHE2, getCropAreaStr(), cropCircle), REQUEST_CODE_CROP);
                }
                break;
            case REQUEST_CODE_COLOR:
                if (resultCode == RESULT_OK) {
                    mColorData = (ColorData) data.getSerializableExtra("color");
                    if (mColorData != null) {
                        tv_color.setText(mColorData.getName());
                        // The chosen color id is stored as text, for example id 3 becomes "3".
                        colors =""+ mColorData.getId();
                    }
                }
                break;
            case REQUEST_CODE_CLASS:
                if (resultCode == RESULT_OK) {
                    menuData = (MenuPingData) data.getSerializableExtra("class");
                    if (menuData != null) {
                        tv_type.setText(menuData.getName());
                        kindids = "" + menuData.getId();

                    }
                }
                break;
            case REQUEST_CODE_TEXTURE:
                if (resultCode == RESULT_OK) {
                    textureData = (TextureData) data.getSerializableExtra("texture");
                    if (textureData != null) {
                        tv_texture_id.setText(textureData.name);
                        texture_id = textureData.id;
                    }
                }
                break;
            case REQUEST_CODE:
                // resultCode is not checked here. img and stone_id are cleared even when data is
                // null, and each returned path is shown and uploaded one by one.
                img = "";
                stone_id = "";
                if (data != null) {
                    ArrayList<com.lwkandroid.imagepicker.data.ImageBean> list = data.getParcelableArrayListExtra("ImageBeans");
                    for (com.lwkandroid.imagepicker.data.ImageBean path : list) {
                        //选择完结果回调
                        IMG_CACHE2 = path.getImagePath();
                        cropBitmap = BitmapFactory.decodeFile(IMG_CACHE2);
                        iv_image.setImageBitmap(cropBitmap);
                        UpLoadImage(IMG_CACHE2);
                    }

                    iv_delete.setVisibility(View.VISIBLE);
                }
                break;
            // Refills the form from budgetProductData whatever the result code.
            case 300:
                initData();
                break;
            case 400:
                if (resultCode == RESULT_OK) {
                    mStatusData = (ColorData) data.getSerializableExtra("color");
                    if (mStatusData != null) {
                        tv_status.setText(mStatusData.getName());
                        // Here status 1 shows "未售" and any other id shows "已售", while initData
                        // maps only 2 to "已售".
                        status = mStatusData.getId();
                        if (status==1){
                            tv_status.setText("未售");
                        }else {
                            tv_status.setText("已售");

                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private String currentFile;

    /**
     * The local path is kept in currentFile so processSuccess can use it as the new cover entry's
     * url. The request sends userId, token and the path as "body".
     */
    private void UpLoadImage(String body) {
        currentFile = body;
        sendRequests(this, UpLoadFileSRequest.class,
                new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), body}, true);
    }

    /**
     * mStatusData is the last status choice and is passed back to the chooser. The other fields
     * hold the color, kind and texture choices that preselect their choosers.
     */
    private ColorData mStatusData;
    private ColorData mColorData;
    private MenuPingData menuData;
    private TextureData textureData;
    private KindsData kind;

    /**
     * 已有id时更新产品，否则新建产品
     */
    private void createProductAction() {
        // Joins the non-empty photo ids with commas and drops the trailing comma. For example, ids
        // "" and "55" give "55," and then "55". No ids gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (SelectPhoto photo : selectPhotoAdapter.getData()) {
            if (!TextUtils.isEmpty(photo.id)) {
                stringBuffer.append(photo.id);
                stringBuffer.append(",");
            }
        }
        // Update sends "id" and create sends "type" instead. Both send the same form values in the
        // same order as their key arrays.
        if(ObjectUtils.isNotEmpty(budgetProductData) && ObjectUtils.isNotEmpty(budgetProductData.getId())){
            sendRequest(this, UpdateBudgetProductRequest.class,
                    new String[]{"user_token", "id","name", "kind_id","cover_id", "color", "texture_id", "origin", "price", "specification", "quantity", "status"},
                    new String[]{spf.getString("token", ""), budgetProductData.getId(),et_productName.getText().toString(), kindids, stringBuffer.length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.length() - 1) : "",
                            colors, texture_id, et_productDec.getText().toString(), et_price.getText().toString(),et_specification.getText().toString(),
                            et_num.getText().toString(), "" + status}, true);
        }else {
            sendRequest(this, CreateBudgetProductRequest.class,
                    new String[]{"user_token", "name", "kind_id","cover_id", "color", "texture_id", "origin", "price", "specification", "quantity", "status","type"},
                    new String[]{spf.getString("token", ""),et_productName.getText().toString(), kindids, stringBuffer.length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.length() - 1) : "",
                            colors, texture_id, et_productDec.getText().toString(), et_price.getText().toString(),et_specification.getText().toString(),
                            et_num.getText().toString(), "" + status,""+type}, true);
        }


    }

    @Override
    public void processFail(Uri uri, Exception arg1) {
        // The loading dialog is closed on every failure, but only an upload failure shows a toast
        // and a log entry.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (this.isMatch(uri, UpLoadFileSRequest.class)) {
            Helper.showToast("上传失败");
            Log.e("kmy", "失败原因arg1==" + arg1.toString());
        }
    }

    @Override
    public void processSuccess(Uri uri, Object arg1) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Each branch checks the response's request type. Create and update share the same
        // handling: on status 200 they show a toast, set RESULT_OK and leave the screen, and
        // otherwise they show the server message.
        if (this.isMatch(uri, CreateBudgetProductRequest.class)) {
            CreateBudgetProductRequest response = (CreateBudgetProductRequest) arg1;
            if (200 == response.getStatus()) {
                Helper.showToast("上传成功");
                setResult(RESULT_OK);
                onBackPressed();
            } else {
                Helper.showToast(response.getMessage());
            }

        }
        if (this.isMatch(uri, UpdateBudgetProductRequest.class)) {
            UpdateBudgetProductRequest response = (UpdateBudgetProductRequest) arg1;
            if (200 == response.getStatus()) {
                Helper.showToast("上传成功");
                setResult(RESULT_OK);
                onBackPressed();
            } else {
                Helper.showToast(response.getMessage());
            }

        }
        if (this.isMatch(uri, UpLoadFileSRequest.class)) {
            UpLoadFileSRequest response = (UpLoadFileSRequest) arg1;
            // An empty file id counts as a failure. A non-empty one becomes fileId and replaces
            // the cover entry at index 1.
            if (!TextUtils.isEmpty(response.getFile_id())) {
                fileId = response.getFile_id();
                if (selectPhotoAdapter.getData().size() > 1) {
                    selectPhotoAdapter.remove(1);
                }
                SelectPhoto selectPhoto = new SelectPhoto();
                selectPhoto.url = currentFile;
                selectPhoto.id = response.getFile_id();
                selectPhotoAdapter.addData(selectPhoto);
                selectPhotoAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast("上传失败");
            }

        }
        if (this.isMatch(uri, SearchPinzhongListRequest.class)) {
            SearchPinzhongListRequest response = (SearchPinzhongListRequest) arg1;
            if (200 == response.getStatus()) {
                // An empty or missing list leaves the previous suggestions on screen.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    saiXuanAdapter.setNewData(response.getData().getList());

                }
            } else {

                Helper.showToast(response.getMessage());
            }

        }
    }

    /**
     * 获取裁剪的区域，格式为 Left, Top, Right, Bottom，单位为px.
     */
    private String getCropAreaStr() {
        // On a 1080×1920 screen: side = 540, left = 0, top = 960 − 540 = 420, right = 1080, bottom
        // = 1920 × 2 / 3 = 1280. The result is "0, 420, 1080, 1280".
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int side = screenWidth / 2;
        int left = screenWidth / 2 - side;
        int top = (screenHeight / 2 - side);
        int right = side + side;
        int bottom = screenHeight * 2 / 3;

        return left + ", " + top + ", " + right + ", " + bottom;
    }

    /**
     * Cache path for the image picker, at the root of external storage.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Both picker launchers use this code, and onActivityResult handles it through the ImageBeans
     * list.
     */
    public final int REQUEST_CODE = 11;

    /**
     * 调用相机
     */
    private void openCamera() {

        // Camera-only mode with at most one picture. The result comes back under REQUEST_CODE and
        // is uploaded directly.
        ImagePicker imagePicker = new ImagePicker();

        //进行配置
        imagePicker.pickType(ImagePickType.ONLY_CAMERA)//设置选取类型(拍照ONLY_CAMERA、单选SINGLE、多选MULTI)
                .maxNum(1)                   //设置最大选择数量(int)
                .needCamera(false)           //是否需要在界面中显示相机入口
                .cachePath(cachePath)        //自定义缓存路径
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))//配置裁剪功能的参数
                .displayer(new GlideImagePickerDisplayer())//自定义图片加载器
                .start(this, REQUEST_CODE);                      //REQUEST_CODE为Activity/Fragment回调请求码

    }

    /**
     * 调用相册
     */
    private void openAlum() {

        // Single-choice album mode with the same settings as openCamera, so both sources share one
        // result path.
        ImagePicker imagePicker = new ImagePicker();

        //进行配置
        imagePicker.pickType(ImagePickType.SINGLE)//设置选取类型(拍照ONLY_CAMERA、单选SINGLE、多选MULTI)
                .maxNum(1)                   //设置最大选择数量(int)
                .needCamera(false)           //是否需要在界面中显示相机入口
                .cachePath(cachePath)        //自定义缓存路径
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))//配置裁剪功能的参数
                .displayer(new GlideImagePickerDisplayer())//自定义图片加载器
                .start(this, REQUEST_CODE);                      //REQUEST_CODE为Activity/Fragment回调请求码

    }
}
