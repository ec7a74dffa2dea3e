// Stand-in for the picker/crop screens of the image picker library (Dhaval2404 ImagePicker with uCrop), which is not served here.
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Invisible screen behind ImageCropper: starts the system picker (and the camera unless
 * gallery-only), then crops, scales and compresses the chosen image into a cache file and hands
 * back its content Uri.
 */
public class ImageCropperActivity extends Activity {

    private static final int PICK_REQUEST = 1;
    private static final String DIR = "image_cropper";
    private static final String STATE_CAMERA_FILE = "camera_file";

    private File cameraFile;

    static String authority(android.content.Context context) {
        return context.getPackageName() + ".imagecropper.provider";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            if (path != null) cameraFile = new File(path);
            return; // the picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, null);
        if (!getIntent().getBooleanExtra(ImageCropper.EXTRA_GALLERY_ONLY, false)) {
            try {
                cameraFile = newFile("camera_");
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority(this), cameraFile));
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (camera.resolveActivity(getPackageManager()) != null) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
            } catch (IOException | IllegalArgumentException e) {
                cameraFile = null; // gallery only then
            }
        }
        try {
            startActivityForResult(chooser, PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            finishWithError("No app to pick an image");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) return;
        if (resultCode != RESULT_OK) {
            deleteCameraFile();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Uri source;
        if (data != null && data.getData() != null) {
            source = data.getData();
            deleteCameraFile();
        } else if (cameraFile != null && cameraFile.length() > 0) {
            source = Uri.fromFile(cameraFile);
        } else {
            finishWithError("No image was picked");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri result;
                String error = null;
                Uri made = null;
                try {
                    made = process(source);
                } catch (Exception | OutOfMemoryError e) {
                    error = "Could not read the image: " + e.getMessage();
                }
                deleteCameraFile();
                result = made;
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            Intent out = new Intent();
                            out.setData(result);
                            out.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            setResult(RESULT_OK, out);
                            finish();
                        } else {
                            finishWithError(message != null ? message : "Could not read the image");
                        }
                    }
                });
            }
        }, "ImageCropper").start();
    }

    /** Decodes, crops, scales and compresses the image; returns the content Uri of the result. */
    private Uri process(Uri source) throws IOException {
        Intent args = getIntent();
        int aspectX = args.getIntExtra(ImageCropper.EXTRA_ASPECT_X, 0);
        int aspectY = args.getIntExtra(ImageCropper.EXTRA_ASPECT_Y, 0);
        int maxKb = args.getIntExtra(ImageCropper.EXTRA_MAX_KB, 0);
        int maxWidth = args.getIntExtra(ImageCropper.EXTRA_MAX_WIDTH, 0);
        int maxHeight = args.getIntExtra(ImageCropper.EXTRA_MAX_HEIGHT, 0);

        // Bounds first, so a large photo is decoded at a reduced sample size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("not an image");

        // Without showing any crop screen, the bitmap is cut to the largest centred area of the
        // requested aspect ratio, unlike uCrop, which opens an interactive screen where the user
        // moves and sizes the crop area; for example, a 4000x3000 bitmap with aspect 1:1 gives a
        // 3000x3000 crop from x 500.
        if (aspectX > 0 && aspectY > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = w;
            int cropH = (int) ((long) w * aspectY / aspectX);
            if (cropH > h) {
                cropH = h;
                cropW = (int) ((long) h * aspectX / aspectY);
            }
            if (cropW != w || cropH != h) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
                if (cropped != bitmap) bitmap.recycle();
                bitmap = cropped;
            }
        }

        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }

        // Lowers the JPEG quality step by step until the file fits the size limit.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxKb > 0 && bytes.size() > maxKb * 1024L && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File out = newFile("image_");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return FileProvider.getUriForFile(this, authority(this), out);
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    private File newFile(String prefix) throws IOException {
        File dir = new File(getCacheDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private void deleteCameraFile() {
        if (cameraFile != null) {
            cameraFile.delete();
            cameraFile = null;
        }
    }

    private void finishWithError(String message) {
        Intent out = new Intent();
        out.putExtra(ImageCropper.EXTRA_ERROR, message);
        setResult(ImageCropper.RESULT_ERROR, out);
        finish();
    }
}
