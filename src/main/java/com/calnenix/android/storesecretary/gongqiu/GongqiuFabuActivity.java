/*
 * Publishes a buy, supply or special-price listing with a title, a description, up to three
 * contacts and up to three pictures. Pictures come from an image picker, the system gallery, the
 * camera, a crop result or a search screen. Each picture is shown as a thumbnail and, when it is a
 * local file, uploaded; the server file id that comes back is appended to pictureList, while
 * thumbList keeps the paths on screen. Picker results wait in resultList and are uploaded one at a
 * time: each finished OkHttp upload drops the head of that queue and posts 2002 or 2003 to
 * handlers, which starts the next upload. On commit, the ids, the trimmed contacts and the form
 * fields go out as a GongqiuPublishRequest, and the IProcessCallback methods re-enable the button
 * or close the screen.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuPublishRequest;
import com.calnenix.android.storesecretary.me.request.ImageBeanUpload;
import com.calnenix.android.storesecretary.me.request.UpLoadFileRequest;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Gets clicks for its own views and request results through IProcessCallback; sendRequest,
 * initTitle, isMatch and mLoadingDialog are inherited and used as shown.
 */
public class GongqiuFabuActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Queue of images returned by the picker. The head is the image being uploaded, and every
     * OkHttp upload outcome removes it before handlers starts the next one.
     */
    List<ImageBean> resultList = new ArrayList<>();
    private ImageView iv_add;
    private View view_thumb0;
    private View view_thumb1;
    private View view_thumb2;

    private PicassorView picassor_view_thumb0;
    private PicassorView picassor_view_thumb1;
    private PicassorView picassor_view_thumb2;


    private ImageView imv_delete0;
    private ImageView imv_delete1;
    private ImageView imv_delete2;

    /**
     * Server file ids of uploaded or searched pictures, in the order they arrived. requestCommit
     * joins them with commas, and their count chooses the thumbnail slot and caps the picker.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Paths or URLs on screen, where entry i is drawn in slot i. An entry is added before its
     * upload starts, so during an upload this list can hold one more entry than pictureList.
     */
    private List<String> thumbList = new ArrayList<>();     // 用来判断添加图片的个数

    private EditText edit_title;
    private EditText edit_desc;
    private EditText edit_name1;
    private EditText edit_tellphone1;
    private EditText edit_name2;
    private EditText edit_tellphone2;
    private EditText edit_name3;
    private EditText edit_tellphone3;

    private Button button_commit;

    /**
     * Code sent as the type field: 1 for buy, 0 for supply and 2 for any other from value, set in
     * initView.
     */
    private int type = 0;

    /**
     * Extra that selects the mode; kind_id becomes 23, 24 or 300 to match it.
     */
    private String from = null;
    private String kind_id = "23";

    /**
     * userData preferences that supply token, userId, nickName and mobile, each read with an empty
     * default.
     */
    private SharedPreferences spf;

    private TextView tv_add_contact;
    private LinearLayout ly_contact2;
    private LinearLayout ly_contact3;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gongqiu_fabu;
    }


    @Override
    public void initData() {

    }

    /**
     * Binds views and listeners, then sets type, kind_id, the title and the title hint from the
     * from extra. For example, from equal to supply gives type 0 and kind_id 24. Contact row 1 is
     * prefilled from the saved nickName and mobile.
     */
    @Override
    public void initView() {
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

        from = getIntent().getStringExtra("from");
        iv_add = (ImageView)findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        view_thumb0 = findViewById(R.id.view_thumb0);
        view_thumb1 = findViewById(R.id.view_thumb1);
        view_thumb2 = findViewById(R.id.view_thumb2);

        picassor_view_thumb0 = (PicassorView)findViewById(R.id.picassor_view_thumb0);
        picassor_view_thumb0.setOnClickListener(this);
        picassor_view_thumb1 = (PicassorView)findViewById(R.id.picassor_view_thumb1);
        picassor_view_thumb1.setOnClickListener(this);
        picassor_view_thumb2 = (PicassorView)findViewById(R.id.picassor_view_thumb2);
        picassor_view_thumb2.setOnClickListener(this);

        imv_delete0 = (ImageView)findViewById(R.id.imv_delete0);
        imv_delete0.setOnClickListener(this);
        imv_delete1 = (ImageView)findViewById(R.id.imv_delete1);
        imv_delete1.setOnClickListener(this);
        imv_delete2 = (ImageView)findViewById(R.id.imv_delete2);
        imv_delete2.setOnClickListener(this);

        edit_title = (EditText)findViewById(R.id.edit_title);
        edit_desc = (EditText)findViewById(R.id.edit_desc);
        edit_name1 = (EditText)findViewById(R.id.edit_name1);
        edit_tellphone1 = (EditText)findViewById(R.id.edit_tellphone1);
        edit_name2 = (EditText)findViewById(R.id.edit_name2);
        edit_tellphone2 = (EditText)findViewById(R.id.edit_tellphone2);
        edit_name3 = (EditText)findViewById(R.id.edit_name3);
        edit_tellphone3 = (EditText)findViewById(R.id.edit_tellphone3);

        button_commit = (Button)findViewById(R.id.button_commit);
        button_commit.setOnClickListener(this);

        tv_add_contact = (TextView)findViewById(R.id.tv_add_contact);
        tv_add_contact.setOnClickListener(this);

        ly_contact2 = (LinearLayout)findViewById(R.id.ly_contact2);
        ly_contact3 = (LinearLayout)findViewById(R.id.ly_contact3);

        if (from.equals("buy")) {
            type = 1;
            kind_id = "23";
            initTitle("发布求购");
            edit_title.setHint("求购标题");
        } else if (from.equals("supply")) {
            type = 0;
            initTitle("发布供应");
            kind_id = "24";
            edit_title.setHint("供应标题");
        } else {
            type = 2;
            kind_id = "300";
            initTitle("发布特价处理");
            edit_title.setHint("特价标题");
        }

        edit_name1.setText(spf.getString("nickName", ""));
        edit_tellphone1.setText(spf.getString("mobile", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_commit:
                requestCommit();

                break;
            // Each delete button removes the same index from thumbList and pictureList and then
            // redraws, so later pictures shift left. The size check ignores taps on slots that
            // hold no picture.
            case R.id.imv_delete0:
                if (thumbList.size() > 0) {
                    thumbList.remove(0);
                    pictureList.remove(0);
                    resetThumbView();
                }
                break;
            case R.id.imv_delete1:
                if (thumbList.size() > 1) {
                    thumbList.remove(1);
                    pictureList.remove(1);
                    resetThumbView();
                }
                break;
            case R.id.imv_delete2:
                if (thumbList.size() > 2) {
                    thumbList.remove(2);
                    pictureList.remove(2);
                    resetThumbView();
                }
                break;
            case R.id.iv_add:
                // The source dialog opens only while fewer than three ids are stored; once three
                // are stored, a toast is shown instead.
                if (pictureList.size() < 3) {
                    showDialog();
                } else {
                    Helper.showToast("最多只能添加三张");
                }
                break;
            case R.id.picassor_view_thumb0:
                // Tapping a filled thumbnail opens its path in an 800 by 800 preview.
                if (thumbList.size() > 0 && !TextUtils.isEmpty(thumbList.get(0))) {
                    showBigDialog(thumbList.get(0), 800, 800);
                }
                break;
            case R.id.picassor_view_thumb1:
                if (thumbList.size() > 1 && !TextUtils.isEmpty(thumbList.get(1))) {
                    showBigDialog(thumbList.get(1), 800, 800);
                }
                break;
            case R.id.picassor_view_thumb2:
                if (thumbList.size() > 2 && !TextUtils.isEmpty(thumbList.get(2))) {
                    showBigDialog(thumbList.get(2), 800, 800);
                }
                break;
            case R.id.tv_add_contact:
                // The rows appear in order: the first tap shows row 2, and the second tap shows
                // row 3 and hides and disables the link.
                if (ly_contact2.getVisibility() == View.VISIBLE) {
                    ly_contact3.setVisibility(View.VISIBLE);
                    tv_add_contact.setVisibility(View.GONE);
                    tv_add_contact.setEnabled(false);
                } else {
                    ly_contact2.setVisibility(View.VISIBLE);
                    ly_contact3.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Puts the preview layout in a full-width dialog, loads path through fillImage at the given
     * size, and lets a tap outside close it.
     */
    private void showBigDialog(String path, int imagePhotoWidth, int imagePhotoHeight) {
        View view = getLayoutInflater().inflate(R.layout.item_show_big_picture, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置对话框属性
        dialog.setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        fillImage(imageView, path, imagePhotoWidth, imagePhotoHeight);
        dialog.show();
    }

    /**
     * Checks the form and sends the publish request. The commit button stays disabled until
     * processSuccess or processFail enables it again.
     */
    private void requestCommit() {

        // Builds the picture field from the ids, for example 12 and 34 become "12,34". A comma is
        // added only once the buffer already holds text.
        StringBuffer idStringBuffer = new StringBuffer();

        if (pictureList.size() > 0) {
            for (String id : pictureList) {

                if (!TextUtils.isEmpty(idStringBuffer.toString())) {
                    idStringBuffer.append(",");
                }

                idStringBuffer.append(id);
            }
        }

        String title = edit_title.getText().toString();

        // An empty title stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(title)) {
            Helper.showToast("请填写标题");
            return;
        }

        String desc = edit_desc.getText().toString();

        String names = "";

        // Names are taken from the rows in order: all three filled gives "A,B,C", rows 1 and 2
        // give "A,B", and row 1 alone gives "A". A filled row 3 after an empty row 2 is left out.
        // An empty row 1 stops the commit with a toast.
        if (!TextUtils.isEmpty(edit_name1.getText().toString().trim())
                && !TextUtils.isEmpty(edit_name2.getText().toString().trim())
                && !TextUtils.isEmpty(edit_name3.getText().toString().trim())) {
            names = edit_name1.getText().toString().trim()
                    + "," + edit_name2.getText().toString().trim()
                    + "," + edit_name3.getText().toString().trim();
        } else if (!TextUtils.isEmpty(edit_name1.getText().toString().trim())
                && !TextUtils.isEmpty(edit_name2.getText().toString().trim())) {
            names = edit_name1.getText().toString().trim()
                    + "," + edit_name2.getText().toString().trim();
        } else if (!TextUtils.isEmpty(edit_name1.getText())) {
            names = edit_name1.getText().toString().trim();
        } else if (TextUtils.isEmpty(edit_name1.getText().toString().trim())) {
            Helper.showToast("请填写联系人");
            return;
        }

        String phones = "";

        // Phones follow the same rule on their own, so the two lists can differ in length; for
        // example, two names can go out with one phone.
        if (!TextUtils.isEmpty(edit_tellphone1.getText().toString().trim())
                && !TextUtils.isEmpty(edit_tellphone2.getText().toString().trim())
                && !TextUtils.isEmpty(edit_tellphone3.getText().toString().trim())) {
            phones = edit_tellphone1.getText().toString().trim()
                    + "," + edit_tellphone2.getText().toString().trim()
                    + "," + edit_tellphone3.getText().toString().trim();
        } else if (!TextUtils.isEmpty(edit_tellphone1.getText().toString().trim())
                && !TextUtils.isEmpty(edit_tellphone2.getText().toString().trim())) {
            phones = edit_tellphone1.getText().toString().trim()
                    + "," + edit_tellphone2.getText().toString().trim();
        } else if (!TextUtils.isEmpty(edit_tellphone1.getText())) {
            phones = edit_tellphone1.getText().toString().trim();
        } else if (TextUtils.isEmpty(edit_tellphone1.getText().toString().trim())) {
            Helper.showToast("请填写联系方式");
            return;
        }

        // The picture field is included only when at least one id exists. Both requests carry the
        // token, type code, title, description, names, phones, the current city id and kind_id.
        if (pictureList.size() > 0) {
            button_commit.setEnabled(false);
            sendRequest(this, GongqiuPublishRequest.class, new String[]{"user_token", "picture", "type", "title", "description", "name", "phone", "city_id", "kind_id"},
                    new String[]{spf.getString("token", ""), idStringBuffer.toString(), String.valueOf(type), title, desc, names, phones, MyApplication.getInstance().getCityId(), kind_id});
        } else {
            button_commit.setEnabled(false);
            sendRequest(this, GongqiuPublishRequest.class, new String[]{"user_token", "type", "title", "description", "name", "phone", "city_id", "kind_id"},
                    new String[]{spf.getString("token", ""), String.valueOf(type), title, desc, names, phones, MyApplication.getInstance().getCityId(), kind_id});
        }




    }

    /**
     * Sends each source's result to disposeBitmapByUri, which shows the picture and uploads it if
     * needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Picker result: the chosen images replace the queue, and only the head is started
            // here. Each later image is started by handlers after the upload before it finishes.
            case REQUEST_CODE:
                if (intent != null) {
                    ArrayList<ImageBean> imageBeans = intent.getParcelableArrayListExtra("ImageBeans");
                    resultList.clear();
                    resultList.addAll(imageBeans);
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    }
                }
                break;
            // Gallery result: BitmapUtil turns the content Uri into a file path before the picture
            // is processed.
            case SYSTEM_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri uri = intent.getData();
                    String pickPath = BitmapUtil.getRealPathFromURI(GongqiuFabuActivity.this, uri);
                    disposeBitmapByUri(pickPath);
                }
                break;
            // Crop result: the earlier bitmap is recycled before the one in the data extra is
            // kept. The file at pathCrop is then uploaded through sendRequest, and the answer
            // reaches processSuccess or processFail.
            case SYSTEM_CROP:
                if (resultCode == RESULT_OK) {
                    if (cropBitmap != null && !cropBitmap.isRecycled()) {
                        cropBitmap.recycle();
                        cropBitmap = null;
                    }
                    cropBitmap = intent.getParcelableExtra("data");
                    UpLoadImage(pathCrop);
                }
                break;
            // Camera result: the photo was written to cameraPath, which was set when the capture
            // started.
            case SYSTEM_CAMERA:
                if (resultCode == RESULT_OK) {
                    disposeBitmapByUri(cameraPath);
                }
                break;
            // Search result: the id is the text after the first "=", so a URL ending in "?id=42"
            // gives "42", and with no "=" the whole string is used. The URL is passed on before
            // the id is added, so the slot is picked from the current count; a URL containing http
            // is shown but not uploaded.
            case SYSTEM_PInZHONG:
                if (resultCode == RESULT_OK) {
                    String imgageurl = intent.getStringExtra("imageurl");
                    String imgId = imgageurl.substring(imgageurl.indexOf("=") + 1, imgageurl.length());
                    Log.e("imgid", imgId);
                    disposeBitmapByUri(imgageurl);
                    pictureList.add(imgId);


                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 3 opens the system gallery and code 2 opens the camera, each only when the
     * first permission was granted. Any other code, or a code with an empty result array, goes to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickIntent =
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, SYSTEM_GALLERY);
            }
        } else if (requestCode == 2 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //照相并保存到指定的位置
                cameraPath = Environment.getExternalStorageDirectory() + "/scmsCache/img_" + System.currentTimeMillis() + ".jpg";

                File outputImage = new File(cameraPath);
                if (!outputImage.exists()) {
                    try {
                        outputImage.getParentFile().mkdirs();
                        outputImage.createNewFile();
                    } catch (IOException ignored) {
                    }
                }

                // The file Uri goes in the output extra so the camera writes the full image there;
                // the SYSTEM_CAMERA result then reads it from cameraPath.
                imageUri = Uri.fromFile(outputImage);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("output", imageUri);
                startActivityForResult(intent, SYSTEM_CAMERA);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds one picture: it records the path in thumbList and imageTempPath, draws it at 102 by 60,
     * and uploads it if it is local. The failure paths use imageTempPath to remove exactly this
     * thumbnail. An empty path is ignored. With three ids already stored, no slot matches and
     * nothing is drawn.
     */
    private void disposeBitmapByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        thumbList.add(uri);

        imageTempPath = uri;

        // The slot comes from the stored id count, because this picture's id does not exist yet.
        // For example, with one id stored the picture goes to slot 1.
        switch (pictureList.size()) {
            case 0:
                fillImage(picassor_view_thumb0, uri, 102, 60);
                picassor_view_thumb0.setVisibility(View.VISIBLE);
                imv_delete0.setVisibility(View.VISIBLE);

                break;
            case 1:
                fillImage(picassor_view_thumb1, uri, 102, 60);
                picassor_view_thumb1.setVisibility(View.VISIBLE);
                imv_delete1.setVisibility(View.VISIBLE);

                break;
            case 2:
                fillImage(picassor_view_thumb2, uri, 102, 60);
                picassor_view_thumb2.setVisibility(View.VISIBLE);
                imv_delete2.setVisibility(View.VISIBLE);
                break;
        }
        // 本地文件需要先上传
        if (!uri.contains("http")) {
            // The loading dialog stays up until handlers empties the queue or a processFail or
            // processSuccess call closes it.
            mLoadingDialog.show();
            upLoadFile(spf.getString("userId", ""), spf.getString("token", ""), uri);
        }


    }

    /**
     * Loads url into imageView. Strings containing http go through Glide with a placeholder and a
     * fixed size; anything else is read as a file path. An empty url, or any exception while
     * loading, shows a toast instead.
     */
    private void fillImage(ImageView imageView, String url, int imagePhotoWidth, int imagePhotoHeight) {
        if (TextUtils.isEmpty(url)) {
            Helper.showToast("图片路径错误");
            return;
        }
        try {
            if (url.contains("http")) {
                Glide.with(GongqiuFabuActivity.this)
                        .load(url)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image).override(imagePhotoWidth, imagePhotoHeight))
                        .into(imageView);      //设置图片路径

            } else {
                // A local file is first requested from Picasso, resized and turned by the angle
                // BitmapUtil returns for it. It is then requested from Glide into the same view.
                File file = new File(url);
                float rotation = BitmapUtil.rotationForImage(GongqiuFabuActivity.this, Uri.fromFile(file));
                Picasso.with(GongqiuFabuActivity.this)
                        .load(file)
                        .resize(imagePhotoWidth, imagePhotoHeight)
                        .rotate(rotation).into(imageView);

                Glide.with(GongqiuFabuActivity.this)
                        .load(file)
                        .into(imageView);


            }
        } catch (Exception e) {

            Helper.showToast("图片路径错误");
            e.printStackTrace();

        }
    }

    /**
     * Redraws every slot from thumbList: all three are hidden, then entry i is drawn in slot i at
     * 51 by 30. For example, after entry 0 of three is deleted, the old entries 1 and 2 show in
     * slots 0 and 1, and slot 2 stays hidden.
     */
    private void resetThumbView() {
        picassor_view_thumb0.setVisibility(View.GONE);
        imv_delete0.setVisibility(View.GONE);
        picassor_view_thumb1.setVisibility(View.GONE);
        imv_delete1.setVisibility(View.GONE);
        picassor_view_thumb2.setVisibility(View.GONE);
        imv_delete2.setVisibility(View.GONE);

        for (int i = 0; i < thumbList.size(); i++) {

            String uri = thumbList.get(i);

            switch (i) {
                case 0:
                    fillImage(picassor_view_thumb0, uri, 51, 30);
                    picassor_view_thumb0.setVisibility(View.VISIBLE);
                    imv_delete0.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fillImage(picassor_view_thumb1, uri, 51, 30);
                    picassor_view_thumb1.setVisibility(View.VISIBLE);
                    imv_delete1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    fillImage(picassor_view_thumb2, uri, 51, 30);
                    picassor_view_thumb2.setVisibility(View.VISIBLE);
                    imv_delete2.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * Failure of a request sent through sendRequest; the loading dialog closes in every case.
     */
    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // A failed upload removes the thumbnail named by imageTempPath, which is the most recently
        // added picture, and redraws.
        if (isMatch(uri, UpLoadFileRequest.class)) {

            Helper.showToast("上传失败，请检查网络");

            if (imageTempPath != null && thumbList.contains(imageTempPath)) {
                thumbList.remove(imageTempPath);
                resetThumbView();
            }

        }

        // A failed publish enables the button again so the user can retry.
        if (isMatch(uri, GongqiuPublishRequest.class)) {

            button_commit.setEnabled(true);

            Helper.showToast("请求失败，请检查网络");

        }
    }

    /**
     * Handles both request types; the loading dialog closes first.
     */
    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        // A valid upload answer appends its file id to pictureList. A missing or empty id shows a
        // toast, but the thumbnail stays on screen.
        if (isMatch(uri, UpLoadFileRequest.class)) {
            UpLoadFileRequest requestResponse = (UpLoadFileRequest) response;
            if (requestResponse == null || requestResponse.getFile_id() == null || TextUtils.isEmpty(requestResponse.getFile_id())) {
                Helper.showToast("上传失败");

            } else {
                pictureList.add(requestResponse.getFile_id());
            }
        }


        // Status 200 broadcasts the type_gongqiu action and closes the screen. Any other status
        // shows the server message and keeps the form for another try.
        if (isMatch(uri, GongqiuPublishRequest.class)) {
            button_commit.setEnabled(true);
            GongqiuPublishRequest gongqiuRequest = (GongqiuPublishRequest) response;
            if (200 == gongqiuRequest.getStatus()) {
                Helper.showToast("发布成功");
                sendBroadcast(new Intent("type_gongqiu"));

                finish();
            } else {
                Helper.showToast(gongqiuRequest.getMessage());
            }
        }

    }

    /**
     * Path of the picture most recently passed to disposeBitmapByUri. Both processFail and message
     * 2003 use it to find the thumbnail to remove.
     */
    private String imageTempPath = null;
    /**
     * Shows the picture source menu as a full-width dialog with the PopupAnimation style and y set
     * to the screen height. Each button closes the dialog after it acts.
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置对话框属性
        Window win = dialog.getWindow();
        //设置位置和动画弹出
        win.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;// 设置x坐标
        params.y = ScreenTools.getScreenHeight(GongqiuFabuActivity.this);// 设置y坐标
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Album opens the multi-pick picker, camera opens the camera-only picker, and the third
        // button opens the search screen for a SYSTEM_PInZHONG result.
        Button album = ((Button) view.findViewById(R.id.btnFromPhoto));
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openAlum();
                dialog.dismiss();
            }
        });

        Button camera = ((Button) view.findViewById(R.id.btnFromCamera));
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openCamera();
                dialog.dismiss();
            }
        });

        Button btn_fromPinzhong = (Button) view.findViewById(R.id.btnFromPinzhong);
        btn_fromPinzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GongqiuFabuActivity.this, GongqiuFabuSearchActivity.class);
                startActivityForResult(intent, SYSTEM_PInZHONG);

                dialog.dismiss();
            }
        });






        Button cancel = ((Button) view.findViewById(R.id.btnCancel));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }
    /**
     * Uploads the file at path through sendRequest with the stored user id and token; the answer
     * reaches processSuccess or processFail. Only the crop result calls it.
     */
    private void UpLoadImage(String path) {
        sendRequest(this, UpLoadFileRequest.class, new String[]{"user_id", "token", "body"},
                new String[]{spf.getString("userId", ""), spf.getString("token", ""), path}, true);
    }
    /**
     * Starts the picker in camera-only mode for one picture cached under cachePath. The result
     * returns with REQUEST_CODE and joins the upload queue.
     */
    private void openCamera() {
        ImagePicker imagePicker = new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)
                .cachePath(cachePath)
                .displayer(new GlideImagePickerDisplayer());
        imagePicker.start(this, REQUEST_CODE);
    }
    /**
     * Root of external storage, passed to both pickers as their cache folder.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Request code shared by both picker launches and handled first in onActivityResult.
     */
    public final int REQUEST_CODE = 11;
    /**
     * 打开相册
     */
    private void openAlum() {
        // The limit is the number of free slots, so one stored id allows two more picks. Each pick
        // is cropped to 4:3 at 400 by 300.
        ImagePicker imagePicker = new ImagePicker()
                .pickType(ImagePickType.MULTI)
                .maxNum(3 - pictureList.size())
                .needCamera(false)
                .cachePath(cachePath)
                .doCrop(new ImagePickerCropParams(4, 3, 400, 300))
                .displayer(new GlideImagePickerDisplayer());
        imagePicker.start(this, REQUEST_CODE);
    }


    /**
     * Fixed file uploaded after a SYSTEM_CROP result.
     */
    private String pathCrop = Environment.getExternalStorageDirectory().getPath() + "/scmsCache/tempBankCrop.jpg";

    /**
     * Default camera file, replaced by a timestamped path each time the camera starts through
     * onRequestPermissionsResult.
     */
    String cameraPath = Environment.getExternalStorageDirectory() + "/scmsCache/temp.jpg";

    /**
     * Output Uri handed to the camera; cropBitmap holds the last crop result and is recycled
     * before being replaced.
     */
    private Uri imageUri;
    private Bitmap cropBitmap = null;
    /**
     * Request codes for the gallery, crop, camera and search results handled in onActivityResult.
     */
    public final int SYSTEM_GALLERY = 101;
    public final int SYSTEM_CROP = 102;
    public final int SYSTEM_CAMERA = 103;
    public final int SYSTEM_PInZHONG = 104;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };


    /**
     * Base client; each upload builds a client from it with a 60 second write timeout.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * 创建post 请求，进行上传操作
     */
    public void upLoadFile(String userId, String token, String url) {
        // Posts the file at url as a multipart form holding token, user_id and the file under
        // body, and waits for the answer asynchronously. The callbacks run off the main thread, so
        // they report only through runOnUiThread and handlers messages: 2002 after an id is
        // stored, 2003 after any failure. Every outcome first drops the head of resultList so the
        // queue keeps moving. Errors while building the request are logged, and no message is
        // sent.
        try {
            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);
            requestBody.addFormDataPart("token", token);
            requestBody.addFormDataPart("user_id", userId);
            File file = new File(url);
            // The part has no media type, and its filename is the last path segment of url.
            requestBody.addFormDataPart("body", file.getName(), RequestBody.create(null, file));

            Request request = new Request.Builder()
                    .url("https://upload.example/api/file")
                    .post(requestBody.build())
                    .build();
            OkHttpClient client = mOkHttpClient.newBuilder()
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            //new call
            Call call = client.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("upload", "上传失败" + e.getMessage());
                    // Network failure: the head of the queue is dropped, and 2003 removes its
                    // thumbnail and moves on.
                    if (resultList.size() > 0) {
                        resultList.remove(0);
                    }
                    handlers.sendEmptyMessage(2003);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        ImageBeanUpload requestResponse = null;
                        try {
                            requestResponse = new Gson().fromJson(json, ImageBeanUpload.class);
                        } catch (JsonParseException e) {
                            Log.e("upload", e.toString());
                        }
                        // A response without a file id counts as a failed upload, so its thumbnail
                        // is removed and the queue advances through message 2003.
                        if (requestResponse == null || requestResponse.getFile_id() == null || TextUtils.isEmpty(requestResponse.getFile_id())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Helper.showToast("上传失败");
                                }
                            });
                            if (resultList.size() > 0) {
                                resultList.remove(0);
                            }
                            handlers.sendEmptyMessage(2003);
                            return;
                        } else {
                            // The id is appended from the callback thread; only after that is the
                            // head removed.
                            pictureList.add(requestResponse.getFile_id());
                        }
                        if (resultList.size() > 0) {
                            resultList.remove(0);
                        }
                        try {
                            // Waits half a second before 2002 starts the next upload.
                            Thread.sleep(500);
                        } catch (Exception e) {

                        }

                        Log.e("upload", "上传成功" + json);
                        handlers.sendEmptyMessage(2002);
                    } else {
                        // An HTTP status outside 2xx is handled the same way as a network failure.
                        Log.e("upload", "上传失败1");
                        if (resultList.size() > 0) {
                            resultList.remove(0);
                        }
                        handlers.sendEmptyMessage(2003);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("12345", e.toString());
        }
    }


    /**
     * Built while the activity is constructed, so its messages run on the main thread, where views
     * can be changed. Message 2002 starts the next queued image, or closes the loading dialog when
     * the queue is empty.
     */
    Handler handlers = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2002:
                    Log.e("upload", "next");
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
                case 2003:
                    // imageTempPath still names the failed picture here, because
                    // disposeBitmapByUri has not yet run for the next one.
                    if (imageTempPath != null && thumbList.contains(imageTempPath)) {
                        thumbList.remove(imageTempPath);
                        resetThumbView();
                    }
                    if (resultList.size() > 0) {
                        disposeBitmapByUri(resultList.get(0).getImagePath());
                    } else {
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

}
