/*
 * Robolectric tests for stories: adding one from the main screen, refusing empty text or date,
 * photo picks that are cancelled or fail, a view dialog reused for two stories, and editing and
 * deleting from the list. Stories go through AddStoryActivity into the database from DBHelpers,
 * and tests read them back with daoStory().getAll(). Photos are files written by photo() and
 * passed through ImageCropperActivity by pick(), which answers both the picker and the cropper for
 * the host. StoryActivity stays alive while AddStoryActivity saves, so its list is checked again
 * after the save finishes.
 */
package com.norvazo.beenlovememory.plus.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.story.db.DBHelpers;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ImageCropperActivity;
import unnamed.StoryEntity;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce re-enable clicks
    }

    /** A PNG of one colour, as the user's photo. */
    public static File photo(int color) throws Exception {
        // An 800-pixel-tall, 600-pixel-wide image in one colour. The file name includes the
        // colour, so another colour makes a new file while the same colour overwrites the old one.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Answers the picker the host just started with the file, through the cropper, and hands its
     * result back; asStream hands the same bytes as a plain stream, since Robolectric's legacy
     * ImageDecoder can't read a provider's file descriptor.
     */
    public static void pick(Activity host, File image, int answer, boolean asStream) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: would keep an earlier test's data dir
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The host must have just started the cropper for a result. That intent builds a new
        // cropper, which then starts its own chooser for a result.
        Intent toCropper = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(ImageCropperActivity.class, toCropper).setup().get();
        Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // The chooser's answer carries the given result code and a file Uri. Tests pass
        // RESULT_CANCELED or a file that does not exist to reach the failure paths.
        shadowOf(cropper).receiveResult(chooser, answer, new Intent().setData(Uri.fromFile(image)));
        // Idles for up to 20000 ms until the cropper finishes and sets its result.
        TestUtil.idleUntil("cropper result", cropper::isFinishing, 20000);
        Intent result = shadowOf(cropper).getResultIntent();
        if (asStream) {
            byte[] bytes;
            // The cropped bytes are read now and served again from a fixed content Uri through the
            // shadow resolver.
            try (InputStream in = host.getContentResolver().openInputStream(result.getData())) {
                bytes = in.readAllBytes();
            }
            result.setData(Uri.parse("content://picked/image"));
            shadowOf(host.getContentResolver()).registerInputStreamSupplier(result.getData(), () -> new ByteArrayInputStream(bytes));
        }
        // Returns the cropper's code and result to the host as the answer to its original request.
        shadowOf(host).receiveResult(toCropper, shadowOf(cropper).getResultCode(), result);
    }

    @Test
    public void addStoryFromTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ivShare);
        StoryActivity stories = Robolectric.buildActivity(StoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(stories, R.id.btnAdd);
        AddStoryActivity add = Robolectric.buildActivity(AddStoryActivity.class, shadowOf(stories).getNextStartedActivity()).setup().get();

        click(add, R.id.tvDate);
        DatePickerDialog picker = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month is zero-based, so this is 7 January 2024. OK writes the date unpadded as
        // day/month/year.
        picker.onDayOfMonthSelected(2024, 0, 7);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("7/1/2024", ((TextView) add.findViewById(R.id.tvDate)).getText().toString());
        click(add, R.id.ivThumbnails);
        pick(add, photo(0xFF3366CC), Activity.RESULT_OK, false);
        ((EditText) add.findViewById(R.id.edtContent)).setText("Our first trip");
        click(add, R.id.btnSave);
        // Save finishes the activity once the row is written. The still-open story list must then
        // show one row.
        TestUtil.idleUntil("save", add::isFinishing, 20000);

        List<StoryEntity> rows = DBHelpers.getAppDatabase(add).daoStory().getAll();
        assertEquals(1, rows.size());
        assertEquals("7/1/2024", rows.get(0).date);
        assertEquals("Our first trip", rows.get(0).content);
        // The saved photo path must name a non-empty file.
        assertTrue(new File(rows.get(0).photo).length() > 0);
        assertEquals(add.getString(R.string.save_story_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) stories.findViewById(R.id.lvStory)).getCount());
    }

    @Test
    public void emptyTextOrDateStoresNothing() {
        AddStoryActivity add = Robolectric.buildActivity(AddStoryActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edtContent)).setText("no date");
        // Text without a date is rejected with the empty message.
        click(add, R.id.btnSave);
        assertEquals(add.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edtContent)).setText("  ");
        ((TextView) add.findViewById(R.id.tvDate)).setText("7/1/2024");
        // The reset ensures the next assertion cannot pass on the first toast.
        ShadowToast.reset();
        // Blank text with a date is rejected too, because whitespace counts as empty.
        click(add, R.id.btnSave);
        assertEquals(add.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, DBHelpers.getAppDatabase(add).daoStory().getAll().size());
    }

    @Test
    public void cancelledOrFailedPickKeepsNoPhoto() throws Exception {
        AddStoryActivity add = Robolectric.buildActivity(AddStoryActivity.class).setup().get();
        click(add, R.id.ivThumbnails);
        pick(add, photo(0xFF3366CC), Activity.RESULT_CANCELED, false);
        // Cancelling shows a toast, and a file that does not exist gives a read error.
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ivThumbnails);
        pick(add, new File(add.getCacheDir(), "gone.png"), Activity.RESULT_OK, false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not read the image"));

        ((TextView) add.findViewById(R.id.tvDate)).setText("7/1/2024");
        ((EditText) add.findViewById(R.id.edtContent)).setText("No photo");
        // A story without a photo still saves, and its photo field names a path with no file.
        click(add, R.id.btnSave);
        TestUtil.idleUntil("save", add::isFinishing, 20000);
        List<StoryEntity> rows = DBHelpers.getAppDatabase(add).daoStory().getAll();
        assertEquals("No photo", rows.get(0).content);
        assertFalse(new File(rows.get(0).photo).exists());
    }

    @Test
    public void storyDialogShownAgainShowsAndHandsOnTheNewStory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the dialog, and the listener records the content of each deleted
        // story.
        List<String> deleted = new ArrayList<>();
        DialogViewStory dialog = new DialogViewStory(activity, new DialogViewStory.Listener() {
            @Override public void onClickEdit(StoryEntity story) {}
            @Override public void onClickDelete(StoryEntity story) {
                deleted.add(story.content);
            }
        });
        for (String content : new String[]{"First", "Second"}) {
            StoryEntity story = new StoryEntity();
            story.content = content;
            // The same dialog object is shown again. Each showing must display and pass on the
            // story given in that call, so the negative button deletes "First" and then "Second".
            dialog.show(story);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(content, ((TextView) shown.findViewById(R.id.tvContent)).getText().toString());
            shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("First", "Second"), deleted);
    }

    @Test
    public void viewEditAndDeleteFromTheList() throws Exception {
        StoryEntity saved = new StoryEntity();
        saved.date = "14/2/2023";
        saved.content = "Valentine";
        // The row points to a real empty file, so the test can check that deletion removes it.
        saved.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg").getAbsolutePath();
        new File(saved.photo).createNewFile();
        DBHelpers.getAppDatabase(RuntimeEnvironment.getApplication()).daoStory().insertAll(saved);

        StoryActivity stories = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ListView list = stories.findViewById(R.id.lvStory);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Valentine", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

        // The positive button starts AddStoryActivity for editing, with the story's text filled
        // in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddStoryActivity edit = Robolectric.buildActivity(AddStoryActivity.class, shadowOf(stories).getNextStartedActivity()).setup().get();
        EditText content = edit.findViewById(R.id.edtContent);
        assertEquals("Valentine", content.getText().toString());
        content.setText("Valentine's dinner");
        click(edit, R.id.btnSave);
        TestUtil.idleUntil("update", edit::isFinishing, 20000);
        // After saving, the list still has one row with the same id and the new text, so an edit
        // updates the row instead of adding one.
        StoryEntity row = (StoryEntity) list.getItemAtPosition(0);
        assertEquals(1, list.getCount());
        assertEquals("Valentine's dinner", row.content);
        assertEquals(saved.id, row.id);

        shadowOf(list).performItemClick(0);
        // The negative button deletes the story: the list and database end up empty and the photo
        // file is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        assertEquals(0, DBHelpers.getAppDatabase(stories).daoStory().getAll().size());
        assertFalse(new File(saved.photo).exists());
    }
}
