/*
 * Edits an existing product. It reads the product as JSON from the launching intent and fills in
 * the name, the description and up to three image slots. The user can clear a slot, or fill the
 * next free one from the gallery or the camera. Each picked image is shown at once and posted to
 * the server, and the returned file id and URL are appended to lists that run parallel to the
 * displayed paths. On submit, the file ids are joined with commas and saved with the name,
 * description and product id. After a successful save, the updated product is broadcast and the
 * activity closes.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CreateProductRequest;
import com.calnenix.android.storesecretary.me.request.ProductData;
import com.calnenix.android.storesecretary.me.request.UpLoadFileSRequest;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.HttpClientUtil;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.calnenix.android.storesecretary.util.StringUtil;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Slot, delete and submit taps arrive through onClick. Results of requests sent via sendRequest or
 * sendRequests come back through processSuccess and processFail.
 */
public class ChangeProductActivity extends BaseActivity implements
		View.OnClickListener, IProcessCallback {
	private ImageView image3, image2, image1, delete3, delete2, delete1;
	private View layout1, layout2, layout3;
	private TextView add_image_txt1, add_image_txt2, add_image_txt3,
			txv_login_button;
	private EditText nameEdt, des_product_txt;
	/**
	 * The crop file of the slot the user last tapped. It is read only when a SYSTEM_CROP result
	 * arrives, where it is passed to UpLoadImage.
	 */
	private String path = "";
	/**
	 * One crop target file per slot, all on external storage. onClick copies the tapped slot's
	 * file into path.
	 */
	private String pathCrop1 = Environment.getExternalStorageDirectory()
			.getPath() + "/tempBankCrop1.jpg";
	private String pathCrop2 = Environment.getExternalStorageDirectory()
			.getPath() + "/tempBankCrop2.jpg";
	private String pathCrop3 = Environment.getExternalStorageDirectory()
			.getPath() + "/tempBankCrop3.jpg";

	private List<String> choiceArrary = new ArrayList<String>();
	/**
	 * Server file ids, one per uploaded image. checkCreate joins them into the pictures field, and
	 * their count picks the slot where a newly chosen image is drawn.
	 */
	private List<String> uploadArrary = new ArrayList<String>();
	/**
	 * Image URLs kept in the same order as uploadArrary. On a successful save this list becomes
	 * the product's image list.
	 */
	private List<String> uploadUrl=new ArrayList<String>();
	private Account mAccount = null;
	/**
	 * Counts successful UpLoadFileSRequest results. Every failure path resets it to 0, and
	 * UpLoadImage picks its send method from it.
	 */
	private int index = 0;
	private boolean isUploading = false;
	/**
	 * What each slot displays, either a remote URL or a local file path. Element i is drawn in
	 * slot i+1, and entries past the third are never drawn.
	 */
	private List<String> thumbList = new ArrayList<String>();
	/**
	 * Replaced by a new timestamped path on each camera launch. It is read back when the
	 * SYSTEM_CAMERA result arrives.
	 */
	String cameraPath = Environment.getExternalStorageDirectory().getPath()
			+ "/temp.jpg";

	private Bitmap cropBitmap = null;
	/**
	 * Request codes that onActivityResult uses to tell gallery, crop and camera results apart.
	 */
	public final int SYSTEM_GALLERY = 101;
	public final int SYSTEM_CROP = 102;
	public final int SYSTEM_CAMERA = 103;
	/**
	 * Crop output size in pixels, passed to the crop intent as outputX and outputY.
	 */
	public final int OUT_PUT_WIDTH = 720;
	public final int OUT_PUT_HEIGHT = 1280;
	private Uri imageUri;

	/**
	 * Attached to the loading dialog during an upload. It consumes the first Back press (repeat
	 * count 0) so Back can't close the dialog. Repeated Back events and all other keys return
	 * false and are handled normally.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	private String TAG = "upload";

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_create_product_layout;
	}

	/**
	 * Product parsed from the "data" extra. It supplies product_id for the save request and is
	 * updated and broadcast after a successful save.
	 */
	private ProductData mdata;

	@Override
	public void initView() {
		initTitle("新增产品");
		// The layout is shared with product creation, so the create form is hidden and the change
		// form shown.
		findViewById(R.id.create_product_form).setVisibility(View.GONE);
		findViewById(R.id.change_product_form).setVisibility(View.VISIBLE);
		nameEdt = (EditText) findViewById(R.id.name_product_txt);
		des_product_txt = (EditText) findViewById(R.id.des_product_txt);

		image3 = (ImageView) findViewById(R.id.image3);
		image2 = (ImageView) findViewById(R.id.image2);
		image1 = (ImageView) findViewById(R.id.image1);

		delete3 = (ImageView) findViewById(R.id.delete3);
		delete3.setOnClickListener(this);
		delete2 = (ImageView) findViewById(R.id.delete2);
		delete2.setOnClickListener(this);
		delete1 = (ImageView) findViewById(R.id.delete1);
		delete1.setOnClickListener(this);
		layout1 = findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layout2 = findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3 = findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		txv_login_button = (TextView) findViewById(R.id.txv_login_button);
		add_image_txt1 = (TextView) findViewById(R.id.add_image_txt1);
		add_image_txt2 = (TextView) findViewById(R.id.add_image_txt2);
		add_image_txt3 = (TextView) findViewById(R.id.add_image_txt3);
		txv_login_button.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The account supplies the user id and token sent with every upload and with the save
		// request.
		mAccount = MyApplication.getInstance().getmAccount();
		uploadArrary.clear();
		choiceArrary.clear();
		thumbList.clear();
		
		String data=getIntent().getStringExtra("data");
		// Without a non-empty extra, no product is loaded and the slots are not redrawn here.
		if(data!=null&&!TextUtils.isEmpty(data)){
			mdata=JsonObjectRequest.fromJsonStr(data, ProductData.class);
			if(mdata!=null){
				if(mdata.getImage_url()!=null&&mdata.getImage_url().size()>0){
					for(int i=0;i<mdata.getImage_url().size();i++){
						thumbList.add(mdata.getImage_url().get(i));
						uploadUrl.add(mdata.getImage_url().get(i));
						// the file id is the part of the image url after "="
						LogUtil.e(mdata.getImage_url().get(i).substring(mdata.getImage_url().get(i).indexOf("=")+1,mdata.getImage_url().get(i).length()));
						// With no "=" in the URL, indexOf returns -1, so the substring starts at 0
						// and the whole URL is stored as the id. For "x?id=42" the stored id is
						// "42".
						uploadArrary.add((mdata.getImage_url().get(i).substring(mdata.getImage_url().get(i).indexOf("=")+1,mdata.getImage_url().get(i).length())));
					}
				}
				nameEdt.setText(mdata.getName());
				des_product_txt.setText(mdata.getDescribe());
			}
			
			// Draws the prefilled images into their slots and enables only the empty slots.
			initUploadBitmap();
		}
		System.gc();

	}

	@Override
	public void onClick(View view) {
		// A layout tap records that slot's crop file and opens the source chooser. A delete tap
		// removes the same position from all three lists and redraws, so later images shift
		// forward. Example: with three images, deleting slot 1 removes element 0, the other two
		// redraw into slots 1 and 2, and slot 3 becomes free.
		switch (view.getId()) {
		case R.id.layout1:
			path = pathCrop1;
			showDialog();
			break;
		case R.id.delete1:
			add_image_txt1.setVisibility(View.VISIBLE);
			// The size checks avoid an IndexOutOfBoundsException on an empty slot. The id and URL
			// lists are checked separately because they can be shorter than thumbList while an
			// upload has not returned yet.
			if (thumbList.size() > 0) {
				thumbList.remove(0);
				if (uploadUrl.size() > 0) {
					uploadUrl.remove(0);
				}
				if (uploadArrary.size() > 0) {
					uploadArrary.remove(0);
				}
			}
			initUploadBitmap();
			break;
		case R.id.layout2:
			path = pathCrop2;
			showDialog();
			break;
		case R.id.delete2:
			add_image_txt2.setVisibility(View.VISIBLE);
			if (thumbList.size() > 1) {
				thumbList.remove(1);
				if (uploadUrl.size() > 1) {
					uploadUrl.remove(1);
				}
				if (uploadArrary.size() > 1) {
					uploadArrary.remove(1);
				}
			}
			initUploadBitmap();
			break;
		case R.id.layout3:
			path = pathCrop3;
			showDialog();
			break;
		case R.id.delete3:
			add_image_txt3.setVisibility(View.VISIBLE);
			if (thumbList.size() > 2) {
				thumbList.remove(2);
				if (uploadUrl.size() > 2) {
					uploadUrl.remove(2);
				}
				if (uploadArrary.size() > 2) {
					uploadArrary.remove(2);
				}
			}
			initUploadBitmap();
			break;
		case R.id.txv_login_button:
			checkCreate();
			break;
		default:
			break;
		}

	}

	/**
	 * Resets every slot to hidden and disabled, then draws each thumbList entry in order. It then
	 * enables the layouts from the first empty slot onward. Example: with two entries, images 1
	 * and 2 show with delete buttons, only layout3 is enabled with its prompt, and the filled
	 * slots can't be tapped.
	 */
	private void initUploadBitmap() {
		initViewUploadBitmap();
		if (thumbList != null && thumbList.size() > 0) {
			for (int i = 0; i < thumbList.size(); i++) {
				String path = thumbList.get(i);
				if (i == 0) {
					fillImage(image1, path);
					add_image_txt1.setVisibility(View.GONE);
					delete1.setVisibility(View.VISIBLE);
					image1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					fillImage(image2, path);
					add_image_txt2.setVisibility(View.GONE);
					delete2.setVisibility(View.VISIBLE);
					image2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					fillImage(image3, path);
					add_image_txt3.setVisibility(View.GONE);
					delete3.setVisibility(View.VISIBLE);
					image3.setVisibility(View.VISIBLE);
				}
			}

		}
		if (thumbList.size() == 0) {
			layout1.setEnabled(true);
			add_image_txt1.setVisibility(View.VISIBLE);
			layout2.setEnabled(true);
			add_image_txt2.setVisibility(View.VISIBLE);
			layout3.setEnabled(true);
			add_image_txt3.setVisibility(View.VISIBLE);
		} else if (thumbList.size() == 1) {
			layout2.setEnabled(true);
			add_image_txt2.setVisibility(View.VISIBLE);
			layout3.setEnabled(true);
			add_image_txt3.setVisibility(View.VISIBLE);
		} else if (thumbList.size() == 2) {
			layout3.setEnabled(true);
			add_image_txt3.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The baseline that initUploadBitmap starts from: no prompts, no delete buttons, no images,
	 * and no tappable slot.
	 */
	private void initViewUploadBitmap() {
		add_image_txt1.setVisibility(View.INVISIBLE);
		add_image_txt2.setVisibility(View.INVISIBLE);
		add_image_txt3.setVisibility(View.INVISIBLE);
		delete1.setVisibility(View.INVISIBLE);
		delete2.setVisibility(View.INVISIBLE);
		delete3.setVisibility(View.INVISIBLE);
		layout1.setEnabled(false);
		layout2.setEnabled(false);
		layout3.setEnabled(false);
		image3.setVisibility(View.INVISIBLE);
		image2.setVisibility(View.INVISIBLE);
		image1.setVisibility(View.INVISIBLE);
	}

	/**
	 * 校验创建
	 * */
	private void checkCreate() {
		// A blank name stops the save and shows an error on the name field.
		if (nameEdt.getText().toString().trim() == null
				|| TextUtils.isEmpty(nameEdt.getText().toString().trim())) {
			StringUtil.EditSetError(nameEdt, "请输入产品名称");
			return;
		}
		// thumbList counts a picked image before its upload returns, while uploadArrary counts
		// only returned ids, so both checks can stop the save.
		if (thumbList.size() <= 0) {
			Helper.showToast("请添加至少一张图片");
			return;
		}
		String pictures = "";
		if (uploadArrary == null || uploadArrary.size() <= 0) {
			Helper.showToast("请添加至少一张图片");
			return;
		}
		if (uploadArrary != null && uploadArrary.size() > 0) {
			// Each id is followed by a comma, and the last comma is then cut off. Example: ids a
			// and b give "a,b," and then "a,b".
			for (int i = 0; i < uploadArrary.size(); i++) {
				pictures += uploadArrary.get(i) + ",";
			}
			if (!TextUtils.isEmpty(pictures)) {
				pictures = pictures.substring(0, pictures.length() - 1);
				createProductAction(nameEdt.getText().toString().trim(),
						des_product_txt.getText().toString().trim(), pictures);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void showDialog() {
		View v = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
		final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = ScreenTools.getScreenHeight(ChangeProductActivity.this);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnFromPhoto = (Button) v.findViewById(R.id.btnFromPhoto);
		btnFromPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterSystemGallery();
				dialog.dismiss();
			}
		});
		Button btnFromCamera = (Button) v.findViewById(R.id.btnFromCamera);
		btnFromCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				systemCamera();
				dialog.dismiss();

			}
		});
		Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SYSTEM_GALLERY:
			if (resultCode == RESULT_OK) {
				Uri mUri = data.getData();
				if (mUri != null) {
					String realPathFromURI = BitmapUtil.getRealPathFromURI(
							this_, mUri);
					if (!TextUtils.isEmpty(realPathFromURI)) {
						try {
							getCompress(realPathFromURI);
						} catch (IOException e) {
							e.printStackTrace();
						}
						uploadFile(realPathFromURI);
					}

				}
			}
			break;
		case SYSTEM_CROP:
			if (resultCode == RESULT_OK) {
				if (cropBitmap != null && !cropBitmap.isRecycled()) {
					cropBitmap = null;
				}
				cropBitmap = data.getParcelableExtra("data");
				Bitmap thumb = ThumbnailUtils.extractThumbnail(cropBitmap, 51,
						30);
				// The crop thumbnail goes into the first slot without an uploaded id. A count of 0
				// means slot 1, and a count of 3 or more updates no slot.
				switch (uploadArrary.size()) {
				case 0:
					image1.setImageBitmap(thumb);
					add_image_txt1.setVisibility(View.GONE);
					delete1.setVisibility(View.VISIBLE);
					image1.setVisibility(View.VISIBLE);
					break;
				case 1:
					image2.setImageBitmap(thumb);
					add_image_txt2.setVisibility(View.GONE);
					delete2.setVisibility(View.VISIBLE);
					image2.setVisibility(View.VISIBLE);
					break;
				case 2:
					image3.setImageBitmap(thumb);
					add_image_txt3.setVisibility(View.GONE);
					delete3.setVisibility(View.VISIBLE);
					image3.setVisibility(View.VISIBLE);
					break;
				}

				UpLoadImage(path);
			}
			break;
		case SYSTEM_CAMERA:
			if (resultCode == RESULT_OK) {
				// Makes sure a file exists at cameraPath before it is drawn and uploaded.
				File mFile = new File(cameraPath);
				if (!mFile.exists()) {
					try {
						mFile.createNewFile();
					} catch (IOException e) {
					}
				}

				imageUri = Uri.fromFile(mFile);
				try {
					getCompress(cameraPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				uploadFile(cameraPath);
			}
			break;
		}

	}

	/**
	 * Loads a local file into the view, rotated by the angle from BitmapUtil.rotationForImage. An
	 * empty path or any exception shows a toast instead.
	 */
	private void fillImage(ImageView imv, String path, int width, int height) {
		if (TextUtils.isEmpty(path)) {
			Helper.showToast("图片路径错误");
		} else {
			try {
				File file = new File(path);
				float degree = BitmapUtil.rotationForImage(this_,
						Uri.fromFile(file));
				Picasso.with(ChangeProductActivity.this).load(file)
						.rotate(degree).into(imv);
			} catch (Exception e) {
				Helper.showToast("图片路径错误");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Strings containing "http" load as remote images with Helper.getOssEndText(300, 200)
	 * appended. Any other string loads as a local file rotated by its detected angle. Both are
	 * resized to 60x60, and an empty path or any exception shows a toast.
	 */
	private void fillImage(ImageView imv, String path) {
		if (TextUtils.isEmpty(path)) {
			Helper.showToast("图片路径错误");
		} else {
			try {
				if (path.contains("http")) {
					Picasso.with(ChangeProductActivity.this)
							.load(path + Helper.getOssEndText(300, 200))
							.resize(60, 60).into(imv);
				} else {
					File file = new File(path);
					float degree = BitmapUtil.rotationForImage(this_,
							Uri.fromFile(file));
					Picasso.with(ChangeProductActivity.this).load(file)
							.resize(60, 60).rotate(degree).into(imv);
				}

			} catch (Exception e) {
				Helper.showToast("图片路径错误");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Treats the path as remote in every case, appending the same suffix and resizing to 60x60.
	 */
	private void fillImage1(ImageView imv, String path) {
		if (TextUtils.isEmpty(path)) {
			Helper.showToast("图片路径错误");
		} else {
			try {
				Picasso.with(ChangeProductActivity.this)
						.load(path + Helper.getOssEndText(300, 200))
						.resize(60, 60).into(imv);
			} catch (Exception e) {
				Helper.showToast("图片路径错误");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends the path to thumbList and draws it in the slot given by the count of uploaded ids;
	 * the image data itself is not altered. Example: with one id already uploaded, the new image
	 * appears in slot 2. With three or more ids, thumbList still grows but no slot changes.
	 */
	private void getCompress(String filePath) throws IOException {
		thumbList.add(filePath);
		switch (uploadArrary.size()) {
		case 0:
			fillImage(image1, filePath);
			add_image_txt1.setVisibility(View.GONE);
			delete1.setVisibility(View.VISIBLE);
			image1.setVisibility(View.VISIBLE);
			break;
		case 1:
			fillImage(image2, filePath);
			add_image_txt2.setVisibility(View.GONE);
			delete2.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			break;
		case 2:
			fillImage(image3, filePath);
			add_image_txt3.setVisibility(View.GONE);
			delete3.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Opens the system image picker, and the result returns under SYSTEM_GALLERY.
	 */
	private void enterSystemGallery() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, SYSTEM_GALLERY);

	}

	/**
	 * Builds a crop request with a 2:3 aspect ratio and 720x1280 output. It asks for the bitmap
	 * back in the "data" extra, which the SYSTEM_CROP branch reads, and also names an output file.
	 * On KitKat and later the Uri is first turned into a file path via BitmapUtil.getPath. A null
	 * Uri starts nothing.
	 */
	private void systemCropBitmap(Uri mUri, String path) {
		if (mUri != null) {
			File mFile = new File(path);
			if (!mFile.exists()) {
				try {
					mFile.getParentFile().mkdirs();
					mFile.createNewFile();
				} catch (IOException e) {
				}
			}
			Uri cropUri = Uri.fromFile(mFile);
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String url = BitmapUtil.getPath(ChangeProductActivity.this,
						mUri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			} else {
				intent.setDataAndType(mUri, "image/*");
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", OUT_PUT_WIDTH);
			intent.putExtra("outputY", OUT_PUT_HEIGHT);
			intent.putExtra("return-data", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("outputFormat", "JPEG");
			startActivityForResult(intent, SYSTEM_CROP);
		}
	}

	/**
	 * A timestamped file under scmsCache means each capture gets its own file. Parent folders and
	 * the empty file are created first, and the camera writes into it through EXTRA_OUTPUT.
	 */
	private void systemCamera() {
		cameraPath = Environment.getExternalStorageDirectory()
				+ "/scmsCache/img_" + System.currentTimeMillis() + ".jpg";
		File mFile = new File(cameraPath);
		if (!mFile.exists()) {
			try {
				mFile.getParentFile().mkdirs();
				mFile.createNewFile();
			} catch (IOException e) {
			}

		}
		imageUri = Uri.fromFile(mFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, SYSTEM_CAMERA);
	}

	/**
	 * Sends the user id, the token and the file path as body through the base request mechanism.
	 * The result arrives in processSuccess as an UpLoadFileSRequest. The index counter decides
	 * whether sendRequests or sendRequest is used.
	 */
	private void UpLoadImage(String file) {
		String table_name[] = { "user_id", "token", "body" };
		String table_value[] = { mAccount.getData().getUser_id() + "",
				mAccount.getData().getToken(), file };
		if (index < 2) {
			sendRequests(this, UpLoadFileSRequest.class, table_name,
					table_value, true);
		} else {
			sendRequest(this, UpLoadFileSRequest.class, table_name,
					table_value, true);
		}
	}
	/**
	 * 创建产品
	 */
	private void createProductAction(String name, String des, String path) {
		// Names pair with values by position. pictures is the comma-joined id list, and product_id
		// comes from mdata.
		String table_name[] = { "user_token", "name", "pictures","describe","product_id" };
		String table_value[] = { mAccount.getData().getToken(),
				name,
				path,
				des,
				mdata.getId()};
		sendRequest(this, CreateProductRequest.class, table_name, table_value,
				true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		Helper.showToast("上传失败");
		index = 0;
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (isMatch(uri, CreateProductRequest.class)) {
			if (200 == ((CreateProductRequest) result).getStatus()) {
				Helper.showToast("修改成功");
				mdata.setName(nameEdt.getText().toString().trim());
				mdata.setDescribe(des_product_txt.getText().toString().trim());
				mdata.setImage_url(uploadUrl);
				Intent mIntent=new Intent();
				mIntent.putExtra("data", mdata.toJsonStr());
				mIntent.setAction("product_action");
				sendBroadcast(mIntent);
				onBackPressed();
			} else {
				Helper.showToast("修改失败");
				index = 0;
			}

		}
		if (isMatch(uri, UpLoadFileSRequest.class)) {
			UpLoadFileSRequest mFileRequest = (UpLoadFileSRequest) result;
			if (mFileRequest != null && mFileRequest.getFile_id() != null
					&& !TextUtils.isEmpty(mFileRequest.getFile_id())) {
				// On the first success in a run, the old ids are cleared before the new one is
				// added. Example: index goes from 0 to 1, uploadArrary is emptied, and it then
				// holds one id.
				index++;
				if (index == 1) {
					uploadArrary.clear();
				}
				uploadArrary.add(mFileRequest.getFile_id());
				int i = uploadArrary.size();
				int j = choiceArrary.size();
				if (i == j) {

				}
			} else {
				Helper.showToast("上传失败");
				index = 0;
			}
		}
	}

	/**
	 * Shows the loading dialog, made non-cancellable with Back consumed by keylistener. It then
	 * posts the file as application/octet-stream along with the user id and token. A missing file
	 * throws FileNotFoundException from params.put. That case and a failed response both drop the
	 * thumbList entry just added by getCompress and redraw, so the slot becomes empty again.
	 */
	public void uploadFile(String path) {
		mLoadingDialog.show();
		mLoadingDialog.setOnKeyListener(keylistener);
		mLoadingDialog.setCancelable(false);
		File file = new File(path);
		RequestParams params = new RequestParams();
		try {
			params.put("body", file, "application/octet-stream");
			params.put("user_id", mAccount.getData().getUser_id() + "");
			params.put("token", mAccount.getData().getToken());
			HttpClientUtil.post("http://203.0.113.10:8889/api/file", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							isUploading = false;
							mLoadingDialog.dismiss();
							UpLoadFileSRequest mFileRequest = JsonObjectRequest
									.fromJsonStr(new String(responseBody),
											UpLoadFileSRequest.class);
							// Id and URL are appended together, so position i in each list refers
							// to the same image.
							uploadArrary.add(mFileRequest.getFile_id());
							uploadUrl.add(mFileRequest.getUrls());

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							mLoadingDialog.dismiss();
							isUploading = false;
							if (thumbList.size() > 0) {
								thumbList.remove(thumbList.size() - 1);
							}
							initUploadBitmap();
							Helper.showToast("图片上传失败");
						}
					});
		} catch (FileNotFoundException e) {
			mLoadingDialog.dismiss();
			if (thumbList.size() > 0) {
				thumbList.remove(thumbList.size() - 1);
			}
			initUploadBitmap();
			Helper.showToast("图片上传失败");
		}
	}
}
