/*
 * Screen for creating or editing a product: it gathers a name, description, one picture, kind,
 * colour and texture, then posts them with CreateProductRequest. Intent extras pre-fill the
 * fields, and an "item" ProductData extra supplies the id that turns the save into an edit.
 * Pictures come from the image picker, from the gallery or camera followed by ImageCropActivity,
 * or from a chosen variety. Local files are uploaded first, and the returned file id is stored on
 * the SelectPhoto at adapter position 1, behind the add placeholder at position 0. Typing a name
 * queries SaiXuanPinzhongListRequest and lists matches in an overlay, and confirming one fills the
 * form through initData. Sub-screens are told apart by request code, and network replies arrive in
 * processSuccess and processFail, matched by request class.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.me.request.CreateProductRequest;
import com.calnenix.android.storesecretary.me.request.KindsData;
import com.calnenix.android.storesecretary.me.request.ProductData;
import com.calnenix.android.storesecretary.me.request.UpLoadFileSRequest;
import com.calnenix.android.storesecretary.pinzhong.PinZhongSearchActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.SaiXuanPinzhongListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tech.gaolinfeng.imagecrop.lib.IOUtil;
import tech.gaolinfeng.imagecrop.lib.ImageCropActivity;

/**
 * @brief 新增产品
 */
public class CreateProductActivity extends BaseActivity implements View.OnClickListener, IProcessCallback, TextWatcher {

    /**
     * Preferences file that supplies userId and token to the upload and create requests.
     */
    private SharedPreferences spf;
    /**
     * Server id of the current picture; it is set from an upload reply or parsed from a variety
     * image URL, and cleared when the picture is deleted.
     */
    private String fileId = "";
    private ImageView iv_image;
    private EditText et_productDec;
    private TextureData textureData;
    private TextView ly_add,iv_delete;
    private TextView et_productName;
    private SelectPhotoAdapter selectPhotoAdapter;
    private KindsData kind;
    private RecyclerView rv_rec;
    private SaiXuanAdapter saiXuanAdapter;
    private View layout_saixuan;
    /**
     * Product being edited or pre-filled; it is replaced by a fresh ProductData with no id
     * whenever a variety is chosen from the overlay or from PinZhongSearchActivity.
     */
    private ProductData item;
    private View class_ll, texture_id_ll,color_ll;
    private TextView tv_type, tv_color,tv_texture_id;
    /**
     * Id taken from the launching "item" extra and kept apart from item, so createProductAction
     * can restore it after item has been replaced.
     */
    private String itemId;

    /**
     * Request code for GongqiuFabuSearchActivity. It must stay distinct from 102, 11 and 1 to 6,
     * because onActivityResult branches on the code alone.
     */
    public final int SYSTEM_PInZHONG = 104;

