package com.lannorix.furnizing.showcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The image picking that ShowcaseCreateAlbum and ShowcaseUploadPhoto share: open the picker, then
 * show the picked image and keep it as a base64 JPEG for the upload.
 */
class ImagePick {
    static final int PICK_IMAGE_REQUEST = 1;

    static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Shows the image picked in answer to open() and returns it as a base64 JPEG, or null when
     * nothing was picked.
     */
    static String show(Activity activity, int requestCode, int resultCode, Intent data, ImageView view) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            view.setImageBitmap(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            Toast.makeText(activity, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
