package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.AddCompanyCauseActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyCauseActivity;
import com.google.gson.JsonObject;
import com.lwkandroid.imagepicker.data.ImageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

/** Adding a company case with a picture (uploaded, then saved with its title) on the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCauseTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_list);
    }

    private static int rows(Activity a) {
        RecyclerView rv = list(a);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** A picture as the phone's album would hand it over: a small PNG file. */
    private static File picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "case_new.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF8899AA);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    @Test
    public void aCaseAddedWithAPictureIsUploadedSavedAndListed() throws Exception {
        JsonObject user = Backend.store().find("users", "mobile", "13800000001");
        user.addProperty("token", "case-token-1");
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("token", "case-token-1").putString("userId", "1").commit();
        Activity causes = Robolectric.buildActivity(CompanyCauseActivity.class).setup().get();
        assertTrue("the user's two cases were not listed", AppRunner.await(() -> rows(causes) == 2));
        assertTrue(AppRunner.visibleText(list(causes)).contains("五星酒店大堂"));

        causes.findViewById(R.id.right_txt).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(causes).getNextStartedActivityForResult();
        assertEquals(AddCompanyCauseActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        Activity add = AppRunner.launch(toAdd.intent);

        // The album hands back one picture; the screen compresses and uploads it, then lists it.
        add.findViewById(R.id.ll_photo).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(add).getNextStartedActivityForResult();
        ArrayList<ImageBean> picked = new ArrayList<>();
        picked.add(new ImageBean(picture(add).getAbsolutePath()));
        shadowOf(add).receiveResult(toPicker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImageBeans", picked));
        assertTrue("the picture was not uploaded", AppRunner.await(() -> rows(add) == 1));
        List<JsonObject> files = Backend.store().where("files", f -> "case_new.png".equals(Store.text(f, "name")));
        assertEquals(1, files.size());
        assertTrue(Store.num(files.get(0), "size") > 0);

        RecyclerView rows = list(add);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("会所背景墙");
        add.findViewById(R.id.right_txt).performClick();
        assertTrue("the case was not saved", AppRunner.await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        JsonObject saved = Backend.store().find("company_causes", "title", "会所背景墙");
        assertEquals(Store.text(files.get(0), "id"), Store.text(saved, "cover_id"));
        assertEquals("1", Store.text(saved, "user_id"));

        shadowOf(causes).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        assertTrue("the new case is not in the list", AppRunner.await(() -> rows(causes) == 3));
        list(causes).measure(0, 0);
        list(causes).layout(0, 0, 1080, 1920);
        assertTrue(AppRunner.visibleText(list(causes)).contains("会所背景墙"));
    }
}
