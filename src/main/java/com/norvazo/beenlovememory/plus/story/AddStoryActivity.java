/*
 * Lets the user write a new story or edit an existing one, with a date picked from a dialog and an
 * optional photo chosen through ImageCropper. In edit mode the story arrives as JSON in the intent
 * and fills the fields. In add mode the fields start empty. A picked photo is only previewed at
 * first. On save, a background task squares the image, stores it under an IMG_ file name and
 * inserts or updates the row through DBHelpers. When the task ends, the screen closes and posts a
 * sticky "reload" StringEvent so that the story list reads the database again.
 */
package com.norvazo.beenlovememory.plus.story;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.story.db.DBHelpers;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import unnamed.StoryEntity;
import unnamed.DatePickerHelper;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageFileHelper;
import unnamed.ImageLoader;
import unnamed.StringEvent;
import unnamed.ImageCropper;
import unnamed.ScreenUtils;
import unnamed.AdBannerLoader;

public class AddStoryActivity extends AbstractActivity {

    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivThumbnails)
    ImageView ivThumbnails;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewAds)
    FrameLayout viewAds;

    private static final int PICK_REQUEST  = 85;
    /**
     * Set by onActivityResult when a picture comes back. While it is null, the save task writes no
     * image file: edit keeps the stored path and add keeps its computed path.
     */
    private Uri photoUri = null;

    private boolean isEditMode = false;
    /**
     * The story being edited, decoded from the json_data extra. StoryActivity sends no extras when
     * adding, so Gson gets null and this stays null. It is only read when isEditMode is true.
     */
    private StoryEntity mStory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtils.setFont(this, findViewById(R.id.root));

        this.isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        this.mStory = new Gson().fromJson(getIntent().getStringExtra("json_data"), StoryEntity.class);

        if (isEditMode) {
            tvTitle.setText(getResources().getString(R.string.title_edit_story));
            tvDate.setText(mStory.date);
            edtContent.setText(mStory.content);

            // The file check chooses between the stored photo and the default thumbnail. The add
            // flow stores a path even when it saved no picture, so a path alone does not mean the
            // file exists.
            File file = new File(AppUtils.valueOrDefault(mStory.photo, "file"));
            if (file.exists()) {
                // Requests the full screen width by 156dp, the same size the preview in
                // onActivityResult uses.
                ImageLoader.with(getApplicationContext())
                        .load(file)
                        .override(ScreenUtils.getScreenWidth(this), (int) ScreenUtils.dpToPixels(this, 156))
                        .dontAnimate()
                        .centerCrop()
                        .into(ivThumbnails);
            } else {
                ivThumbnails.setImageResource(R.drawable.default_thumb);
            }


        }

        // Debug output of every stored story as JSON.
        Log.d("---", new Gson().toJson(DBHelpers.getAppDatabase(this).daoStory().getAll()));
        new AdBannerLoader(this, viewAds);
    }

    /**
     * Both branches build a fresh StoryEntity from the trimmed fields. If content or date is
     * empty, a toast is shown and nothing is saved. Otherwise file and database work runs in an
     * AsyncTask, and onPostExecute, on the main thread, closes the screen and posts the sticky
     * reload.
     */
    @OnClick(R.id.btnSave)
    public void clickSave(){
        if(isEditMode) {
            // Keeps the stored path from "IMG_" to its end as the file name, so a newly picked
            // image is written under the same name as the old one.
            final String photoName = mStory.photo.substring(mStory.photo.indexOf("IMG_"), mStory.photo.length());
            final StoryEntity entityStory = new StoryEntity();
            entityStory.content = edtContent.getText().toString().trim();
            entityStory.date = tvDate.getText().toString().trim();
            // Id and photo path come from the loaded story so that updateStory targets the same
            // row. The path is computed again only when a new picture was picked.
            entityStory.photo = mStory.photo;
            entityStory.id = mStory.id;

            if (AppUtils.isNullOrEmpty(entityStory.content) || AppUtils.isNullOrEmpty(entityStory.date)) {
                Toast.makeText(this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (photoUri != null) {
                            entityStory.photo = ImageFileHelper.getPathImage(getApplicationContext(), photoName);
                            ImageFileHelper.saveImageToInternalStorage(getApplicationContext(), getBitmapFromUri(photoUri), photoName);
                        }
                        DBHelpers.getAppDatabase(getApplicationContext()).daoStory().updateStory(entityStory.id, entityStory.date, entityStory.content, entityStory.photo);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The event is sticky, so the bus keeps it after finish. StoryActivity
                        // gets it whether it is registered now or registers later.
                        finish();
                        EventBus.getDefault().postSticky(new StringEvent("reload"));
                    }
                }.execute();
            }
        }else {
            // The name is IMG_ followed by the current time in epoch milliseconds and .jpg.
            final String photoName = String.format("IMG_%s.jpg", Calendar.getInstance().getTimeInMillis());
            final StoryEntity entityStory = new StoryEntity();
            entityStory.content = edtContent.getText().toString().trim();
            entityStory.date = tvDate.getText().toString().trim();
            // This path is stored even when no picture is picked. Readers therefore check that the
            // file exists before loading it.
            entityStory.photo = ImageFileHelper.getPathImage(this, photoName);

            if (AppUtils.isNullOrEmpty(entityStory.content) || AppUtils.isNullOrEmpty(entityStory.date)) {
                Toast.makeText(this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (photoUri != null) {
                            ImageFileHelper.saveImageToInternalStorage(getApplicationContext(), getBitmapFromUri(photoUri), photoName);
                        }
                        DBHelpers.getAppDatabase(getApplicationContext()).daoStory().insertAll(entityStory);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        finish();
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.save_story_success), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new StringEvent("reload"));
                    }
                }.execute();
            }
        }
    }

    /**
     * Any RESULT_OK that carries data is taken as the picked image, whatever the request code.
     * Only a preview is loaded here; the file is written later in clickSave.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(data != null) {
                photoUri = data.getData();
                ImageLoader.with(this)
                        .load(photoUri)
                        .override(ScreenUtils.getScreenWidth(this), (int) ScreenUtils.dpToPixels(this, 156))
                        .centerCrop()
                        .dontAnimate()
                        .into(ivThumbnails);
            }
        } else if (resultCode == ImageCropper.RESULT_ERROR) {
            // The cropper's error result carries its message in the intent.
            Toast.makeText(this, ImageCropper.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, such as a cancelled pick, only shows a toast and leaves
            // photoUri unchanged.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.tvDate)
    public void onClickChooseDate() {
        // An empty date field opens the picker at today; otherwise the field's current text is
        // passed in as the starting date.
        if(AppUtils.isNullOrEmpty(tvDate.getText().toString().trim())) {
            new DatePickerHelper(AddStoryActivity.this).showDatePickerNow(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    // Picker months are zero-based, hence the +1. There is no zero padding, so day
                    // 5 with month index 2 gives "5/3/" followed by the year.
                    tvDate.setText(String.format("%s/%s/%s", dayOfMonth, monthOfYear + 1, year));
                }
            });
        }else {
            new DatePickerHelper(AddStoryActivity.this).showDatePicker(tvDate.getText().toString().trim(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    tvDate.setText(String.format("%s/%s/%s", dayOfMonth, monthOfYear + 1, year));
                }
            });
        }
    }

    @OnClick(R.id.ivThumbnails)
    public void clickChoosePhoto(){
        // Gallery only. The cropper's result comes back through onActivityResult.
        ImageCropper.of(this)
                .galleryOnly()
                .maxResultSize(1024)
                .outputSize(1080, 1080)
                .start();
    }

    @OnClick(R.id.btnClose)
    public void onClickClose() {
        finish();
    }

    // Draws the picked image onto a square canvas and halves it when it is too large
    public Bitmap getBitmapFromUri(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // The output is a square whose side is the source width.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            float scale;
            float sourceImageWidth = (float) bitmap.getWidth();
            float sourceImageHeight = (float) bitmap.getHeight();
            Canvas canvas = new Canvas(output);
            // The source width is divided by itself, so scale is always 1 and the image keeps its
            // size.
            scale = (float) bitmap.getWidth() / sourceImageWidth;
            // This offset centres the image vertically in the square. For 1000x1400, dy = (1000 -
            // 1400) / 2 = -200, which cuts 200 rows off the top and the bottom. For 1400x1000 the
            // square is 1400x1400 and dy = +200, leaving transparent bands above and below.
            float dy = ((float) bitmap.getWidth() - (sourceImageHeight * scale)) / 2.0f;
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, dy);
            // preScale after postTranslate still applies the scale first and the translation
            // second. With scale 1, only the translation has an effect.
            matrix.preScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            Log.d("---", "" + output.getByteCount());
            Bitmap result;
            // ARGB_8888 takes 4 bytes per pixel, so a square passes the limit from 1582x1582
            // upward. A 2000x2000 square is 16,000,000 bytes and becomes 1000x1000, while
            // 1500x1500 is 9,000,000 bytes and keeps its size.
            if (output.getByteCount() > 10000000) {
                result = Bitmap.createScaledBitmap(output, output.getWidth() / 2, output.getHeight() / 2, false);
            } else {
                // Same-size copy, so result is always a separate bitmap from output.
                result = Bitmap.createScaledBitmap(output, output.getWidth(), output.getHeight(), false);
            }
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (output.isRecycled()) {
                output.recycle();
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_story;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