    @Override
    public void initView() {
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        initTitle("新增产品");
        TextView tv_save = findViewById(R.id.right_txt);
        tv_save.setText("保存");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        ly_add = findViewById(R.id.ly_add);
        ly_add.setOnClickListener(this);
        iv_image = findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        iv_delete=findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        et_productName = findViewById(R.id.et_productName);
        et_productDec = findViewById(R.id.et_productDec);

        // An "imageUrl" extra shows an existing picture and enables delete. That URL is not added
        // to the photo adapter, so saving still needs a picture there.
        if (getIntent().getStringExtra("imageUrl") != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
            Picasso.with(this).load(getIntent().getStringExtra("imageUrl"))
                    .placeholder(R.drawable.default_friend)
                    .into(iv_image);
            iv_delete.setVisibility(View.VISIBLE);
        }else {
            iv_delete.setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("productName") != null) {
            et_productName.setText(getIntent().getStringExtra("productName"));
        }

        if (getIntent().getStringExtra("productDec") != null) {
            et_productDec.setText(getIntent().getStringExtra("productDec"));
        }
        // Tapping the name opens PinZhongSearchActivity with type 1; the pick comes back under
        // code 102 and replaces item.
        et_productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateProductActivity.this, PinZhongSearchActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 102);
            }
        });
        class_ll = findViewById(R.id.class_ll);
        class_ll.setOnClickListener(this);

        color_ll=findViewById(R.id.color_ll);
        color_ll.setOnClickListener(this);

        texture_id_ll = findViewById(R.id.texture_id_ll);
        texture_id_ll.setOnClickListener(this);

        tv_type = findViewById(R.id.tv_type);

        tv_color = findViewById(R.id.tv_color);

        tv_texture_id=findViewById(R.id.tv_texture_id);
        if (getIntent().getStringExtra("color") != null) {
            tv_color.setText(getIntent().getStringExtra("color"));
        }

        // Only the name of a "kind" extra is shown here; kindids stays empty until a class, a
        // variety or an item kind is picked.
        kind = (KindsData) getIntent().getSerializableExtra("kind");
        if (kind != null)
            tv_type.setText(kind.getName());
        RecyclerView rv_photo = findViewById(R.id.rv_photo);

        selectPhotoAdapter = new SelectPhotoAdapter(new SelectPhotoAdapter.UpdateList() {
            @Override
            public void updateData(int index) {

            }
        });
        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photo.setAdapter(selectPhotoAdapter);
        // The code never removes position 0, so this empty entry stays first and opens the picture
        // dialog; the single real picture, when there is one, sits at position 1.
        selectPhotoAdapter.addData(new SelectPhoto());
        selectPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                    showDialog();
                }
            }
        });
        // An "item" extra marks an edit, and its id is copied into itemId.
        item = (ProductData) getIntent().getSerializableExtra("item");
        if (ObjectUtils.isNotEmpty(item)) {
            itemId = item.getId();
        }
        layout_saixuan = findViewById(R.id.layout_saixuan);
        rv_rec = findViewById(R.id.rv_rec);
        saiXuanAdapter = new SaiXuanAdapter();
        rv_rec.setAdapter(saiXuanAdapter);
        // Tapping a row only marks it through setSelect; the form is filled once tv_confirm is
        // pressed.
        saiXuanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PinzhongData item = (PinzhongData) adapter.getData().get(position);
                saiXuanAdapter.setSelect(item);
                KeyboardUtils.hideSoftInput(view);
            }
        });
        layout_saixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);
            }
        });

        // Takes the first selected row, builds a fresh ProductData from its single image url and
        // id, kind, colour value and texture, and runs initData to fill the form.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_saixuan.setVisibility(View.GONE);
                List<PinzhongData> data = saiXuanAdapter.getData();
                for (PinzhongData datum : data) {
                    //选中的已经把信息赋值
                    if (datum.isSelect) {
                        item = new ProductData();
                        item.setName(datum.getName());
                        List<String> urls = new ArrayList<>();
                        List<String> ids=new ArrayList<>();
                        urls.add(datum.getImage_url());
                        ids.add(datum.getImage_id());
                        item.setImage_url(urls);
                        item.setImage_id(ids);
                        item.setKinds(datum.getKinds());
                        item.setColor(datum.getColor_value());
                        item.setTexture(datum.getTexture());
                        initData();
                        // The flag is set before setText, so the afterTextChanged call that
                        // setText triggers hides the overlay and resets the flag instead of
                        // starting a new search.
                        isSelectStatus = true;
                         et_productName.setText(datum.getName());
                        //隐藏键盘
                        KeyboardUtils.hideSoftInput(v);
                        break;
                    }
                }


            }
        });
        // The listener is added last, so the name set from the extras above does not start a
        // search.
        et_productName.addTextChangedListener(this);
    }

    /**
     * Copies the fields of item into the form and into the values sent on create. It does nothing
     * when item is null or empty.
     */
    @Override
    public void initData() {
        if (ObjectUtils.isNotEmpty(item)) {
            if (ObjectUtils.isNotEmpty(item.getName())) {
                et_productName.setText(item.getName());
            }
            if (ObjectUtils.isNotEmpty(item.getImage_url())) {
                // Drops the picture at position 1, so the placeholder stays first and item's
                // images follow it.
                if (selectPhotoAdapter.getData().size() > 1) {
                    selectPhotoAdapter.getData().remove(1);
                }
                for (String photo : item.getImage_url()) {
                    if (ObjectUtils.isNotEmpty(photo)) {
                        SelectPhoto model = new SelectPhoto();
                        model.url = photo;
                        selectPhotoAdapter.addData( model);
                    }

                }
                // Ids are matched by position: id i goes to adapter entry i+1, just after the
                // placeholder. An empty id leaves that entry's id unchanged.
                for (int i = 0; i < item.getImage_id().size(); i++) {
                    String  ids=item.getImage_id().get(i);
                    if (ObjectUtils.isNotEmpty(ids)){
                        selectPhotoAdapter.getData().get(i+1).id=ids;
                    }

                }
                selectPhotoAdapter.notifyDataSetChanged();
            }

            // menuData is passed to TypeChooseActivity as "menu" on the next open, while kindids
            // is the text sent as kind_ids.
            if (item.getKinds() != null) {
                menuData=new MenuPingData();
                menuData.setName(item.getKinds().getName());
                menuData.setId(item.getKinds().getId());
                tv_type.setText(item.getKinds().getName());
                kindids = String.valueOf(item.getKinds().getId());

            }else {
                menuData=null;
            }

            // A new ColorData replaces any earlier one. Its id is the colour string parsed as an
            // integer, so "3" gives id 3.
            mColorData = new ColorData();
            if (ObjectUtils.isNotEmpty(item.getColor())) {
                mColorData.setId(Integer.valueOf(item.getColor()));
            }
            if (ObjectUtils.isNotEmpty(item.getColor())) {
                // ["0"=>"白色", "1"=>"米黄色","2"=>"黄色","3"=>"红色","4"=>"灰色","5"=>"黑色","6"=>"绿色","7"=>"蓝色","8"=>"紫色","10"=>"其他"]
                switch (item.getColor()) {
                    case "0":
                        tv_color.setText("白色");
                        break;
                    case "1":
                        tv_color.setText("米黄色");
                        break;
                    case "2":
                        tv_color.setText("黄色");
                        break;
                    case "3":
                        tv_color.setText("红色");
                        break;
                    case "4":
                        tv_color.setText("灰色");
                        break;
                    case "5":
                        tv_color.setText("黑色");
                        break;
                    case "6":
                        tv_color.setText("绿色");
                        break;
                    case "7":
                        tv_color.setText("蓝色");
                        break;
                    case "8":
                        tv_color.setText("紫色");
                        break;
                    case "10":
                        tv_color.setText("其他");
                        break;

                }
                // The name is read back from tv_color, so a code outside the cases above keeps
                // whatever colour name was shown before. colors becomes the id as text, so id 7
                // gives "7".
                mColorData.setName(tv_color.getText().toString().trim());
                colors = mColorData.getId() + "";
            }

            // A missing texture clears textureData but leaves texture_id and the shown texture
            // text unchanged.
            if (item.getTexture() != null) {
                textureData = item.getTexture();
                tv_texture_id.setText(item.getTexture().name);
                texture_id = item.getTexture().id;
            }else {
                textureData=null;
            }
            if (ObjectUtils.isNotEmpty(item.getDescribe())){
                et_productDec.setText(item.getDescribe());
            }

            // Hides the search overlay, which the setText call above may have opened.
            layout_saixuan.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_product_layout;
    }

    @Override
    public void onClick(View v) {
        // right_txt is the title-bar save button set up in initView.
        switch (v.getId()) {
            //新建
            case R.id.right_txt:
                checkCreate();
                break;
            case R.id.ly_add:
                showDialog();
                break;
            case R.id.iv_image:
                // Prefers the URL passed in, then the last cropped bitmap, and opens the picture
                // dialog only when neither exists.
                if (!TextUtils.isEmpty(imageUrl)){
                    showBigDialog(null,imageUrl);
                }else {
                    if (cropBitmap != null)
                        showBigDialog(cropBitmap,null);
                    else
                    showDialog();
                }

                break;
            case R.id.iv_delete:
                // With an intent image, only imageUrl and the view are reset. The adapter entry,
                // cropBitmap and fileId are cleared only in the other branch.
                if (!TextUtils.isEmpty(imageUrl)){
                    imageUrl="";
                    iv_image.setImageBitmap(cropBitmap);
                    iv_image.setImageResource(R.drawable.upphoto_img);
                    iv_delete.setVisibility(View.GONE);
                }else {
                    cropBitmap=null;
                    fileId="";
                    if (selectPhotoAdapter.getData().size() > 1) {
                        selectPhotoAdapter.getData().remove(1);
                        selectPhotoAdapter.notifyDataSetChanged();
                    }
                    iv_image.setImageResource(R.drawable.upphoto_img);
                    iv_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.class_ll:
                // Kind, colour and texture can change only for a new product with no "productName"
                // extra and no variety image in img. img is cleared again when a local picture is
                // picked or cropped.
                if (getIntent().getStringExtra("productName") == null && TextUtils.isEmpty(img)) {
                    Intent intent = new Intent(CreateProductActivity.this, TypeChooseActivity.class);
                    if (menuData != null)
                        intent.putExtra("menu", menuData);
                    startActivityForResult(intent, REQUEST_CODE_CLASS);
                } else {
                    Helper.showToast("编辑产品不可修改属性");
                }

                break;

            case R.id.color_ll:
                if (getIntent().getStringExtra("productName") == null && TextUtils.isEmpty(img)) {
                    Intent colorIntent = new Intent(CreateProductActivity.this, ColorChooseActivity.class);
                    if (mColorData != null)
                        colorIntent.putExtra("color", mColorData);
                    startActivityForResult(colorIntent, REQUEST_CODE_COLOR);
                } else {
                    Helper.showToast("编辑产品不可修改颜色");
                }
                break;
            case R.id.texture_id_ll:
                if (getIntent().getStringExtra("productName") == null && TextUtils.isEmpty(img)) {
                    Intent intent2 = new Intent(CreateProductActivity.this, TypeTextureActivity.class);
                    if (textureData!=null)
                        intent2.putExtra("texture",textureData);
                    startActivityForResult(intent2, REQUEST_CODE_TEXTURE);
                } else {
                    Helper.showToast("编辑产品不可修改属性");
                }
                break;
            default:
                break;
        }
    }

    private String  imageUrl;
    /**
     * Shows a full-screen dialog holding either a bitmap or a loaded picture, and tapping outside
     * closes it. When url is non-null, the picture is loaded from the "imageUrl" extra of the
     * launching intent.
     */
    private void showBigDialog(Bitmap bitmap, String url ) {

        View rootView = getLayoutInflater().inflate(R.layout.item_show_big_picture, null, false);
        Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_image = rootView.findViewById(R.id.image);
        if (url!=null)
        Picasso.with(this).load(getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.default_friend)
                .into(iv_image);
        if (bitmap!=null)
        iv_image.setImageBitmap(bitmap);


        dialog.show();
    }

    /**
     * Requires a non-blank name and at least one adapter entry beyond the placeholder before
     * sending. The second check does not look at whether that entry has an id.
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
     * Opens a bottom sheet with four choices. Album and camera both go through ImagePicker with
     * REQUEST_CODE, the variety search returns under SYSTEM_PInZHONG, and cancel only closes the
     * sheet. Each choice closes the dialog after starting its screen.
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.PopupAnimation);
        // 设置窗口的大小及位置
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0; // 新位置X坐标
        // y is set to the full screen height, and the changed attributes are applied through
        // onWindowAttributesChanged before show.
        lp.y = ScreenTools.getScreenHeight(this); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnFromPhoto = rootView.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlum();
                dialog.dismiss();
            }
        });
        ((Button) rootView.findViewById(R.id.btnFromCamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
                dialog.dismiss();
            }
        });
        ((Button) rootView.findViewById(R.id.btnFromPinzhong)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateProductActivity.this, GongqiuFabuSearchActivity.class);
                startActivityForResult(intent, SYSTEM_PInZHONG);
                dialog.dismiss();
            }
        });
        ((Button) rootView.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Root of external storage, passed to ImagePicker as its cache path.
     */
    private String cachePath = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * Request code shared by both ImagePicker flows; its result is handled before the switch in
     * onActivityResult.
     */
    public final int REQUEST_CODE = 11;

    // 从系统相册选取图片
    private void enterSystemGallery() {
        //判断权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 3 is matched in onRequestPermissionsResult, which opens the same gallery intent
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
            Intent local = new Intent(Intent.ACTION_GET_CONTENT);
                        /* 开启Pictures画面Type设定为image */
            local.setType("image/*");
                        /* 取得相片后返回本画面 */
            local.putExtra("crop", false);
            local.putExtra("return-data", true);
            startActivityForResult(local, REQUEST_CODE_SELECT_IMAGE);
        }

    }

    /**
     * Permission codes are a separate space from activity request codes: 3 means the gallery and
     * REQUEST_CODE_TAKE_PICTURE (2) means the camera. Only the first grant result is checked, and
     * a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permision, int[] grantResults) {
        if (requestCode == 3 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                Intent local = new Intent(Intent.ACTION_GET_CONTENT);
                        /* 开启Pictures画面Type设定为image */
                local.setType("image/*");
                        /* 取得相片后返回本画面 */
                local.putExtra("crop", false);
                local.putExtra("return-data", true);
                startActivityForResult(local, REQUEST_CODE_SELECT_IMAGE);
            }

        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 使用系统的相机API拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Any old capture is deleted first, so the file handed to the camera as
                // EXTRA_OUTPUT holds the new photo, which is later cropped from PUBLIC_CACHE.
                File f = new File(PUBLIC_CACHE);
                if (f.exists()) {
                    f.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permision, grantResults);
        }


    }

    /**
     * 获取对应图片的一部分进行裁切
     */
    private String getCropAreaStr() {
        // Because croppedW is width/2, left is always 0 and right is 2*croppedW. On a 1080 x 1920
        // screen, top is 960 - 540 = 420 and bottom is 1920*2/3 = 1280, giving "0, 420, 1080,
        // 1280".
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int croppedW = width / 2;
        int left = width / 2 - croppedW;
        int top = (height / 2) - croppedW;
        int right = left + croppedW * 2;
        int bottom = height * 2 / 3;

        return left + ", " + top + ", " + right + ", " + bottom;
    }

    /**
     * Last cropped or picked bitmap; it is shown in iv_image and in the big-picture dialog, and
     * cleared by delete.
     */
    private Bitmap cropBitmap = null;
    private boolean cropCircle = false;
    /**
     * 从系统相册选择图片时的requestCode
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    /**
     * 拍照时的requestCode
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;
    /**
     * 裁剪图片时的requestCode
     */
    private static final int REQUEST_CODE_CROP = 3;
    /**
     * Codes 4 to 6 bring back the colour, class and texture pickers.
     */
    private static final int REQUEST_CODE_COLOR = 4;
    private static final int REQUEST_CODE_CLASS = 5;
    private static final int REQUEST_CODE_TEXTURE = 6;
    /**
     * IMG_CACHE1 receives the gallery copy that ImageCropActivity reads. IMG_CACHE2 is the crop
     * output; it is static and non-final, so a picker result overwrites it and later crops write
     * to that path.
     */
    private static final String IMG_CACHE1 = MyApplication.getInstance().getFilesDir()
            .getAbsolutePath() + "/img_cache1";
    private static String IMG_CACHE2 = MyApplication.getInstance().getFilesDir()
            .getAbsolutePath() + "/img_cache2";
    /**
     * File the system camera writes to, under the app's external pictures directory.
     */
    private static final String PUBLIC_CACHE = MyApplication.getInstance()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + "/zyb_cache";

    /**
     * Code 102 is checked first and does not return, code 11 then returns early, and the switch
     * handles every other code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked variety becomes a fresh ProductData whose image url and id lists hold at most
        // one entry each, skipping empty values, and the form is filled through initData.
        if (resultCode == RESULT_OK && requestCode == 102) {
            PinzhongData item = (PinzhongData) data.getSerializableExtra("item");
            if (item != null) {
                this.item = new ProductData();
                this.item.setName(item.getName());
                List<String> urls = new ArrayList<>();
                List<String> ids=new ArrayList<>();
                if (ObjectUtils.isNotEmpty(item.getImage_url()))
                    urls.add(item.getImage_url());
                if (ObjectUtils.isNotEmpty(item.getImage_id()))
                    ids.add(item.getImage_id());
                this.item.setImage_url(urls);
                this.item.setImage_id(ids);
                this.item.setKinds(item.getKinds());
                this.item.setColor(item.getColor_value());
                this.item.setTexture(item.getTexture());
                initData();
                // The flag is set after initData, so it is consumed by the next change of the
                // name.
                isSelectStatus = true;

            }
        }
        // Only data is checked, not resultCode. Clearing img and stone_id lets a local picture
        // replace a variety link.
        if (requestCode == REQUEST_CODE) {
            img = "";
            stone_id = "";
            if (data != null) {
                List<ImageBean> result =
                        data.getParcelableArrayListExtra("ImageBeans");
                // The picker is started with maxNum(1). Each returned image becomes the new
                // IMG_CACHE2 and is then decoded, shown and uploaded.
                for (ImageBean bean : result) {
                    IMG_CACHE2 = bean.getImagePath();
                    cropBitmap = BitmapFactory.decodeFile(IMG_CACHE2);
                    iv_image.setImageBitmap(cropBitmap);
                    UpLoadImage(IMG_CACHE2);
                }
                iv_delete.setVisibility(View.VISIBLE);
            }
            return;
        }

        switch (requestCode) {
            // 相册选择图片
            case REQUEST_CODE_SELECT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The chosen content is copied into IMG_CACHE1 in 4096-byte chunks until read
                    // returns 0 or less, and both streams are closed whether or not copying fails.
                    Uri uri = data.getData(); // 相册中选择的图片Uri
                    // 将相册返回的图片复制到本地缓存文件，再交给裁剪页面
                    {
                        boolean done = true;
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = getContentResolver().openInputStream(uri);
                            fos = new FileOutputStream(IMG_CACHE1);
                            byte[] buff = new byte[4096];
                            int len;
                            while ((len = is.read(buff)) > 0) {
                                fos.write(buff, 0, len);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            done = false;
                        } finally {
                            IOUtil.closeQuietly(is);
                            IOUtil.closeQuietly(fos);
                        }

                        // Only a completed copy goes on to cropping; an IOException shows a toast
                        // instead.
                        if (done) {
                            startActivityForResult(ImageCropActivity.createIntent(this, IMG_CACHE1,
                                    IMG_CACHE2, getCropAreaStr(), cropCircle), REQUEST_CODE_CROP);
                        } else {
                            Toast.makeText(this, "无法打开图片文件，您的sd卡是否已满？", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            // 拍照
            case REQUEST_CODE_TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The camera wrote its photo to PUBLIC_CACHE, which is now cropped into
                    // IMG_CACHE2.
                    startActivityForResult(ImageCropActivity.createIntent(this, PUBLIC_CACHE,
                            IMG_CACHE2, getCropAreaStr(), cropCircle), REQUEST_CODE_CROP);
                }
                break;

            case REQUEST_CODE_CROP:
                if (resultCode == RESULT_OK) {
                    // A cropped local picture replaces any variety link. img and stone_id are
                    // cleared before the file is decoded, shown and uploaded.
                    img = "";
                    stone_id = "";
                    cropBitmap = BitmapFactory.decodeFile(IMG_CACHE2);
                    iv_image.setImageBitmap(cropBitmap);
                    iv_delete.setVisibility(View.VISIBLE);
                    UpLoadImage(IMG_CACHE2);
                }
                break;

            case REQUEST_CODE_COLOR:
                if (resultCode == RESULT_OK) {
                    // colors carries the id sent as color, while mColorData is passed back to
                    // ColorChooseActivity on its next open.
                    mColorData = (ColorData) data.getSerializableExtra("color");
                    if (mColorData != null) {
                        tv_color.setText(mColorData.getName());
                        colors = mColorData.getId() + "";
                    }
                }
                break;
            case REQUEST_CODE_CLASS:
                if (resultCode == RESULT_OK) {
                    // kindids holds the class id as text, which is sent as kind_ids.
                    menuData = (MenuPingData) data.getSerializableExtra("class");
                    if (menuData != null) {
                        tv_type.setText(menuData.getName());
                        kindids = menuData.getId() + "";
                    }
                }
                break;
            case REQUEST_CODE_TEXTURE:
                if (resultCode == RESULT_OK) {
                    textureData = (TextureData) data.getSerializableExtra("texture");
                    if (textureData != null) {
                        tv_texture_id.setText(textureData.name);
                        // texture_id is the value sent with a new product, and textureData reopens
                        // TypeTextureActivity with the current choice.
                        texture_id = textureData.id;
                    }
                }
                break;
            case SYSTEM_PInZHONG:
                if (resultCode == RESULT_OK) {
                    // The chosen variety supplies its image, colour, kind and stone id together.
                    // Colour arrives as its name (shown) and its id (color_value, sent as color).
                    img = data.getStringExtra("imageurl");
                    colors = data.getStringExtra("color_value");
                    String colorName = data.getStringExtra("color");
                    kind = (KindsData) data.getSerializableExtra("kind");
                    stone_id = data.getStringExtra("id");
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
                        kindids = kind.getId() + "";
                    }
                    // fileId is the part of the image URL after the first '=', so "a?id=42" gives
                    // "42". With no '=', indexOf returns -1 and the whole URL is used.
                    fileId = img.substring(img.indexOf("=") + 1, img.length());
                    // Replaces the picture at position 1 with the variety image and its parsed id.
                    if (selectPhotoAdapter.getData().size() > 1)
                        selectPhotoAdapter.getData().remove(1);
                    SelectPhoto pinzhongPhoto = new SelectPhoto();
                    pinzhongPhoto.url = img;
                    pinzhongPhoto.id = fileId;
                    selectPhotoAdapter.addData(pinzhongPhoto);
                    selectPhotoAdapter.notifyDataSetChanged();
                    et_productName.setText(data.getStringExtra("name"));
                    Glide.with(CreateProductActivity.this).load(img)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_image).override(120, 100))
                            .into(iv_image);
                    iv_delete.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    // 上传照片
    private String currentFile;

    /**
     * currentFile is kept so processSuccess can pair the uploaded local path with the returned
     * file id.
     */
    private void UpLoadImage(String currentFile) {
        this.currentFile = currentFile;
        sendRequests(this, UpLoadFileSRequest.class,
                new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), currentFile},
                true);
    }

    // 新建
    private void createProductAction() {
        // 处理图片
        StringBuffer sb = new StringBuffer();
        // Ids of all adapter entries are joined with commas, skipping null or empty ones. For
        // example, 12 and 34 give "12,34" once the trailing comma is cut, and no ids give an empty
        // string.
        for (SelectPhoto photo : selectPhotoAdapter.getData()) {
            if (!TextUtils.isEmpty(photo.id)) {
                sb.append(photo.id).append(",");
            }

        }
        // 去掉末尾的逗号
        String pictures = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
        // item may have been replaced by a selected variety, so the original id is copied back to
        // keep the save an edit.
        if (item != null && ObjectUtils.isNotEmpty(itemId))
            item.setId(itemId);

        // An edit sends only token, name, pictures, description and product_id. A new product also
        // sends kind_ids, color, stone_id and texture_id, each of which starts as an empty string.
        if (item != null && ObjectUtils.isNotEmpty(item.getId())) {
            sendRequest(this, CreateProductRequest.class,
                    new String[]{"user_token", "name", "pictures", "describe", "product_id"},
                    new String[]{spf.getString("token", ""), et_productName.getText().toString(),
                            pictures,
                            et_productDec.getText().toString(), item.getId()},
                    true);
        } else
            sendRequest(this, CreateProductRequest.class,
                    new String[]{"user_token", "name", "pictures", "describe", "kind_ids", "color", "stone_id", "texture_id"},
                    new String[]{spf.getString("token", ""), et_productName.getText().toString(),
                            pictures,
                            et_productDec.getText().toString(), kindids, colors, stone_id, texture_id},
                    true);
    }

    /**
     * Camera-only pick of one image, cropped with parameters whose two pairs share the 8:5 ratio
     * (640/400 = 1.6). The result returns under REQUEST_CODE.
     */
    private void openCamera() {
        ImagePicker picker = new ImagePicker();
        picker.pickType(ImagePickType.ONLY_CAMERA).maxNum(1).needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE);
    }

    /**
     * Same flow as openCamera, but it picks a single image from the album.
     */
    private void openAlum() {
        ImagePicker picker = new ImagePicker();
        picker.pickType(ImagePickType.SINGLE).maxNum(1).needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(8, 5, 640, 400))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE);
    }

    /**
     * State shared by the pickers and createProductAction: menuData and mColorData reopen their
     * pickers, and the strings are the values sent with a new product.
     */
    private MenuPingData menuData = null;
    private ColorData mColorData = null;
    private String img = "", kindids = "", colors = "", stone_id = "",texture_id="";

    @Override
    public void processFail(Uri paramUri, Exception paramException) {
        // The loading dialog is closed for any failure, but only an upload failure shows a toast
        // and logs the exception.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (isMatch(paramUri, UpLoadFileSRequest.class)) {
            Helper.showToast("上传失败");
            Log.e("kmy", "失败原因arg1==" + paramException.toString());
        }
    }

    @Override
    public void processSuccess(Uri paramUri, Object o) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Status 200 means success: a "product_create" broadcast is sent, RESULT_OK is set and the
        // screen closes. Any other status shows the server message.
        if (isMatch(paramUri, CreateProductRequest.class)) {
            CreateProductRequest response = (CreateProductRequest) o;
            if (200 == response.getStatus()) {
                Helper.showToast("上传成功");
                sendBroadcast(new Intent("product_create"));
                setResult(RESULT_OK);
                this.onBackPressed();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        // A non-empty file id replaces the picture at position 1 with the local path and that id.
        // An empty id shows the upload-failure toast and leaves the adapter unchanged.
        if (isMatch(paramUri, UpLoadFileSRequest.class)) {
            UpLoadFileSRequest response = (UpLoadFileSRequest) o;
            if (!TextUtils.isEmpty(response.getFile_id())) {
                fileId = response.getFile_id();
                SelectPhoto model = new SelectPhoto();
                model.url = currentFile;
                model.id = response.getFile_id();
                if (selectPhotoAdapter.getData().size() > 1)
                    selectPhotoAdapter.getData().remove(1);
                selectPhotoAdapter.addData(model);
                selectPhotoAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast("上传失败");
            }
        }
        // An empty or missing result list leaves the previous matches in the overlay.
        if (isMatch(paramUri, SaiXuanPinzhongListRequest.class)) {
            SaiXuanPinzhongListRequest response = (SaiXuanPinzhongListRequest) o;
            if (200 == response.getStatus()) {
                PinzhongListResponse listData = response.getData();
                if (listData.getList()!=null&&listData.getList().size()>0)
                    saiXuanAdapter.setNewData(listData.getList());
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }

    /**
     * Tells afterTextChanged that the next name change came from a selection, not from typing.
     */
    private boolean isSelectStatus;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text with the flag clear shows the overlay and searches. Otherwise the flag is
        // reset and the overlay hidden, so one programmatic change is skipped and clearing the
        // name also hides the list.
        if (ObjectUtils.isNotEmpty(s.toString()) && !isSelectStatus) {
            layout_saixuan.setVisibility(View.VISIBLE);
            requestData(s.toString());

        } else {
            isSelectStatus = false;
            layout_saixuan.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for page 1 with a limit of 100 for the typed key; the reply fills saiXuanAdapter in
     * processSuccess.
     */
    private void requestData(String s) {
        sendRequest(this, SaiXuanPinzhongListRequest.class,
                new String[]{"key", "page", "limit"},
                new String[]{s, String.valueOf(1), "100"}, false);
    }
}
